/*
 * Checks BaseApp startup against a controlled module list. The test confirms three things: the
 * application context is published through BaseApp.getAppContext, class names that cannot be
 * loaded are skipped, and each loaded module app runs its five hooks in a fixed order.
 * RecordingApp logs each hook to a static list, so the order can be compared after onCreate.
 */
package com.torlavex.common.mySdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.base.AppModules;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {
    static final List<String> calls = new ArrayList<>();

    public static class RecordingApp extends BaseApp {
        @Override
        public void initComponents(Application application) {
            calls.add("initComponents");
        }

        @Override
        public void initServices(Application application) {
            calls.add("initServices");
        }

        @Override
        public void initModuleData(Application application) {
            calls.add("initModuleData");
        }

        @Override
        public void initModuleApp(Application application) {
            calls.add("initModuleApp");
        }

        @Override
        public void onAfterCreate() {
            calls.add("onAfterCreate");
        }
    }

    @Test
    public void startsTheModuleAppsInTheBuildAndRunsTheirHooks() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertSame(app.getApplicationContext(), BaseApp.getAppContext());

        String[] given = AppModules.MODULE_APPS;
        // An absent class name comes first and a real one second. This shows that a missing module
        // does not stop the later ones from loading.
        AppModules.MODULE_APPS = new String[]{"com.example.Absent", RecordingApp.class.getName()};
        try {
            // Robolectric has already run onCreate once. Clearing the list first means the size
            // check counts only the modules this call creates.
            app.getModuleApps().clear();
            app.onCreate();
        } finally {
            // The finally block puts the list back even if onCreate throws, so other tests see the
            // module list they started with.
            AppModules.MODULE_APPS = given;
        }
        assertEquals(1, app.getModuleApps().size());
        assertTrue(app.getModuleApps().get(0) instanceof RecordingApp);
        assertEquals(List.of("initComponents", "initServices", "initModuleData", "initModuleApp",
                "onAfterCreate"), calls);
    }
}
