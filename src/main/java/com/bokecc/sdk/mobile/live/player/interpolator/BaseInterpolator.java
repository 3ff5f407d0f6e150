/*
 * Holds the shared context that player-event listeners need: user, room, session and token ids, a
 * Handler for posting work, the player and a playback callback, all filled through setters before
 * events arrive. Every event hook (load count, status change, error, reset, URL change, start,
 * stop, release and the rest) is an empty method, so a subclass overrides only the events it
 * handles. isNetworkOk is the one shared behaviour: it checks connectivity through the engine's
 * context and, when offline, pauses the player and can report a network error.
 */
package com.bokecc.sdk.mobile.live.player.interpolator;

import android.os.Handler;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.util.NetworkUtils;
import player.BasePlayer;
import player.BasePlayer.ErrorSource;
import player.BasePlayer.PlayerState;

public abstract class BaseInterpolator
{
    private static final String TAG = "BaseInterpolator";

    //额外信息
    public String userId;
    public String roomId;
    public String sessionId;
    public String vid;
    public String token;
    public Handler handler;
    public BasePlayer player;
    public LiveRtmpPlayerCallBack callback;

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public void setIds(String userId, String roomId)
    {
        this.userId = userId;
        this.roomId = roomId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setTokens(String vid, String token)
    {
        this.vid = vid;
        this.token = token;
    }

    public void setPlayer(BasePlayer player)
    {
        ELog.d(TAG, "onPlayer  " + player);
        this.player = player;
    }

    /**
     * Returns false when the engine context reports no network, and player must already be set
     * because it is paused before returning. With sendError true and a callback present, the
     * callback gets a URLINVALID error wrapping NETWORK_ERROR; with sendError false the pause
     * still happens but nothing is reported.
     */
    public boolean isNetworkOk(boolean sendError)
    {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext()))
        {
            player.pause();
            if (sendError && callback != null)
            {
                callback.onError(ErrorSource.URLINVALID, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            return false;
        }
        return true;
    }

    public void setCallback(LiveRtmpPlayerCallBack callback)
    {
        this.callback = callback;
    }


    public void onLoadCount(int loadCount)
    {
    }

    public void onLoadStartTime(long loadStartTime)
    {
    }


    public void onError(ErrorSource error)
    {
    }

    public void onPlayerStatusChange(PlayerState playstate)
    {
    }

    public void setFirstPlay(boolean isFirstPlay)
    {

    }

    public void onRoomInfo(String userId, String roomId, String vid, String sessionId, String token)
    {
    }

    public void onReset()
    {
    }

    public void onUrlChange(String url)
    {

    }

    public void setLowDelay(boolean lowDelay)
    {
    }

    public void onRelease()
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

}
