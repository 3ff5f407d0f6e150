/*
 * Animates the rain on its own thread. The thread waits on lock until the TextureView supplies a
 * SurfaceTexture, lays the pending boxes out in three columns, then repeatedly clears and redraws
 * the canvas. Each frame moves every box down by a time-based step and takes its image from
 * BitmapCache. UI-thread callbacks supply the surface and size, and findBoxAt, called on a touch,
 * flips a box to the open type so the draw loop holds it in place and plays the opening frames.
 * finish() sets stopped, wakes the thread and reports through RenderListener; it is called from
 * the controller and also by the draw loop when no box is visible.
 */
package redpacket.anim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.util.DisplayUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread that draws the falling red packets onto a TextureView.
 */
public class RedPacketRenderer extends Thread implements TextureView.SurfaceTextureListener {

    private static final String TAG = "zzw RedPacketRender";


    private final int frameRate = 15;
    private float speed = 1.5f;
    /**
     * Pixels per frame at the base speed: 15 / 1.5 = 10.
     */
    private float step = 1.0f*frameRate/speed; // 表示每一帧移动多少像素
    /**
     * Frame-hold factor: a normal packet shows each image for two frames, and opened packets use
     * three times this factor.
     */
    private int sizeScale = 2;
    /**
     * Compared with (counter - frame count) * frameRate to decide when an opened packet leaves.
     */
    public int holdTime=700;
    private int screenWidth;
    private int screenHeight;

    //所有红包
    private List<BoxInfo> pendingBoxes;
    /**
     * Copy-on-write, so the draw loop can remove boxes while iterating and findBoxAt can iterate
     * from the UI thread.
     */
    private volatile List<BoxInfo> boxes = new CopyOnWriteArrayList();

    // Guards surfaceTexture; the render thread waits on it.
    private final Object lock = new Object();

    private SurfaceTexture surfaceTexture;
    /**
     * Volatile because finish can set it from another thread while the draw loop polls it.
     */
    private volatile boolean stopped;

    /**
     * View size from the surface callbacks. Layout and the first visibility test use it; the draw
     * test uses screenHeight instead.
     */
    private int width;
    private int height;

    private Paint paint;
    private Resources resources;
    //记录如果点击了礼物 方便点击礼物的时候匹配礼物正在移动的位置
    private BoxInfo activeBox;
    //位图缓存池
    private final BitmapCache bitmapCache;

    private Random random = new Random();

    /**
     * The context is used to convert the red packet size from dp to pixels.
     */
    public RedPacketRenderer(Resources rs, List<BoxInfo> boxes, Context context) {
        // Packets are a fixed 84 dp square in pixels. The boxes passed in are only stored here and
        // are positioned once a surface size is known.
        super("TextureViewCanvas Renderer");
        bitmapCache = new BitmapCache();
        bitmapCache.height = DisplayUtils.dpToPx(context,84f);
        bitmapCache.width = DisplayUtils.dpToPx(context,84f);
        this.resources = rs;
        this.screenHeight = rs.getDisplayMetrics().heightPixels;
        this.screenWidth = rs.getDisplayMetrics().widthPixels;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pendingBoxes = boxes;
    }

