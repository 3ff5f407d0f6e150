/*
 * Modules load by class name. Each is built with its no-arg constructor, and all of them run four
 * setup hooks in list order. Only then does any module's onAfterCreate run, so that hook can rely
 * on every module's services being registered. The static context and HostShell are set up first,
 * so module hooks can use both.
 */
package com.torlavex.common.mySdk.base;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.base.AppModules;
import app.base.AppServices;
import app.base.data.session.AccountManager;
import app.shell.HostShell;

/**
 * The application: starts every module Application named in {@link AppModules#MODULE_APPS} that is
 * in the build and runs its hooks, so the modules register their services in AppServices.
 */
public class BaseApp extends Application {
    private static Context appContext;
    private final List<BaseApp> moduleApps = new ArrayList<>();

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AccountManager.getInstance().setChannel(0); // 默认包
        // the host app's own routes (main screen, orders, sign-in...): a stand-in in stubs/
        AppServices.getInstance().register(new HostShell());
        for (String name : AppModules.MODULE_APPS) {
            try {
                // The module instances are plain objects: they are not attached to a context and
                // their onCreate is not called. Their hooks must therefore work through the
                // application argument.
                moduleApps.add((BaseApp) Class.forName(name).newInstance());
            } catch (ClassNotFoundException e) {
                // module not in this build
            } catch (ReflectiveOperationException e) {
                // Any other reflection failure, such as a missing public no-arg constructor, stops
                // start-up with the class name as the message.
                throw new IllegalStateException(name, e);
            }
        }
        for (BaseApp module : moduleApps) {
            module.initComponents(this);
            module.initServices(this);
            module.initModuleData(this);
            module.initModuleApp(this);
        }
        for (BaseApp module : moduleApps) {
            module.onAfterCreate();
        }
    }

    /** The module Applications that this application started. */
    public List<BaseApp> getModuleApps() {
        return moduleApps;
    }

    public void initComponents(Application application) {
    }

    public void initServices(Application application) {
    }

    public void initModuleData(Application application) {
    }

    public void initModuleApp(Application application) {
    }

    public void onAfterCreate() {
    }
}
