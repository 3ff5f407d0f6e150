/*
 * Hands a phone number to the system dialer.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dial(Activity activity, String phone) {
        // ACTION_DIAL needs no call permission. With no dialer app installed, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
