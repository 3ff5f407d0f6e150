/*
 * Plugs the community module into the shared AppServices registry at start-up. The ImagePreviewer
 * implementation is the method reference PreviewActivity.start, so its parameters must match that
 * interface's method.
 */
package com.torlavex.module.community;

import android.app.Application;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.module.community.activity.PreviewActivity;

import app.base.AppServices;
import app.base.service.ImagePreviewer;

public class CommunityApp extends BaseApp {

    @Override
    public void initServices(Application application) {
        // The other modules' image taps (the home page's watch points) open the preview page.
        AppServices.getInstance().register((ImagePreviewer) PreviewActivity::start);
    }
}
