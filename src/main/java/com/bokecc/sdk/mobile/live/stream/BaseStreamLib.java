/*
 * Abstract contract for every stream backend; StreamLibFactory picks the subclass. It covers setup
 * calls (context, socket, callbacks, listeners, user id, line list), server requests for play
 * URLs, play info and stream info, and viewer login. It also covers player controls from prepare
 * to release, switching quality, line and play mode, and entering and leaving RTC. Only
 * setContext, onSocketEvent and the empty setPlaybackOption carry code; every other method is left
 * to subclasses. Callers pass PlayUrlListener, BaseCallback or LiveChangeSourceListener instances
 * for results and register a LiveStreamListener for ongoing events.
 */
package com.bokecc.sdk.mobile.live.stream;

import android.content.Context;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.socket.PlayerMetrics;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.message.ServerTimeInfo;
import com.bokecc.sdk.mobile.live.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.socket.emitter.Emitter;
import player.BasePlayer;

import java.util.ArrayList;

public abstract class BaseStreamLib {

	private static final String TAG = "BaseStreamLib";
	/**
	 * Public field written by setContext; nothing in this class reads it.
	 */
	public Context context;
	public void setContext(Context context) {
		this.context = context;
	}
	public abstract void setScaleMode(BasePlayer.ScaleType type);
	
	public abstract void switchStream(boolean isAudio, int quality, boolean isInterpolate);

	public abstract void switchRemoteStream(boolean isRemote, int quality, boolean isInterpolate);

	public abstract boolean isPlaying();

	public abstract void changeStreamQuality(boolean h5, int quality, int line, LiveChangeSourceListener callback);

	public abstract void resume();

	public abstract void setVolume(float volume);

	public abstract void setMuted(boolean mute);

	public abstract void switchPlayMode(DWLive.LivePlayMode playMode, LiveChangeSourceListener listener);

	public abstract void setSocket(PlayerMetrics socket);

	/**
	 * 添加socket监听
	 * @param event 监听事件
	 * @param listener 事件回调
	 */
	public void onSocketEvent(PlayerMetrics player, String event, Emitter.Listener listener) {
		// A null PlayerMetrics drops the registration with only a debug log, and nothing is queued
		// for later, so the socket object has to exist before events are registered.
		if (player != null) {
			player.on(event, listener);
			return;
		}
		ELog.d(TAG, "on pusher mSocket is null");
	}

	/**
	 * 设置播放模式
	 */
	public abstract void setPlayMode(DWBasePlayer.PlayMode playMode);
	public abstract void setAudioOnly(boolean audioOnly);

	public abstract void setUserId(String userId);

	public abstract void setRtmpCallback(LiveRtmpPlayerCallBack rtmpCallback);
	/**
	 * 请求播放地址
	 * @param roomId 房间id
	 * @param userId 用户id
	 * @param userToken 用户token
	 * @param callback 播放地址回调
	 */
	public abstract void requestPlayUrl(String roomId, String userId, String userToken, PlayUrlListener callback);
	public abstract void setStreamListener(LiveStreamListener streamListener);

	/**
	 * Empty default, so a backend without playback options can ignore the call instead of
	 * implementing it.
	 */
	public void setPlaybackOption(int category,boolean option) {}

	public abstract void switchLine(int line, LiveChangeSourceListener listener);

	public abstract void switchQuality(int quality, LiveChangeSourceListener listener);

	/**
	 * 设置是否自动重连
	 * @param shouldConnect 为true时，在拉流出现错误时会尝试重连
	 */
	public abstract void setAutoRetry(boolean shouldConnect);
	/**
	 * 释放资源
	 */
	public abstract void release();
	/**
	 * 加入RTC通道
	 */
	public abstract void enterRtc(BaseRtcClient.RtcConnectType connectType);
	/**
	 * 退出RTC通道
	 */
	public abstract void exitRtc(BaseRtcClient.RtcConnectType connectType);

	/**
	 * 设置线路
	 */
	public abstract void setLineList(ArrayList<ServerTimeInfo.ViewerInfo.Line> lineList);

	public abstract void changeQuality(int quality, BaseCallback callback);

	public abstract void restart();

	public abstract void requestPlayInfo(String roomId, BaseCallback baseCallback);

	public abstract void requestStreamInfo(BaseCallback baseCallback);

	public abstract void play();
	public abstract void pause();
	public abstract void reset();
	public abstract void prepare();
	public abstract void stop();
	/**
	 * 拉取远端流
	 */
	public abstract void pullRemoteStream(String uid, PullRemoteStreamCallBack callback);

	public abstract void loginViewer(String roomId, Viewer viewerInfo, String defaultLine, String token, int timeOut, BaseCallback<Object> baseCallback);

}
