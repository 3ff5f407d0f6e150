/*
 * Provides helpers that block on latches, threads and monitors without losing the thread's
 * interrupt status, plus thread-ownership checks. The uninterruptible helpers retry after each
 * InterruptedException and set the interrupt flag again once finished. The timed helpers recompute
 * the remaining time from SystemClock.elapsedRealtime after each interruption. callOnLooper runs a
 * Callable on a Handler's thread and blocks the caller on a one-count latch until it finishes,
 * rethrowing any failure inside a RuntimeException; runOnLooper builds on it.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils
{
    /**
     * Bound to the thread that created it; after detach, the next thread that calls checkThread
     * becomes the owner.
     */
    public static class ThreadChecker
    {
        private Thread owningThread = Thread.currentThread();

        public void checkThread()
        {
            if (owningThread == null)
            {
                owningThread = Thread.currentThread();
            }
            if (Thread.currentThread() != owningThread)
            {
                throw new IllegalStateException("Wrong thread");
            }
        }

        public void detach()
        {
            owningThread = null;
        }
    }

    public interface InterruptibleRunnable
    {
        public void run() throws InterruptedException;
    }

    public static void awaitLatch(final CountDownLatch latch)
    {
        ThreadUtils.runUninterruptibly(new InterruptibleRunnable()
        {
            @Override
            public void run() throws InterruptedException
            {
                latch.await();
            }
        });
    }

    /**
     * Interruptions do not shorten the total wait: with a 1000 ms timeout and an interrupt at 300
     * ms, it waits again for about 700 ms. The do-while makes at least one await even for a zero
     * timeout, and the result is false if time runs out after an interrupt.
     */
    public static boolean awaitLatchTimed(final CountDownLatch latch, final long msTimeout)
    {
        boolean interrupted = false;
        boolean success = false;
        long remainingtime = msTimeout;
        long startTime = SystemClock.elapsedRealtime();
        do
        {
            try
            {
                success = latch.await(remainingtime, TimeUnit.MILLISECONDS);
                break;
            }
            catch (InterruptedException e)
            {
                interrupted = true;
                remainingtime = msTimeout - (SystemClock.elapsedRealtime() - startTime);
            }
        } while (remainingtime > 0);
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
        return success;
    }

    public static void assertMainThread()
    {
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
        {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /**
     * Inner frames come first, then outer; arrays of 3 and 5 elements give 8.
     */
    public static StackTraceElement[] concatStackTraces(StackTraceElement[] inner,
            StackTraceElement[] outer)
    {
        StackTraceElement[] combined = new StackTraceElement[inner.length + outer.length];
        System.arraycopy(inner, 0, combined, 0, inner.length);
        System.arraycopy(outer, 0, combined, inner.length, outer.length);
        return combined;
    }

    /**
     * Each interrupted attempt reruns run from the start; the flag is set again afterwards because
     * the thrown exception cleared it.
     */
    public static void runUninterruptibly(final InterruptibleRunnable runnable)
    {
        boolean isInterrupted = false;
        while (true)
        {
            try
            {
                runnable.run();
                break;
            }
            catch (InterruptedException e)
            {
                isInterrupted = true;
            }
        }
        if (isInterrupted)
        {
            Thread.currentThread().interrupt();
        }
    }

    public static <V> V callOnLooper(Handler handler, final Callable<V> callable)
    {
        // Already on the handler's thread, the callable runs directly, because posting and then
        // waiting would block the very thread that has to run it; any exception is wrapped in a
        // RuntimeException.
        if (handler.getLooper().getThread() == Thread.currentThread())
        {
            try
            {
                return callable.call();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        // The posted Runnable writes into these holders on the handler's thread, and the latch's
        // countDown-before-await ordering makes those writes visible to the caller after
        // awaitLatch returns.
        class ResultHolder
        {

            public V value;
        }
        final ResultHolder holder = new ResultHolder();
        class ErrorHolder
        {
            public Exception error;
        }
        final ErrorHolder errorHolder = new ErrorHolder();
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    holder.value = callable.call();
                }
                catch (Exception e)
                {
                    errorHolder.error = e;
                }

                // Counted down whether the callable returned or threw an Exception, so the caller
                // is released in both cases.
                latch.countDown();
            }
        });

        ThreadUtils.awaitLatch(latch);
        if (errorHolder.error != null)
        {
            RuntimeException newException = new RuntimeException(errorHolder.error);
            // The resulting trace lists the callable's frames first, then the caller's, so frames
            // from both threads appear in one trace.
            newException.setStackTrace(
                    concatStackTraces(errorHolder.error.getStackTrace(), newException.getStackTrace()));
            throw newException;
        }
        return holder.value;
    }

    public static void runOnLooper(Handler handler, final Runnable runnable)
    {
        ThreadUtils.callOnLooper(handler, new Callable<Void>()
        {
            @Override
            public Void call()
            {
                runnable.run();
                return null;
            }
        });
    }

    public static void joinUninterruptibly(final Thread thread)
    {
        ThreadUtils.runUninterruptibly(new InterruptibleRunnable()
        {
            @Override
            public void run() throws InterruptedException
            {
                thread.join();
            }
        });
    }

    /**
     * Unlike join(0), which waits forever, a timeout of zero or less skips joining and only
     * reports whether the thread has already ended. The result comes from isAlive, so it is true
     * whenever the thread has finished.
     */
    public static boolean joinTimed(final Thread thread, final long msTimeout)
    {
        boolean interrupted = false;
        long remainingtime = msTimeout;
        long startTime = SystemClock.elapsedRealtime();
        while (remainingtime > 0)
        {
            try
            {
                thread.join(remainingtime);
                break;
            }
            catch (InterruptedException e)
            {
                interrupted = true;
                remainingtime = msTimeout - (SystemClock.elapsedRealtime() - startTime);
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    /**
     * The caller must hold lock's monitor. A notify or a spurious wakeup ends the wait, so callers
     * should re-check their condition in a loop.
     */
    public static void waitUninterruptibly(final Object lock)
    {
        ThreadUtils.runUninterruptibly(new InterruptibleRunnable()
        {
            @Override
            public void run() throws InterruptedException
            {
                lock.wait();
            }
        });
    }
}
