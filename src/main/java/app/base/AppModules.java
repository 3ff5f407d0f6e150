/*
 * Registers the fully qualified class names of the app's feature and library modules in one public
 * array, MODULE_APPS.
 */
package app.base;

public class AppModules {
    // 所有应用列表，新增应用需要在此添加注册
    private static final String COLLEGE_APP = "com.torlavex.module.college.CollegeApp";
    private static final String COMMUNITY_APP = "com.torlavex.module.community.CommunityApp";
    private static final String ACTIVITIES_APP = "com.torlavex.module.activities.ActivitiesApp";
    private static final String ME_APP = "com.torlavex.module.me.MeApp";
    private static final String PAY_APP = "com.torlavex.library.payment.PayApp";
    private static final String IM_APP = "com.torlavex.library.im.IMApp";
    /**
     * Entries appear in the same order as the constants above, and callers iterating MODULE_APPS
     * see them in that order.
     */
    public static String[] MODULE_APPS = {
            COLLEGE_APP,
            COMMUNITY_APP,
            ACTIVITIES_APP,
            ME_APP,
            PAY_APP,
            IM_APP
    };
}
