/*
 * Shares images and web links to WeChat through its open SDK. The API object is created and
 * registered lazily on the first send with the app id from AccountManager, and released by detach
 * on ON_DESTROY; a later share creates it again. Both share methods build a media message and pass
 * it to send, which wraps it in a request.
 */
package com.torlavex.common.mySdk.kit.wechat;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlavex.common.mySdk.base.BaseApp;

import app.base.data.session.AccountManager;

/**
 * 微信分享：scene 0 发给好友，1 分享到朋友圈。随页面生命周期，页面销毁时断开与微信的连接
 */
public class WeChatTool implements LifecycleObserver {
    /**
     * Null until the first send and again after detach.
     */
    private IWXAPI api;

    private IWXAPI getApi() {
        if (api == null) {
            String appId = AccountManager.getInstance().getWxAppId();
            api = WXAPIFactory.createWXAPI(BaseApp.getAppContext(), appId, true);
            api.registerApp(appId);
        }
        return api;
    }

    public void shareImage(int scene, Bitmap bitmap) {
        send(scene, new WXMediaMessage(new WXImageObject(bitmap)));
    }

    /**
     * 网页链接，带标题、描述和缩略图
     */
    public void shareWebPage(int scene, String url, String title, String description, Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        // A null thumbnail is skipped and the message goes without one.
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        send(scene, message);
    }

    private void send(int scene, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time as a string tags each request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Any scene other than 1 goes to a chat session, so 0 and unknown values behave alike.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 未安装微信等情况下微信 SDK 拒绝发送
        Log.i("WeChatTool", "share to scene " + scene + " sent: " + getApi().sendReq(req));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        if (api != null) {
            api.detach();
            api = null;
        }
    }
}
