/*
 * Robolectric test of batch downloading a bought course's sections, run against BackendServer. It
 * opens the download screen, selects everything and starts the downloads. It then checks how many
 * run at once, how many finish and one file's size, and that the finished state comes back when
 * the screen is reopened. open returns only once the list holds its twenty items, and downloaded
 * counts the rows in the downloaded state.
 */
package com.torlavex.module.college;

import static host.Views.caller;
import static host.Views.await;
import static host.Views.next;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.activity.BatchDownloadActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.base.AdapterItem;
import backend.BackendServer;
import college.adapter.DownloadContentItem;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloadTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** As the course page opens it for a bought course. */
    private static BatchDownloadActivity open() {
        BatchDownloadActivity.start(caller(), new DBCourseBean("c2", "Python 数据分析", ""));
        BatchDownloadActivity page = next(null, BatchDownloadActivity.class);
        // The list must hold all twenty items before select-all is clicked; clicking earlier would
        // select only part of the list. Only sixteen of the twenty items are sections, as the
        // assertions below show.
        await(() -> ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter().getItemCount() == 20);
        return page;
    }

    private static int downloaded(BatchDownloadActivity page) {
        int count = 0;
        for (AdapterItem item : ((HLAdapter) ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter()).getData()) {
            // Rows that are not DownloadContentItem are skipped. This is why the count tops out at
            // sixteen, not twenty.
            if (item instanceof DownloadContentItem && ((DownloadContentItem) item).getState() == DownloadContentItem.STATUS_DOWNLOADED) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void downloadsTheChosenSectionsThreeAtATimeAndRemembersThem() {
        BatchDownloadActivity page = open();
        page.findViewById(R.id.cb_selected_all).performClick();
        page.findViewById(R.id.btn_download).performClick();
        // sixteen sections chosen: three download at once, the others wait for one to finish
        assertEquals(3, page.downloadTasks.size());
        await(() -> downloaded(page) == 16);
        // Once all sixteen have finished, downloadTasks holds one task per section, so finished
        // tasks stay in it rather than being removed.
        assertEquals(16, page.downloadTasks.size());
        // Item 2 is an audio section whose file, saved at the path the section gives for this
        // context, must be exactly 2048 bytes long.
        DownloadContentItem audio = (DownloadContentItem) ((HLAdapter) ((RecyclerView) page.findViewById(R.id.rv_content)).getAdapter()).getItem(2);
        assertEquals(2048, new File(audio.getSection().getLocalPath(page)).length());

        // opened again, the sections stored in Room are marked downloaded
        BatchDownloadActivity again = open();
        // No button is pressed on this second screen. All sixteen showing as downloaded therefore
        // proves the state was read back, not downloaded again.
        await(() -> downloaded(again) == 16);
    }
}
