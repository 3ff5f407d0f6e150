/*
 * Wraps one mic-link user entry (uid, status, optTime) read from a JSON object; DigestInfo builds
 * one for each element of its interlocutors array.
 */
package com.bokecc.sdk.mobile.live.message;

import org.json.JSONObject;

public class InterlocutorInfo {
	// 用户id
	private String userId;
	// 连麦人员状态
	private String status;
	// 操作时间
	private String optTime;

	/**
	 * Each field stays null when its key is absent, and optString turns non-string values such as
	 * numbers into their text form.
	 */
	public InterlocutorInfo(JSONObject object) {
		if (object.has("uid")) {
			userId = object.optString("uid");
		}
		if (object.has("status")) {
			status = object.optString("status");
		}
		if (object.has("optTime")) {
			optTime = object.optString("optTime");
		}
	}

	public String getOptTime() {
		return optTime;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "InterlocutorInfo{" +
				"uid='" + userId + '\'' +
				", status='" + status + '\'' +
				", optTime='" + optTime + '\'' +
				'}';
	}

	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
