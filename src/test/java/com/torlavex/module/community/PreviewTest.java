/*
 * Checks that tapping a picture in a teacher post on the home page opens the image preview at that
 * picture. The pager size, the current page and the page indicator must all match the post.
 */
package com.torlavex.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torlavex.module.college.MainActivity;
import com.torlavex.module.community.activity.PreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import host.Views;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void aWatchPointImageOnTheHomePageOpensThePreviewAtThatImage() {
        // MainActivity is started with an explicit intent, and the test waits for the posts
        // section before touching its images.
        MainActivity home = Views.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Views.awaitText(home, "老师看点");
        // Index 2 is the third of the post's three images.
        Views.click(((ViewGroup) home.findViewById(R.id.item_container_nine_grid)).getChildAt(2));

        PreviewActivity preview = Views.next(home, PreviewActivity.class);
        ViewPager images = preview.findViewById(R.id.vp_images);
        assertEquals(3, images.getAdapter().getCount());
        // The preview opens at the tapped index, and the indicator reads index plus one over the
        // count: 2 + 1 = 3 of 3.
        assertEquals(2, images.getCurrentItem());
        assertNotNull(Views.find(preview.getWindow().getDecorView(), "3/3"));
    }
}
