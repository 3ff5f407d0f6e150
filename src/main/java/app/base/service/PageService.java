/*
 * Opens a host page named by a string key, from the given context.
 */
package app.base.service;

import android.content.Context;

public interface PageService {
    void open(Context context, String page);
}