    /**
     * Thread entry point.
     */
    @Override
    public void run() {

        //回调外面已经开始显示红包
        if(listener!=null){
            listener.onStarted();
        }

        stopped = false;
        // The loop waits again after each renderOnce, so if a canvas cannot be locked the thread
        // waits for a surface instead of exiting. finish wakes it through the same lock.
        while (!stopped) {
            // Wait until a SurfaceTexture is available.
            synchronized (lock) {
                while (!stopped && surfaceTexture == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);     // not expected
                    }
                }
                if (stopped) {
                    break;
                }
            }
            renderOnce();
        }
    }

    /**
     * Creates a Surface from the current SurfaceTexture, lays out the boxes and
     * draws frames until the renderer is stopped.
     */
    private void renderOnce() {
        Surface surface;
        synchronized (lock) {
            SurfaceTexture st = surfaceTexture;
            if (st == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            // The Surface is created under the lock so the texture cannot be cleared in between;
            // drawing then happens outside the lock.
            surface = new Surface(st);
        }
        // Layout runs only the first time because it empties pendingBoxes, so a later surface
        // keeps the current positions.
        if (!pendingBoxes.isEmpty()) {
            layoutBoxes();
        }
        // 0 means there is no previous frame, so the first frame moves by the fixed step.
        drawLoop(surface, 0);
        // Runs after drawLoop exits, whether it was stopped or a canvas could not be locked; cached
        // bitmaps are dropped with the surface, and boxes are kept unless the renderer was stopped.
        surface.release();
        if (stopped) {
            boxes.clear();
        }
        bitmapCache.clearCache();
    }

    private void drawLoop(Surface surface, long last) {
        long deltaTime = last;
        while (!stopped) {
            long start = System.nanoTime();
            Canvas canvas;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                e.printStackTrace();
                canvas = null;
            }
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                break;
            }
            try {
                if (canvas.getWidth() != width || canvas.getHeight() != height) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }
                // 清空画布 透明
                canvas.drawColor(0,PorterDuff.Mode.CLEAR);
                last = System.nanoTime();
                float _step ;
                // For example, with step 10 and 20 ms elapsed, the step is round(20*10/15) = 13
                // px.
                if(deltaTime==0){
                    _step = step;
                }else{
                    float timeDelta = (last - deltaTime)/1000000f;
                    //乘以帧数是让速度和帧数无关
                    _step = Math.round(timeDelta*step/frameRate);
                }
                synchronized (RedPacketRenderer.this){
                boolean hasData = false;
                for (BoxInfo box : boxes) {

                    // 这次绘制的位置
                    float _y = box.moveY(_step);
                    float _x = box.moveX(0);
                    //屏幕显示范围内再绘制
                    if ((_y <= -bitmapCache.height) || (_y >= height)) {
                        //已经移出屏幕底部
                        if(_y > height){
                            boxes.remove(box);
                        }
                        continue;
                    }
                    // A box counts as live only inside the visible band, and a frame with none
                    // ends the rain below.
                    hasData = true;
                    //动画帧数
                    int index = box.nextIndex();
                    int type = box.getType();
                    switch (type) {
                        case BitmapCache.TYPE_BONUS://点击后的幸运礼物动画
                            _y = box.moveY(-_step);
                            activeBox = box;
                            if ((index - bitmapCache.bonusFrames.length)*frameRate > holdTime) {
                                //绘制完就移动到屏幕外
                                box.moveY(screenHeight);
                            }
                            activeBox = null;
                            break;
                        case BitmapCache.TYPE_SPECIAL:
                            // Moving back by the same step cancels the fall, so an opened packet
                            // stays in place. The extra nextIndex makes its counter rise by 2 per
                            // frame.
                            _y = box.moveY(-_step);
                            box.nextIndex();
                            activeBox = box;
                            // setType reset the counter to 0, so this local value runs 1, 3, 5,
                            // and so on. (59 - 12) * 15 = 705 > 700 is the first value to pass,
                            // about 30 frames after the click, and the box is then pushed a screen
                            // height further down.
                            if ((index - bitmapCache.openFrames.length)*frameRate > holdTime) {
                                //绘制完就移动到屏幕外
                                box.moveY(screenHeight);
                                activeBox = null;
                            }
                            break;
                    }

                    //屏幕显示范围内再绘制
                    if (_y < -bitmapCache.height || _y > screenHeight) {
                        continue;
                    }
                    // Opened frames are 130% of the packet size, so shifting them left by 15% of
                    // the width centres them on the packet, e.g. a 327 px image drawn 37 px left
                    // of a 252 px box. Scale 6 with a counter rising by 2 holds each opening image
                    // for three frames.
                    if(box.getType()==BitmapCache.TYPE_SPECIAL){
                        //位图
                        Bitmap bitmap = bitmapCache.getFrame(box, resources, sizeScale*3);
                        // 画位图
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, _x-bitmapCache.width*15/100, _y, paint);
                        }
                    }else{
                        //位图
                        Bitmap bitmap = bitmapCache.getFrame(box, resources, sizeScale);
                        // 画位图
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, _x, _y, paint);
                        }
                    }
                }
                //清除画布删除所有box
                if(!hasData){
                    // Reached on the render thread itself. finish sets stopped, so this loop ends
                    // after the canvas is posted.
                    boxes.clear();
                    //发现未处理的数据为空,可以继续状态
                    finish(true);
                }
            }

            } finally {
                try {
                    // Posted in finally so the locked canvas is released even if drawing throws,
                    // and a failed post ends the loop.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }
            //控制帧率小于  1s/15
            deltaTime = last;
            long spend = System.nanoTime() - start;
            // Pads each iteration to at least 15 ms, e.g. 6 ms of work sleeps 9 ms.
            long sleep = 15L-spend/1000000;
            if(sleep>0){
                SystemClock.sleep(sleep);
            }


        }
    }

    /**
     * Places the pending boxes in three columns above the visible area, with a random
     * horizontal and vertical offset from the fourth box on.
     */
    private void layoutBoxes() {
        boxes.clear();
        // Column positions for a 1080 px view with 252 px packets: space1 = (1080-756)/6 = 54
        // (left), space2 = 414 (centre), space3 = 1080-252-54 = 774 (right).
        int space1 = (width-3*bitmapCache.width)/6;
        int space2 = (width-bitmapCache.width)/2;
        int space3 = width - bitmapCache.width - space1;
        int index = 0;
        int offsetHeight = height;
        // The jitter covers the side gap plus the 15% overhang of an opened frame, e.g. 54 + 37 =
        // 91, giving offsets from -91 to 91.
        int randomRange = Math.max(0,space1+bitmapCache.width*15/100);
        int randomXOffset = 0;
        for (BoxInfo box : pendingBoxes) {
            // The first three boxes get no jitter, so the first row sits exactly on the column
            // positions.
            if(index>=3){
                int nextInt = random.nextInt(randomRange * 2 + 1);
                randomXOffset = nextInt-randomRange;
            }
            switch (index%3){
                case 0:
                    box.moveX(space2+randomXOffset);
                    // Each box starts a tenth of the view height higher than the one before it.
                    // The same jitter also shifts it vertically, plus a random drop of up to one
                    // packet height. Box 0 starts within the top packet height of the view, so the
                    // first frame shows something.
                    box.moveY(0-offsetHeight*index/10+randomXOffset + random.nextInt(bitmapCache.height));
                    break;
                case 1:
                    box.moveX(space3+randomXOffset);
                    box.moveY(0-offsetHeight*index/10+randomXOffset + random.nextInt(bitmapCache.height));
                    break;
                case 2:
                    box.moveX(space1+randomXOffset);
                    // The left column starts a ninth of the view height lower than the other two.
                    box.moveY(0-offsetHeight*index/10+offsetHeight/9+randomXOffset + random.nextInt(bitmapCache.height));
                    break;
            }
            boxes.add(box);
            index++;
        }
        // Emptying pendingBoxes marks the layout as done for renderOnce.
        pendingBoxes.clear();
    }

    /**
     * Returns the first unopened box under (x, y) and switches it to type, which resets its
     * counter. Opened boxes are skipped so each packet is reported once, and null is returned once
     * the renderer is stopped.
     */
    public BoxInfo findBoxAt(int x, int y, int type){
        if(stopped || boxes.size()<=0){
            return null;
        }
        for (BoxInfo box : boxes) {
            if (box.getType() != BitmapCache.TYPE_NORMAL) {
                // 只有未点击过的红包可以被点中
                continue;
            }
            if (box.isInside(x, y, bitmapCache.width, bitmapCache.height)) {
                box.setType(type);
                return box;
            }
        }
        return null;
    }

    public void finish( boolean success){
        // stopped is set under the lock and the thread is notified, so a render thread still
        // waiting for a surface wakes and exits.
        synchronized (lock) {
            stopped = true;
            lock.notify();      // wake up the thread
        }
        pendingBoxes.clear();
        bitmapCache.clearCache();
        if(listener!=null){
            // The listener runs on the calling thread, which may be the render thread itself.
            listener.onFinished(success);
        }
    }
    private RenderListener listener;
    public void setListener(RenderListener _listener){
        this.listener = _listener;
    }

    public void setSpeedLevel(int level) {
        // Levels 0, 1 and 2 give 5, 7.5 and 15 px per frame; any other level keeps the current
        // step.
        switch (level){
            case 0:
                speed = 3.0f;
                step = 1.0f*frameRate/speed;
                break;
            case 1:
                speed =2f;
                step = 1.0f*frameRate/speed;
                break;
            case 2:
                speed = 1f;
                step = 1.0f*frameRate/speed;
                break;
        }
    }

    public interface RenderListener {
        void onStarted();
        /**
         * Called when the renderer has been stopped.
         */
        void onFinished(boolean success);
    }

    /**
     * Notifies us that the size of the SurfaceTexture has changed.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        this.width = width;
        this.height = height;
    }

    /**
     * Notifies us that the SurfaceTexture is ready for use.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // The size is stored before the texture is published under the lock, so the layout after
        // the wake-up sees it.
        this.width = width;
        this.height = height;

        synchronized (lock) {
            surfaceTexture = st;
            lock.notify();
        }
    }

    /**
     * 主动删除surface 和 界面信号同步
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        synchronized (lock) {
            // Clearing the texture makes the run loop wait again. Returning true lets the view
            // release the SurfaceTexture itself.
            this.surfaceTexture = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

}
