/*
 * Stand-in for the host app's shell (its main tabs, study, orders, trade news and sign-in pages),
 * which is not in this tree. It routes to the screens this build has and answers the others with a
 * toast, so the modules' calls run.
 */
package app.shell;

import android.content.Context;
import android.content.Intent;

import app.base.service.MainRouter;
import app.base.service.Navigator;
import app.base.service.PageRouter;
import app.base.service.PageService;
import app.base.service.StudyRouter;
import app.ui.util.ToastUtil;

public class HostShell implements MainRouter, StudyRouter, PageRouter, PageService, Navigator {
    private static final String ORDER_LIST = "com.torlavex.library.payment.activity.OrderListActivity";

    /** The launcher activity is the only main screen (and tab) of this build. */
    @Override
    public void backToMain(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void switchTab(Context context, int tab) {
        backToMain(context);
    }

    @Override
    public void refreshMyStudy(Context context) {
    }

    @Override
    public void openOrders(Context context) {
        context.startActivity(new Intent().setClassName(context, ORDER_LIST).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void openStudy(Context context) {
        absent("study");
    }

    @Override
    public void openTradeInfo(Context context, String tradeId) {
        absent("trade info " + tradeId);
    }

    @Override
    public void open(Context context, String page) {
        absent("page " + page);
    }

    @Override
    public void openLogin(Context context) {
        absent("login");
    }

    @Override
    public void openRegister(Context context) {
        absent("register");
    }

    private static void absent(String page) {
        ToastUtil.show("host shell stand-in: no " + page + " page in this build");
    }
}
