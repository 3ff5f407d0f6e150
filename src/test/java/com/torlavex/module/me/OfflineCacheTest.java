/*
 * Exercises the offline cache screens against rows and files that the test writes itself. The
 * helpers insert a course and its sections into the Room database and write a 2048-byte file at
 * each section's local path. The tests then open the course list, the chapter list and the audio
 * player. Database work always goes through query on a worker thread, while the screens are driven
 * on the main thread through Views. Each test uses its own course ids (cc1, cc2, cc3), so rows
 * written by one test cannot be taken for another's.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.me.activity.CacheAudioPlayerActivity;
import com.torlavex.module.me.activity.MyCacheChapterActivity;
import com.torlavex.module.me.activity.MyCacheCourseActivity;
import com.torlavex.module.me.viewmodel.CacheFileViewModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.common.core.base.audio.AudioPlayer;
import app.lib.storage.room.AppDatabase;
import backend.BackendServer;
import host.Views;

/** The offline cache: the courses, sections and files the batch download left, their players, deleting. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** A cached course opens its sections; a video plays in the cache player, an audio in the audio player. */
    @Test
    public void cachedCourseOpensItsSectionsAndTheirPlayers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The section type picks the player: the type-1 section must go to the video cache player
        // and the type-2 section to the audio player.
        ChapterBean.SectionBean video = section("cc1", "s1", "第一节 变量", 1);
        ChapterBean.SectionBean audio = section("cc1", "s2", "第二节 音频导读", 2);
        // The count of 2 becomes the course's childCount, which the list must show as 已缓存2节.
        cache(course("cc1", "Java 缓存课", 2), video, audio);

        MyCacheCourseActivity courses = Views.start(MyCacheCourseActivity.class, null);
        View root = courses.getWindow().getDecorView();
        Views.awaitText(root, "已缓存2节");
        Views.tap(root, "Java 缓存课");
        // The tap only records the intent. The chapter screen is then built from that same intent,
        // so it gets whatever extras the course list put in it.
        Intent chapter = shadowOf(courses).getNextStartedActivity();
        assertEquals(MyCacheChapterActivity.class.getName(), chapter.getComponent().getClassName());

        MyCacheChapterActivity chapters = Views.start(MyCacheChapterActivity.class, chapter);
        View list = chapters.getWindow().getDecorView();
        Views.tap(list, "第一节 变量");
        Intent player = shadowOf(chapters).getNextStartedActivity();
        assertEquals(TxSimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The expected path is computed from the same Application that cache used to write the
        // file.
        assertEquals(video.getLocalPath(app), player.getStringExtra("extra_cache"));
        Views.tap(list, "第二节 音频导读");
        player = shadowOf(chapters).getNextStartedActivity();
        assertEquals(CacheAudioPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(audio.getLocalPath(app), player.getStringExtra("file_path"));
    }

    /** Deleting some sections removes their rows and files and rewrites the count; deleting the last removes the course. */
    @Test
    public void deletingSectionsRewritesTheCountThenRemovesTheCourse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(app);
        ChapterBean.SectionBean first = section("cc2", "s3", "第一节 删除", 1);
        DBCourseBean course = course("cc2", "待删除的课", 2);
        // The course claims two sections and two rows are inserted, so deleting one must leave a
        // count of 1.
        cache(course, first, section("cc2", "s4", "第二节 保留", 1));

        MyCacheChapterActivity chapters = Views.start(MyCacheChapterActivity.class,
                new Intent(app, MyCacheChapterActivity.class).putExtra("bean", course));
        // the view model's Application (the first of this test run) holds the files it deletes
        File file = write(first.getLocalPath(new BaseViewModelProvider(chapters).get(CacheFileViewModel.class).getApplication()));
        View root = chapters.getWindow().getDecorView();
        Views.tap(root, "编辑");
        ((View) Views.awaitText(root, "第一节 删除").getParent().getParent()).findViewById(R.id.item_cb_selected).performClick();
        Views.tap(root, "删除");
        // Deletion completes off the main thread, so the count is polled: 2 sections minus 1
        // deleted leaves childCount 1.
        Views.await(() -> query(() -> db.getCourseStore().getCourse("cc2").getChildCount()) == 1);
        Views.await(() -> !file.exists());
        // Only s4 is left in the section table.
        assertEquals(1, (int) query(() -> db.getSectionDao().getSectionsByCourse("cc2").size()));

        // Selecting all and deleting removes the last section. The course row itself must then be
        // gone rather than left with a count of 0.
        root.findViewById(R.id.cb_selected_all).performClick();
        Views.tap(root, "删除");
        Views.await(() -> query(() -> db.getCourseStore().getCourse("cc2")) == null);
        assertTrue(query(() -> db.getSectionDao().getSectionsByCourse("cc2")).isEmpty());
    }

    /** The cached audio plays at once, pauses on a tap and has nothing after it; a missing file is reported. */
    @Test
    public void cachedAudioPlaysAndAMissingFileIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChapterBean.SectionBean audio = section("cc3", "s5", "音频小节", 2);
        cache(course("cc3", "音频课", 1), audio);
        // The intent names only this one section's title and path, so the next button has nothing
        // to move to and shows a toast.
        Intent intent = new Intent(app, CacheAudioPlayerActivity.class).putExtra("title", "音频小节")
                .putExtra("file_path", audio.getLocalPath(app));
        CacheAudioPlayerActivity player = Views.start(CacheAudioPlayerActivity.class, intent);
        View root = player.getWindow().getDecorView();
        Views.awaitText(root, "音频小节");
        // Playback must start on opening, without any tap. The test reads the player through
        // getInstance with the same Application the screen runs in.
        assertTrue(AudioPlayer.getInstance(app).isPlaying());
        root.findViewById(R.id.container_pause_and_resume).performClick();
        assertFalse(AudioPlayer.getInstance(app).isPlaying());
        root.findViewById(R.id.btn_next).performClick();
        assertEquals("没有更多音频了", ShadowToast.getTextOfLatestToast());

        // A copy of the first intent in which only file_path is replaced, by a file that was never
        // written.
        CacheAudioPlayerActivity missing = Views.start(CacheAudioPlayerActivity.class,
                new Intent(intent).putExtra("file_path", app.getFilesDir() + "/none.mp3"));
        assertEquals("文件不存在或已经失效，请删除记录后重新下载",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Dismissing the error dialog must finish the screen; isFinishing is polled until it does.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Views.await(missing::isFinishing);
    }

    /** The player reports the length the file states; a seek moves the progress and its time. */
    @Test
    public void cachedAudioSeekMovesItsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative to the working directory and names a media file whose length the
        // player must read as 300 seconds, shown as 05:00.
        CacheAudioPlayerActivity player = Views.start(CacheAudioPlayerActivity.class, new Intent(app, CacheAudioPlayerActivity.class)
                .putExtra("title", "课后总结").putExtra("file_path", "stubs/data/media/s24.mp3"));
        View root = player.getWindow().getDecorView();
        Views.awaitText(root, "05:00");
        SeekBar progress = player.findViewById(R.id.progress);
        // Progress is in seconds: max 300 is 05:00, so 90 is 01:30. setProgress from code does not
        // count as a drag, so the stop-tracking callback is invoked by hand, as lifting a finger
        // off the bar would.
        progress.setProgress(90);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        Views.awaitText(root, "01:30");
        assertEquals(300, progress.getMax());
    }

    /**
     * Builds a course row carrying the section count it claims; the third constructor argument is
     * left null.
     */
    private static DBCourseBean course(String id, String title, int count) {
        DBCourseBean course = new DBCourseBean(id, title, null);
        course.setChildCount(count);
        return course;
    }

    /**
     * Builds a section record. Type 1 is used for video and type 2 for audio in these tests, and
     * the file size of 2048 matches the bytes that write puts on disk.
     */
    private static ChapterBean.SectionBean section(String courseId, String id, String title, int type) {
        ChapterBean.SectionBean section = new ChapterBean.SectionBean();
        section.setId(id);
        section.setTitle(title);
        section.setType(type);
        section.setCourseId(courseId);
        section.setFileSize(2048);
        return section;
    }

    /** As the batch download leaves a course: its row, its sections' rows and their files. */
    private static void cache(DBCourseBean course, ChapterBean.SectionBean... sections) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance(app);
        // Both inserts run in one worker-thread call, so the course row exists before its
        // sections. The files are written afterwards on the test thread.
        query(() -> {
            db.getCourseStore().addCourse(course);
            for (ChapterBean.SectionBean section : sections) {
                db.getSectionDao().insertSection(section);
            }
            return null;
        });
        for (ChapterBean.SectionBean section : sections) {
            // The local path depends on the Application passed in, so whatever reads these files
            // must derive the path from the same one.
            write(section.getLocalPath(app));
        }
    }

    private static File write(String path) throws Exception {
        File file = new File(path);
        // Creates the section's folder the first time; the result is ignored because mkdirs also
        // returns false when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes, matching the file size set on every section.
            out.write(new byte[2048]);
        }
        return file;
    }

    /** Room refuses the main thread. */
    private static <T> T query(Callable<T> call) {
        try {
            // Each call gets a new single-thread executor, and get blocks, so the caller receives
            // the result synchronously. Any failure, including an interrupt, becomes an
            // AssertionError that fails the test.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
