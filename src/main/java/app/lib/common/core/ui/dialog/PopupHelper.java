/*
 * Shows the rule text for points or for commission in a plain AlertDialog over the given activity,
 * which must still be showing when show is called.
 */
package app.lib.common.core.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torlavex.common.mySdk.entity.TenantConfigBean;

/**
 * 规则说明弹窗
 */
public class PopupHelper {
    private final Activity activity;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param type 1 积分规则，其他为佣金规则
     */
    public void show(int type) {
        String title;
        String message;
        if (type == 1) {
            title = "积分规则";
            // The exchange rate is read from the cached tenant config each time the dialog opens,
            // so a rate cached later appears the next time it is shown.
            message = String.format("%s积分抵扣1元，抵扣不超过账户积分与应付金额", TenantConfigBean.getCacheData().getIntegralExchangeRate());
        } else {
            title = "佣金规则";
            message = "佣金与人民币1:1抵扣，抵扣不超过账户佣金与订单总价";
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("知道了", null).show();
    }
}
