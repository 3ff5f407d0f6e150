/*
 * Seeds the cached user and tenant in shared preferences and opens the invitation-code screen. It
 * checks that the poster shows the learning count from the backend and the user's name. It also
 * checks for a QR code whose decoded text is the tenant's web site with the user's invitation code
 * appended. Switching to the fourth poster must then show the invitation line and the tenant's
 * name.
 */
package com.torlavex.module.me;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.util.CodeUtils;
import com.torlavex.module.me.activity.MyInvitationCodeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import host.Views;

/** The invitation posters of "my invitation code": the signed-in user, the learning count, the invitation QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationPosterTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Test
    public void postersCarryTheUserAndTheirInvitationCode() {
        // commit writes synchronously, so both cached entries are in place before the activity is
        // created and reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("entity_cache", Context.MODE_PRIVATE).edit()
                .putString("UserBean", "{\"name\":\"王同学\",\"invitationCode\":\"CODE7\"}")
                .putString("TenantInfoBean", "{\"tenant_name\":\"学习平台\",\"webSite\":\"https://h5.example\"}")
                .commit();
        MyInvitationCodeActivity activity = Views.start(MyInvitationCodeActivity.class, null);
        View root = activity.getWindow().getDecorView();
        Views.awaitText(root, "我已学习了12节课程");
        Views.awaitText(root, "王同学");
        // Decoding needs the bitmap's real pixels, which the class-level native graphics mode
        // provides.
        ImageView code = root.findViewById(R.id.img_invitation_code);
        assertEquals("https://h5.example/h5?invitation_code=CODE7",
                CodeUtils.parseQRCode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        Views.tap(root, "海报四");
        // Both texts must be present at the same time; await keeps retrying until they are.
        Views.await(() -> Views.find(root, "邀你一起学习") != null && Views.find(root, "学习平台") != null);
    }
}
