/*
 * Holds a live room's mic-link (连麦) state: whether it is open and permitted, its resolution,
 * session id, role and type, the list of linked users, the live id, the view mode and the live
 * status. The JSON constructor builds it from a snapshot with multiplevoice, room and live blocks.
 * parseLiveMessage and parseRoomMessage overwrite part of an existing instance from a message
 * wrapped in msg, and return it for chaining. Fields whose keys are absent keep their Java
 * defaults of false, 0 or null.
 */
package com.bokecc.sdk.mobile.live.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigestInfo {
	// 连麦状态
	private boolean rtcOpen;
	// 连麦权限
	private boolean authOpen;
	private int resolution;
	// 连麦sessionId
	private String scSessionId;
	// 连麦用户角色
	private int scRole;
	// 连麦类型
	private int type;
	// 连麦人员列表数据
	private ArrayList<InterlocutorInfo> interlocutorInfos;
	private String liveId;
	// 直播观看模式
	private int viewMode;

    //直播状态
	private int status;

	public int getResolution() {
		return resolution;
	}

	public String getScSessionId() {
		return scSessionId;
	}

	public int getScRole() {
		return scRole;
	}

	public int getType() {
		return type;
	}

	public int getViewMode() {
		return viewMode;
	}

	public boolean isAuthOpen() {
		return authOpen;
	}

	public boolean isRtcOpen() {
		return rtcOpen;
	}

	public void setScRole(int scRole) {
		this.scRole = scRole;
	}

	/**
	 * Leaves every field at its default, so getInterlocutorInfos, getScSessionId and getLiveId
	 * return null until they are set.
	 */
	public DigestInfo() {

	}

	@Override
	public String toString() {
		// status is not included in the text.
		return "DigestInfo{" +
				"isRTCOpen=" + rtcOpen +
				", isAuthOpen=" + authOpen +
				", resolution=" + resolution +
				", scSessionId='" + scSessionId + '\'' +
				", scRole=" + scRole +
				", type=" + type +
				", interlocutorInfos=" + interlocutorInfos +
				", liveId=" + liveId +
				", viewMode=" + viewMode +
				'}';
	}

    /**
     * Each value is copied only when its key is present, so a partial snapshot leaves the other
     * fields at their defaults. flag and auth count as open only when they equal 1.
     */
    public DigestInfo(JSONObject content) throws JSONException {
        if (content.has("multiplevoice")) {
            JSONObject multiplevoice = content.optJSONObject("multiplevoice");
            if (multiplevoice.has("flag")) {
				rtcOpen = multiplevoice.optInt("flag") == 1;
			}
			if (multiplevoice.has("auth")) {
				authOpen = multiplevoice.optInt("auth") == 1;
			}
			if (multiplevoice.has("resolution")) {
				resolution = multiplevoice.optInt("resolution");
			}
			if (multiplevoice.has("scSessionId")) {
				scSessionId = multiplevoice.optString("scSessionId");
			}
			if (multiplevoice.has("scRole")) {
				scRole = multiplevoice.optInt("scRole");
			}
			if (multiplevoice.has("type")) {
				type = multiplevoice.optInt("type");
			}
			if (multiplevoice.has("interlocutors")) {
				// The list is created only when the key exists; without the key the field stays
				// null rather than becoming an empty list.
				interlocutorInfos = new ArrayList<>();
				JSONArray interlocutorsArr = multiplevoice.optJSONArray("interlocutors");
				for (int i = 0; i < interlocutorsArr.length(); i++) {
					// Each element must be a JSON object; any other element makes the cast fail
					// and aborts construction.
					JSONObject object = (JSONObject) interlocutorsArr.get(i);
					InterlocutorInfo interlocutorInfo = new InterlocutorInfo(object);
					interlocutorInfos.add(interlocutorInfo);
				}
			}
		}
        if (content.has("room")) {
			JSONObject roomObj = content.optJSONObject("room");
			if (roomObj.has("settings")) {
				JSONObject settingsObj = roomObj.optJSONObject("settings");
				if (settingsObj.has("viewMode")) {
					viewMode = settingsObj.optInt("viewMode");
				}
			}
		}

        if(content.has("live")){
            JSONObject liveObj = content.optJSONObject("live");
            if(liveObj!=null){
                // A status whose string form is "1", whether text or number, gives 1; anything
                // else, including a missing status that optString turns into an empty string,
                // gives 0.
                status = liveObj.optString("status").equals("1")?1:0;
            }
        }
    }

    public int getStatus() {
		return status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAuthOpen(boolean authOpen) {
		this.authOpen = authOpen;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setScSessionId(String scSessionId) {
		this.scSessionId = scSessionId;
	}

	public ArrayList<InterlocutorInfo> getInterlocutorInfos() {
		return interlocutorInfos;
	}

	public void setRtcOpen(boolean rtcOpen) {
		this.rtcOpen = rtcOpen;
	}

	public void setInterlocutorInfos(ArrayList<InterlocutorInfo> interlocutorInfos) {
		this.interlocutorInfos = interlocutorInfos;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	/**
	 * Updates this instance in place from msg.live and msg.room.settings and returns it. A live
	 * block alone sets status to 1, and a live block without id sets liveId to an empty string.
	 * Inside settings, optInt returns 0 for absent keys, so a settings object without multivoice
	 * resets authOpen to false; scRole, resolution and viewMode are likewise zeroed. rtcOpen,
	 * type, scSessionId and interlocutorInfos are never touched here.
	 */
	public DigestInfo parseLiveMessage(JSONObject jsonObject) {
		JSONObject msg = jsonObject.optJSONObject("msg");
		if (msg != null) {
			JSONObject live = msg.optJSONObject("live");
			if (live != null) {
				setLiveId(live.optString("id"));
				setStatus(1); //live 消息中带有 live 字段表示直播状态开始
			}
			JSONObject room = msg.optJSONObject("room");
			if (room != null) {
				JSONObject settings = room.optJSONObject("settings");
				if (settings != null) {
					//需要连麦坐席是否开通权限字段
					setAuthOpen(settings.optInt("multivoice") == 1);
					//连麦角色
					setScRole(settings.optInt("scRole"));
					//连麦分辨率
					setResolution(settings.optInt("multivoiceResolution"));
					//直播看模式
					viewMode = settings.optInt("viewMode");
				}
			}
		}
		return this;
	}

	/**
	 * Performs exactly the same reads and updates as parseLiveMessage, so both give the same
	 * result for the same input.
	 */
	public DigestInfo parseRoomMessage(JSONObject jsonObject) {
		JSONObject msg = jsonObject.optJSONObject("msg");
		if (msg != null) {
			JSONObject liveStatus = msg.optJSONObject("live");
			if (liveStatus != null) {
				setLiveId(liveStatus.optString("id"));
				setStatus(1); //live 消息中带有 live 字段表示直播状态开始
			}
			JSONObject room = msg.optJSONObject("room");
			if (room != null) {
				JSONObject settings = room.optJSONObject("settings");
				if (settings != null) {
					//需要连麦坐席是否开通权限字段
					setAuthOpen(settings.optInt("multivoice") == 1);
					//连麦角色
					setScRole(settings.optInt("scRole"));
					//连麦分辨率
					setResolution(settings.optInt("multivoiceResolution"));
					//直播看模式
					viewMode = settings.optInt("viewMode");
				}
			}
		}
		return this;
	}
}
