/*
 * Lets modules return to the host's main screen, or switch it to a tab by number.
 */
package app.base.service;

import android.content.Context;

/**
 * The host app's main screen and its tabs.
 */
public interface MainRouter {
    void backToMain(Context context);

    void switchTab(Context context, int tab);
}
