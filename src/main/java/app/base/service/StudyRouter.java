/*
 * Asks the host to refresh its my-study content, using the given context.
 */
package app.base.service;

import android.content.Context;

public interface StudyRouter {
    void refreshMyStudy(Context context);
}
