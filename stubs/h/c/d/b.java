// Stand-in for the unidentified library helper h.c.d.b that CollegeApp initialises (not served,
// name kept obfuscated as the code calls it): a(Application) at service set-up, b() after start.
package h.c.d;

import android.app.Application;

public class b {
    public static void a(Application application) {
    }

    public static void b() {
    }
}
