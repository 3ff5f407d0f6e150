/*
 * Robolectric tests of the section player screen. They launch sections of courses c1 and c2 with a
 * section type and a bought flag, drive the audio or video player through its seek bar or
 * AudioPlayerManager, and follow the completion dialog's play-next button. Study progress is
 * checked by reading study_status back from BackendServer's chapter-list entry, so the assertions
 * see what the screen reported rather than screen state. player returns the fragment that
 * currently fills the content container, which is how audio is told from video.
 */
package com.torlavex.module.college;

import static host.Views.caller;
import static host.Views.await;
import static host.Views.awaitText;
import static host.Views.find;
import static host.Views.next;
import static host.Views.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.fragment.AudioFragment;
import com.torlavex.module.college.fragment.VideoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.college.dialog.PlayCompleteDialog;
import app.common.base.core.player.AudioPlayerManager;
import backend.BackendServer;
import player.BasePlayer;

@RunWith(RobolectricTestRunner.class)
public class ChapterPlayerTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** As the course catalogue opens a section of a bought course. */
    private static ChapterDetailsActivity open(String sectionId, int type) {
        // The last argument is true here; the unbought-course test passes false when launching c1.
        ChapterDetailsActivity.launchWithParams(caller(), "c2", sectionId, type, true);
        return next(null, ChapterDetailsActivity.class);
    }

    private static Fragment player(ChapterDetailsActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.container_content);
    }

    /** The section's study status in the stand-in's chapter list. */
    private static int studyStatus(String sectionId) {
        // Each call reads the current chapter-list entry, so a status changed by the screen's
        // study report shows up the next time the await checks it.
        for (JsonElement chapter : BackendServer.start().entry("saas-system/endpoint/course-info/chapter-list?course_id=c2").getAsJsonArray("data")) {
            for (JsonElement section : chapter.getAsJsonObject().getAsJsonArray("section_list")) {
                if (section.getAsJsonObject().get("section_id").getAsString().equals(sectionId)) {
                    return section.getAsJsonObject().get("study_status").getAsInt();
                }
            }
        }
        // An id found in no chapter fails the test with that id as the message, instead of
        // returning a status.
        throw new AssertionError(sectionId);
    }

    @Test
    public void playsAnAudioSectionWithProgressAndRecordsTheStudy() {
        ChapterDetailsActivity page = open("s24", 2);
        awaitText(page, "本章要点回顾。");
        View root = page.getWindow().getDecorView();
        // prepared, it plays; a section not yet studied is begun
        awaitText(page, "暂停");
        // 1010 is the status the test expects once a section not yet studied has been begun.
        await(() -> studyStatus("s24") == 1010);
        click(find(root, "暂停"));
        awaitText(page, "播放");

        SeekBar progress = page.findViewById(R.id.seek_progress);
        // Setting the progress alone does not seek. Calling the listener's onStopTrackingTouch, as
        // a finished drag would, hands the position to the player.
        progress.setProgress(60);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // Progress 60 must show as 01:00 on the 05:00 track, so the bar counts in seconds and its
        // maximum here is 300.
        await(() -> "01:00 / 05:00".contentEquals(((TextView) page.findViewById(R.id.tv_time)).getText()));

        // a seek to the end of the track (5:00): the player reports the end, the study is recorded
        // and the next section offered
        progress.setProgress(progress.getMax());
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        // The status moves from 1010 to 2010 only after the end is reported, and the completion
        // dialog appears alongside it.
        await(() -> studyStatus("s24") == 2010 && ShadowDialog.getLatestDialog() instanceof PlayCompleteDialog);

        // the next section is the first of the next chapter, a video
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "播放下一节"));
        awaitText(page, "3.1 读取数据");
        assertTrue(player(page) instanceof VideoFragment);
    }

    @Test
    public void theEndpointAndThePlayerFollowTheSectionType() {
        // a replay (5) comes from the record endpoint and plays in the video player
        ChapterDetailsActivity replay = open("s23", 5);
        awaitText(replay, "直播答疑的完整回放。");
        assertTrue(player(replay) instanceof VideoFragment);

        ChapterDetailsActivity audio = open("s12", 2);
        awaitText(audio, "基本类型、引用类型与类型转换。");
        assertTrue(player(audio) instanceof AudioFragment);

        // "play next" after 1.2 skips nothing playable: 2.1 is a video
        AudioPlayerManager.getInstance().onStateChanged(BasePlayer.PlayerState.COMPLETED);
        await(() -> ShadowDialog.getLatestDialog() instanceof PlayCompleteDialog);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "播放下一节"));
        awaitText(audio, "类、对象与构造方法。");
        // The player is swapped inside the same activity: the page that showed the audio of 1.2
        // now holds a VideoFragment for 2.1.
        assertTrue(player(audio) instanceof VideoFragment);
    }

    @Test
    public void playNextOfAnUnboughtCourseSkipsToTheNextTrial() {
        ChapterDetailsActivity.launchWithParams(caller(), "c1", "s11", 1, false);
        ChapterDetailsActivity page = next(null, ChapterDetailsActivity.class);
        awaitText(page, "安装 JDK 与开发工具，写出第一个程序。");
        // the video player's progress bar, to the end of the track (10:05): the player reports the end
        SeekBar progress = (SeekBar) ((ViewGroup) page.findViewById(R.id.super_player_view)).getChildAt(0);
        // 10:05 is 10 × 60 + 5 = 605 seconds. Waiting for that maximum means the duration is
        // known, since setProgress clamps to the current maximum.
        await(() -> progress.getMax() == 605);
        progress.setProgress(605);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        await(() -> ShadowDialog.getLatestDialog() instanceof PlayCompleteDialog);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "播放下一节"));
        // 2.1 and 2.3 are no trials (2.2 is a live preview): 2.4 is
        awaitText(page, "本章要点回顾。");
    }
}
