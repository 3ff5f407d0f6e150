/*
 * Holds the process-wide account channel and the WeChat app ID and secret chosen from it, and
 * gates actions behind login. setChannel should run first: until then channel is 0, so the
 * default-channel rules apply and both WeChat fields are null. isLiveSwitchOn, isSpecialChannel
 * and isDefaultChannel read only the stored channel, and requireLogin checks the saved token
 * before running the given action.
 */
package app.base.data.session;

import android.content.Context;
import android.text.TextUtils;

import com.torlavex.common.mySdk.entity.TenantConfigBean;

import app.base.util.SpUtil;
import app.ui.util.ToastUtil;
import app.base.AppServices;

/**
 * 账号与渠道信息管理
 */
public class AccountManager {

    public static class SingletonHolder {
        /**
         * Created by the JVM when SingletonHolder is first initialized, so the one instance is
         * built lazily and only once.
         */
        private static final AccountManager INSTANCE = new AccountManager();

        private SingletonHolder() {
        }

        public static AccountManager getInstance() {
            return INSTANCE;
        }
    }

    public static AccountManager getInstance() {
        return SingletonHolder.getInstance();
    }


    // 微信信息
    private String appSecret;// 应用对应的密钥
    private String wxAppId;// 微信开放平台 注册得到的AppID

    private int channel;

    public String getAppSecret() {
        return appSecret;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Each branch overwrites the WeChat fields for its channel; channel 3 sets only wxAppId and
     * leaves appSecret as it was, and a channel outside 0 to 11 is stored but changes neither
     * field.
     */
    public void setChannel(int channel) {
        this.channel = channel;
        if (channel == 0) { // 默认包
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_0";
            appSecret = "";
        } else if (channel == 1) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_1";
            appSecret = "YOUR_APP_SECRET_CHANNEL_1";
        } else if (channel == 3) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_3";
        } else if (channel == 2) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_2";
            appSecret = "YOUR_APP_SECRET_CHANNEL_2";
        } else if (channel == 4) {
            wxAppId = "";
            appSecret = "YOUR_APP_SECRET_CHANNEL_4";
        } else if (channel == 5) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_5";
            appSecret = "YOUR_APP_SECRET_CHANNEL_5";
        } else if (channel == 6) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_6";
            appSecret = "YOUR_APP_SECRET_CHANNEL_6";
        } else if (channel == 7) {
            wxAppId = "";
            appSecret = "YOUR_APP_SECRET_CHANNEL_7";
        } else if (channel == 8) {
            wxAppId = "";
            appSecret = "YOUR_APP_SECRET_CHANNEL_8";
        } else if (channel == 9) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_9";
            appSecret = "YOUR_APP_SECRET_CHANNEL_9";
        } else if (channel == 10) {
            wxAppId = "YOUR_WX_APP_ID_CHANNEL_10";
            appSecret = "YOUR_APP_SECRET_CHANNEL_10";
        } else if (channel == 11) {
            wxAppId = "";
            appSecret = "YOUR_APP_SECRET_CHANNEL_11";
        }
    }

    public boolean isDefaultChannel() {
        return channel == 0;
    }

    // 渠道0、1、2不开放直播，其他渠道由租户配置决定
    public boolean isLiveSwitchOn() {
        // Short-circuit order means the tenant config cache is read only for channels other than
        // 0, 1 and 2, and live is on only when its switch value is 2.
        return channel != 0 && channel != 2 && channel != 1 &&
                (TenantConfigBean.getCacheData().getSystem_live_switch() == 2);
    }

    // 需要特殊处理的渠道
    public boolean isSpecialChannel() {
        return (channel == 4) || (channel == 7) || (channel == 8) || (channel == 11) || (channel == 3);
    }

    public void requireLogin(Context context, LoginAction loginAction) {
        // 默认包不用登录
        if (channel == 0) {
            loginAction.run();
            return;
        }
        // A null or empty saved token means not logged in: the user sees a toast and the login
        // screen opens, and loginAction is neither run nor kept for later.
        if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
            // 需要登陆
            ToastUtil.show("请先登录");
            AppServices.getInstance().getNavigator().openLogin(context);
        } else {
            loginAction.run();
        }
    }

    private AccountManager() {
    }
}
