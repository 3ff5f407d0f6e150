/*
 * Parses a room's speaker list from a JSON array into SpeakerInfo objects holding id, name, role
 * and a main-speaker flag.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerInfo {
    private String id;
    private String name;
    private String role;
    private String extra;
    private boolean mainSpeaker;

    /**
     * 解析房间信息
     * @param roomInfo
     * @return
     * @throws JSONException
     */
    public static List<SpeakerInfo> parseSpeakers(String roomInfo) throws JSONException {

        // Each element needs a boolean isMainSpeaker; a missing or mistyped key throws
        // JSONException and no partial list is returned. An empty array yields an empty list.
        List<SpeakerInfo> list = new ArrayList<>();
        JSONArray array = new JSONArray(roomInfo);
        for (int i = 0; i < array.length(); i++) {
            SpeakerInfo speakerInfo = new SpeakerInfo();
            JSONObject obj = array.getJSONObject(i);
            speakerInfo.setMainSpeaker(obj.getBoolean("isMainSpeaker"));

            // Elements carrying a data key are forwarded speak messages and take their identity
            // from fromid, fromname and fromrole; the others use id, name and role. The data value
            // itself is never read.
            if (obj.has("data")) {
                //转发的事件
                speakerInfo.setId(obj.getString("fromid"));
                speakerInfo.setName(obj.getString("fromname"));
                speakerInfo.setRole(obj.getString("fromrole"));
            } else {
                speakerInfo.setId(obj.getString("id"));
                speakerInfo.setName(obj.getString("name"));
                speakerInfo.setRole(obj.getString("role"));
            }
            list.add(speakerInfo);
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setMainSpeaker(boolean mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    public boolean isMainSpeaker() {
        return mainSpeaker;
    }

}
