/*
 * Bridges a classroom RTC session on the CCAtlasClient singleton to a ClassRtcListener. join2
 * registers this object as the media, stream and server listener and then joins the room;
 * afterwards some events are forwarded and the rest are ignored. Going on air runs as a chain of
 * callbacks: startTalker, then TalkerRoleCallback raising a hand, then HandsUpCallback calling
 * startPreview, which previews and publishes. startPreview records the connect type and sets
 * publishing, and onServerPublishSuc consumes both to switch video on or off once. exitRtc undoes
 * the chain by lowering the hand, unpublishing, stopping the preview and returning to the default
 * role.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

import java.util.List;

import org.json.JSONObject;

import player.state.Metrics;
import player.state.PlaybackState;
import player.state.Reading;

public class ClassRtcClient implements OnNotifyStreamListener, OnMediaListener, OnServerListener {

    private final String tag = "ClassRtcClient";
    /**
     * Receives the forwarded events. Every use checks it for null, and the package's callback
     * classes read it through getListener.
     */
    private ClassRtcListener listener;
    private int role;
    /**
     * Set by startPreview and cleared by the next onServerPublishSuc, so the video state is
     * applied once per publish attempt.
     */
    private boolean publishing = false;
    /**
     * Stays AUDIOVIDEO until startPreview stores the caller's type.
     */
    private BaseRtcClient.RtcConnectType connectType = BaseRtcClient.RtcConnectType.AUDIOVIDEO;

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onReloadPreview() {
    }

    @Override
    public void onVideo(String userId, boolean openVideo, boolean isLocal) {
        if (listener != null)
            listener.onVideo(userId, openVideo, isLocal);
    }

    @Override
    public void onAudio(String userId, boolean openAudio, boolean isLocal) {
        if (listener != null)
            listener.onAudio(userId, openAudio, isLocal);
    }

    @Override
    public void onScreenShare(String userId, boolean sharing) {
    }

    @Override
    public void onCameraAngle(String streamId, String angle) {
    }

    @Override
    public void onServerConnected() {
        ELog.d(tag, "onServerConnected");
    }

    @Override
    public void onServerDisconnected() {
        ELog.e(tag, "onServerDisconnected");
        if (listener != null) {
            listener.onServerDisconnected();
        }
    }

    @Override
    public void onServerInitFail() {
        ELog.e(tag, "onServerInitFail");
        if (listener != null) {
            listener.onConnectFailed();
        }
    }

    @Override
    public void onServerInitSuccess() {
        ELog.d(tag, "onServerInitSuccess");
    }

    @Override
    public void onServerPublishFail() {
        ELog.e(tag, "onServerPublishFail");
        if (listener != null) {
            listener.onServerPublishFail();
        }
    }

    @Override
    public void onServerPublishSuc() {
        ELog.d(tag, "onServerPublishSuc");
        // Only the first publish success after startPreview applies the stored state: AUDIOVIDEO
        // enables video, and any other type disables it.
        if (publishing){
            publishing = false;
            ELog.d(tag, "set class video and audio state-->"+connectType);
            if(connectType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
                CCAtlasClient.getInstance().enableVideo(true);
            }else {
                CCAtlasClient.getInstance().disableVideo(true);
            }
        }
        // The listener hears every publish success, whether or not the video state was applied
        // this time.
        if (listener != null)
            listener.onServerPublishSuc();
    }

    @Override
    public void onServerReconnect() {
    }

    @Override
    public void onStopRouteOptimization() {
    }

    @Override
    public void onStartRouteOptimization() {
    }

    @Override
    public void onRouteOptimizationError(String error) {
    }

    @Override
    public void onStreamAllowSub(SubscribeRemoteStream remoteStream) {
        ELog.d(tag, "onStreamAllowSub  getRole=" + CCAtlasClient.getInstance().getRole()+(remoteStream != null?remoteStream.getUserId():""));
        // The subscribable stream is forwarded only when CCAtlasClient reports role 7 or 1; for
        // any other role it is only logged.
        if (CCAtlasClient.getInstance().getRole() == 7 || CCAtlasClient.getInstance().getRole() == 1) {
            ELog.d(tag, "onStreamAllowSub  userid = " + remoteStream.getUserId());
            if (listener != null) {
                listener.onStreamAllowSub(remoteStream);
            }
        }
    }

    @Override
    public void onStreamError() {
        ELog.e(tag, "onStreamError");
        if (listener != null) {
            listener.onStreamError();
        }
    }

    @Override
    public void onStreamRemoved(SubscribeRemoteStream remoteStream) {
        ELog.d(tag, "onStreamRemoved  userid = " + remoteStream.getUserId());
        if (listener != null) {
            // Only the stream's user id is forwarded, not the stream object.
            listener.onStreamRemoved(remoteStream.getUserId());
        }
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onDisconnect() {
        ELog.d(tag, "class rtc onDisconnect");
    }

    @Override
    public void onDisconnect(int reason) {
        ELog.d(tag, "class rtc onDisconnect:" + reason);
    }

    @Override
    public void onTryToConnection() {
        ELog.d(tag, "class callback: onTryToConnection");
    }

    @Override
    public void onReconnectFailed() {
        ELog.d(tag, "class onReconnectFailed");
        // A failed reconnect is reported as onDisconnect, while both onDisconnect callbacks above
        // are only logged.
        if (listener != null) {
            listener.onDisconnect();
        }
    }

    @Override
    public void onSoundLevelUpdate(List<Reading> result) {
    }

    @Override
    public void onCaptureSoundLevelUpdate(Reading reading) {
    }

    @Override
    public void onStudentDownMai() {
    }

    @Override
    public void onPublishQuality(Metrics stats) {
    }

    @Override
    public void onPlayQuality(String uid, Metrics stats) {
    }

    /**
     * Static accessor that lets TalkerRoleCallback and HandsUpCallback reach the private listener.
     */
    public static ClassRtcListener getListener(ClassRtcClient client) {
        return client.listener;
    }

    public void setListener(ClassRtcListener listener) {
        this.listener = listener;
    }

    public void join2(String mRoomId, String userId, String mToken, final BaseCallback<CCInteractBean> joinCallback) {
        // All three listeners are registered before join so that events raised during the join
        // reach this object. On the join result, success passes the bean to joinCallback, and
        // failure passes only the message, dropping the numeric code.
        CCAtlasClient.getInstance().setOnMediaListener(ClassRtcClient.this);
        CCAtlasClient.getInstance().setOnNotifyStreamListener(ClassRtcClient.this);
        CCAtlasClient.getInstance().setOnServerListener(ClassRtcClient.this);
        CCBarLeyManager.getInstance();
        CCAtlasClient.getInstance().closeMqttAndIM(true);
        CCAtlasClient.getInstance().join(mRoomId, userId, mToken, "", new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void c(CCInteractBean bean) {
                if (joinCallback != null) {
                    joinCallback.onSuccess(bean);
                }
            }

            public void b(int i, String s) {
                if (joinCallback != null) {
                    joinCallback.onError(s);
                }
            }
        });
    }

    /**
     * Stores the role and passes it to CCAtlasClient with the caller's callback. The default
     * resolution is read here only to be logged.
     */
    public void setRole2(int role, CCAtlasCallBack callback) {
        ELog.d(tag, "setRole role" + role);
        this.role = role;
        CCAtlasClient.getInstance().setRole(role, callback);
        String resolution = CCAtlasClient.getInstance().getDefaultResolution();
        ELog.d(tag, "defaultResolution = " + resolution);


    }

    public void setVideoMuted(boolean mute) {
        if (mute) {
            CCAtlasClient.getInstance().disableVideo(true);
        } else {
            CCAtlasClient.getInstance().enableVideo(true);
        }
    }

    public void switchCamera2() {
        CCAtlasClient.getInstance().switchCamera();
    }

    /**
     * Last step of the go-on-air chain, reached from HandsUpCallback, though it can also be called
     * directly. publishing and connectType are set before publish so that onServerPublishSuc finds
     * them.
     */
    public void startPreview(final Context context, BaseRtcClient.RtcConnectType type) {
        ELog.d(tag, "startPreview  type = "+type);

        this.connectType = type;


        // 推流之前设置本地预览不镜像
        publishing = true;
        CCAtlasClient.getInstance().setLocalVideoMirror(false);
        // setAppOrientation receives true for any orientation that is not landscape, so an
        // undefined orientation counts as portrait.
        boolean isLandscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        CCAtlasClient.getInstance().setAppOrientation(!isLandscape);
        // 2 本地预览
        final View preview = CCAtlasClient.getInstance().startPreview2(context, 2);
        // 3 推流
        CCAtlasClient.getInstance().publish(new CCAtlasCallBack<Void>() {

            @Override
            public void c(Void aVoid) {
                // The preview created before publishing is wrapped in an HDMediaView only when
                // publish succeeds; on failure it is never handed out.
                ELog.d(tag, "publish  onSuccess " + aVoid);
                if (listener != null) {
                    HDMediaView mediaView = new HDMediaView(context);
                    mediaView.addView(preview);
                    listener.onLocalPreview(mediaView);
                }

            }

            public void b(int i, String s) {
                // Publish failure rolls the chain back: the hand is lowered, the preview stopped
                // and the default role restored, then onConnectFailed is reported. The role change
                // result is only logged.
                ELog.e(tag, "publish  onFailure  i = " + i + "   s = " + s);


                CCBarLeyManager.getInstance().handsDown(null);
                CCAtlasClient.getInstance().stopPreview();
                CCAtlasClient.getInstance().changeToDefaultRole(new CCAtlasCallBack() {
                    public void b(Object o) {
                        ELog.d(tag, "changeToDefaultRole  onSuccess");
                    }

                    public void a(int i, String s) {
                        ELog.e(tag, "changeToDefaultRole  onFailure" + s);
                    }
                });

                if (listener != null) {
                    listener.onConnectFailed();
                }
            }
        });
    }

    /**
     * callback is called without a null check, so it must be non-null. Success passes the play URL
     * JSON, and failure passes only the message.
     */
    public void fetchPlayUrl(final BaseCallback<JSONObject> callback) {
        CCAtlasClient.getInstance().getRoomPlayUrl(new CCAtlasCallBack<JSONObject>() {
            @Override
            public void c(JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }

            public void b(int i, String s) {
                callback.onError(s);
            }
        });
    }

    /**
     * Returns the view CCAtlasClient builds for the stream; a StreamException from the
     * subscription reaches the caller.
     */
    public View subscribeRemote(Context context, PlaybackState state) throws StreamException {
        return CCAtlasClient.getInstance().subscribeRemoteStream(context, state, 2, false);
    }

    public void unsubscribeRemote(PlaybackState state, CCAtlasCallBack callback) throws  StreamException{
        CCAtlasClient.getInstance().unSubscribeStream(state, callback);
    }

    /**
     * Unsubscribes the stream held by the RemoteStreamHolder, passing no result callback.
     */
    public void unsubscribeStream(RemoteStreamHolder remoteStream) throws StreamException {
        CCAtlasClient.getInstance().unSubscribeStream(remoteStream.getStream().getRemoteStream(), null);
    }

    public void setAudioMuted(boolean mute) {
        if (mute) {
            CCAtlasClient.getInstance().disableAudio(true);
        } else {
            CCAtlasClient.getInstance().enableAudio(true);
        }
    }

    /**
     * Each step only logs its own result, and true is returned right after the calls are issued,
     * whatever they later report.
     */
    public boolean exitRtc() {
        ELog.d(tag, "rtcclass  exitRtc ");
        CCBarLeyManager.getInstance().handsDown(new CCBarLeyCallBack<Void>() {

            @Override
            public void c(Void aVoid) {
                ELog.d(tag, "handsDown onSuccess");
            }

            public void b(String s) {
                ELog.d(tag, "handsDown " + s);
            }
        });
        CCAtlasClient.getInstance().unPublish(new CCAtlasCallBack<Void>() {
            @Override
            public void c(Void aVoid) {
                ELog.d(tag, "rtcclass  unPublish  onSuccess");
            }

            public void b(int i, String s) {
                ELog.d(tag, "rtcclass  unPublish  onFailure");
            }
        });
        // Unlike the publish failure path, exit also unpublishes before the preview is stopped.
        CCAtlasClient.getInstance().stopPreview();
        CCAtlasClient.getInstance().changeToDefaultRole(new CCAtlasCallBack() {
            public void b(Object o) {
                ELog.d(tag, "changeToDefaultRole onSuccess");
            }

            public void a(int i, String s) {
                ELog.d(tag, "changeToDefaultRole " + s);
            }
        });

        return true;
    }


    /**
     * Starts the go-on-air chain. context and type travel inside TalkerRoleCallback until
     * HandsUpCallback passes them to startPreview, and a failure at each stage reports
     * onConnectFailed.
     */
    public void startTalker(final Context context, final BaseRtcClient.RtcConnectType type) {
        CCAtlasClient.getInstance().changeToTalker(new TalkerRoleCallback(ClassRtcClient.this, context ,type) );
    }

    /**
     * Role 0 maps to "teacher"; every other value, negatives included, maps to "student".
     */
    public String roleName(int role){
        if (role == 0) {
            return "teacher";
        } else {
            return "student";
        }

    }


    /**
     * For example, setResolution2(2, true) asks CCAtlasClient for a 720 height in portrait, while
     * an unknown code such as 0 falls back to 360.
     */
    public void setResolution2(int resolution, boolean isPortrait) {
        ELog.d(tag, "setResolution resolution = " + resolution + "  isPortrait = " + isPortrait);
        CCAtlasClient.getInstance().setResolution(toResolutionHeight(resolution), isPortrait);

    }
    public int toResolutionHeight(int resolution) {
        // 1 -> 480, 2 -> 720, anything else -> 360 (video height)
        if (resolution == 1)
            return 480;
        else if (resolution == 2)
            return 720;
        else
            return 360;
    }
}
