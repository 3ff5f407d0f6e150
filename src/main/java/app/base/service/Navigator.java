/*
 * Lets modules open the host app's login or registration page from any context.
 */
package app.base.service;

import android.content.Context;

/**
 * Sign-in pages of the host app.
 */
public interface Navigator {
    void openLogin(Context context);

    void openRegister(Context context);
}
