/*
 * Robolectric tests of course comments against BackendServer. They cover an unknown course's error
 * toast; writing a comment in WriteCommentActivity and passing its result back to the list;
 * liking, unliking and replying from a row; and the repository refusing an unknown comment. row
 * climbs from a text view to the RecyclerView child that holds it, so that row's own buttons can
 * be found. liked reads that row's like button and count together.
 */
package com.torlavex.module.college;

import static host.Views.caller;
import static host.Views.await;
import static host.Views.awaitText;
import static host.Views.find;
import static host.Views.next;
import static host.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.activity.CommentListActivity;
import com.torlavex.module.college.adapter.CommentAdapter;
import com.torlavex.module.college.activity.WriteCommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.content.remote.ContentRepository;
import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** As the course page's "更多" opens it; course k3's comments are this test's own. */
    private static CommentListActivity open() {
        CommentListActivity.start(caller(), "k3", "");
        return next(null, CommentListActivity.class);
    }

    /** The like count shown in the row of the first comment, once it can be tapped again. */
    private static boolean liked(CommentListActivity list, String count) {
        View row = row(find(list.getWindow().getDecorView(), "第一条评论"));
        // The button must be enabled as well as the count matching, so the test's next click lands
        // on a button that can take it.
        return row.findViewById(R.id.comment_item_img_like).isEnabled()
                && count.contentEquals(((TextView) row.findViewById(R.id.comment_item_tv_total_like)).getText());
    }

    /** The list row that shows the text. */
    private static View row(View text) {
        // The loop stops at the child of the RecyclerView. A view with no RecyclerView ancestor
        // would climb past the top of the hierarchy and end in an exception, not a row.
        while (!(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    @Test
    public void theCommentsOfACourseTheDataDoesNotHoldAnswerItsError() {
        CommentListActivity.start(caller(), "c7", "");
        next(null, CommentListActivity.class);
        // c7 is a course the data does not hold, so the list shows the backend's 课程不存在 message as
        // a toast.
        await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAPublishedOneRefreshesTheList() {
        CommentListActivity list = open();
        awaitText(list, "第一条评论");
        list.findViewById(R.id.header_tv_right).performClick();
        // The recorded intent and request code are kept, so the editor can be built from the same
        // intent and its result routed back.
        ShadowActivity.IntentForResult write = shadowOf(list).getNextStartedActivityForResult();
        // Robolectric does not create the activity started for a result, so the editor is built
        // here from that intent.
        WriteCommentActivity editor = Robolectric.buildActivity(WriteCommentActivity.class, write.intent).setup().get();

        editor.findViewById(R.id.header_tv_right).performClick();
        // The empty submit is refused at once with a toast, and the editor stays open.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.et_write_content)).setText("跟着做完了");
        editor.findViewById(R.id.header_tv_right).performClick();
        // Unlike the empty case, finishing is awaited, not asserted straight away.
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The editor's result is not delivered on its own. receiveResult replays RESULT_OK with
        // the original intent so the list refreshes.
        shadowOf(list).receiveResult(write.intent, Activity.RESULT_OK, null);
        // The new comment must come first, so the refreshed list puts the newest comment at index
        // 0.
        await(() -> comments(list).getItem(0).getContent().equals("跟着做完了"));
    }

    private static CommentAdapter comments(CommentListActivity list) {
        return (CommentAdapter) ((RecyclerView) list.findViewById(R.id.rv_content)).getAdapter();
    }

    @Test
    public void likesCancelsTheLikeAndReplies() {
        CommentListActivity list = open();
        awaitText(list, "第一条评论");
        row(find(list.getWindow().getDecorView(), "第一条评论")).findViewById(R.id.comment_item_img_like).performClick();
        // The first tap takes the count to 1 and the second to 0. The row is looked up again
        // before each tap, because the list may rebind it after an update.
        await(() -> liked(list, "1"));
        row(find(list.getWindow().getDecorView(), "第一条评论")).findViewById(R.id.comment_item_img_like).performClick();
        await(() -> liked(list, "0"));

        row(find(list.getWindow().getDecorView(), "第一条评论")).findViewById(R.id.comment_item_img_reply).performClick();
        // The reply box is a dialog. Its decor view is kept and searched again after sending, so
        // the new reply must appear in that same dialog.
        View replies = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) replies.findViewById(R.id.et_reply_content)).setText("谢谢分享");
        click(find(replies, "回复"));
        await(() -> find(replies, "谢谢分享") != null);
    }

    /** Liking, or cancelling the like of, a comment no course's comments hold is refused. */
    @Test
    public void anUnknownCommentIsRefused() {
        // The repository is called directly with no screen, so the message comes straight from
        // BackendServer's answer for both the like and the cancel.
        assertEquals("评论不存在", Views.answer(new ContentRepository().likeComment("m-x9")).getMessage());
        assertEquals("评论不存在", Views.answer(new ContentRepository().cancelLikeComment("m-x9")).getMessage());
    }
}
