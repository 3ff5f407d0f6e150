/*
 * Fetches a room's view info with a GET that carries the account id, the room id and the viewer's
 * key, then turns the response's meta object into a RoomHistory. Parsing returns null unless
 * meta.isPublishing is "1". Otherwise it collects broadcasts, questions, answers, chat lines, the
 * latest page change, the latest page animation and the raw draw array, each only when its array
 * is present. The question pass must run before the answer pass, because it records which
 * questions the current viewer asked, and private answers are kept only for those. The callback
 * receives either the result or the failure code.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.net.http.base.ApiRequest;
import com.bokecc.sdk.mobile.live.net.http.base.ResponseCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.message.RoomHistory;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryInfoRequest extends ApiRequest<RoomHistory> implements RequestListener {
    private final String tag = HistoryInfoRequest.class.getSimpleName();
    /**
     * The viewer whose key is sent in the query and whose id decides which private answers are
     * kept.
     */
    private final Viewer viewer;

    public HistoryInfoRequest(String accountId, String roomId, Viewer viewer,
                              ResponseCallback<RoomHistory> callback) {
        super(callback);
        this.viewer = viewer;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", accountId);
        params.put("roomid", roomId);
        params.put("key", viewer.getKey());
        onGet("https://view.stream-host.example/api/view/info", params, this);
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The parser result is cast as is, so a room that is not publishing reaches the callback
        // as null.
        callback.onSuccess((RoomHistory) response);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String message, Object response) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        RoomHistory roomHistory = new RoomHistory();
        // getJSONObject and getString throw JSONException when meta or isPublishing is absent, so
        // parsing ends with an exception rather than a null result.
        JSONObject meta = body.getJSONObject("meta");
        String isPublishing = meta.getString("isPublishing");
        if (!"1".equals(isPublishing)) {//未在推流则不解析历史记录
            ELog.d(tag, "parseHistoryInfoJsonObject isPublishing:" + isPublishing);
            return null;
        }

        JSONArray broadcast = meta.optJSONArray("broadcast");
        if (broadcast != null && broadcast.length() > 0) {//广播信息
            ArrayList<BroadCastMsg> broadCastMsgList = new ArrayList<>();
            try {
                // A malformed element ends the loop at that point; the messages parsed before it
                // are still sorted and stored.
                for (int i = 0; i < broadcast.length(); i++) {
                    broadCastMsgList.add(new BroadCastMsg(broadcast.getJSONObject(i)));
                }
            } catch (JSONException e) {
                ELog.e(tag, "parseHistoryBroadcast error");
            }
            if (broadCastMsgList.size() > 1) {
                Collections.sort(broadCastMsgList, new Comparator<BroadCastMsg>() {
                    @Override
                    public int compare(BroadCastMsg o1, BroadCastMsg o2) {
                        // Orders by time parsed as an integer, ascending; unlike the comparators
                        // below, this one does not catch a time that is not a number.
                        return Integer.valueOf(o1.getTime()).compareTo(Integer.valueOf(o2.getTime()));
                    }
                });
            }
            roomHistory.setBroadcastMsgs(broadCastMsgList);
        }

        List<String> encryptList = new ArrayList<>();//当前用户所提问题的id
        JSONArray questions = meta.optJSONArray("question");
        if (questions != null && questions.length() > 0) {//问答记录
            List<Question> history = new ArrayList<>();
            for (int i = 0; i < questions.length(); i++) {
                Question question = new Question();
                question.setHistoryQuestion(questions.getJSONObject(i));
                history.add(question);
                // Example: with viewer id "v1", a question asked by "v1" with id "q7" adds "q7" to
                // encryptList, which the answer pass matches against each answer's encryptId.
                if (viewer.getId().equals(question.getQuestionUserId())) {
                    encryptList.add(question.getId());
                }
            }
            if (history.size() > 1) {
                Collections.sort(history, new Comparator<Question>() {
                    @Override
                    public int compare(Question q1, Question q2) {
                        // A time that is not an integer makes the pair compare as equal and is
                        // logged, so the sort still completes.
                        try {
                            return Integer.valueOf(q1.getTime()).compareTo(Integer.valueOf(q2.getTime()));
                        } catch (Exception e) {
                            ELog.e(HistoryInfoRequest.this.tag,
                                    "sort questions error o1 = " + q1.toString() + "  o2 = " + q2.toString());
                        }
                        return 0;
                    }
                });
            }
            roomHistory.setQuestions(history);
        }

        JSONArray answers = meta.optJSONArray("answer");
        // Unlike the other arrays, an empty answer array still sets an empty list on the history.
        if (answers != null) {//回答记录
            List<Answer> history = new ArrayList<>();
            for (int i = 0; i < answers.length(); i++) {
                // getInt and getString throw if an answer lacks isPrivate or encryptId, and that
                // exception is not caught in this method.
                int isPrivate = answers.getJSONObject(i).getInt("isPrivate");
                String encryptId = answers.getJSONObject(i).getString("encryptId");
                // Example: an answer with isPrivate 1 and encryptId "q7" is kept when "q7" came
                // from the viewer's own question and dropped for "q8"; any answer whose isPrivate
                // is not 1 is kept.
                if (isPrivate == 1 && encryptList.contains(encryptId)) {//专属，且是自己的
                    Answer answer = new Answer();
                    answer.setHistoryAnswer((JSONObject) answers.get(i));
                    history.add(answer);
                } else if (isPrivate != 1) {
                    Answer answer = new Answer();
                    answer.setHistoryAnswer((JSONObject) answers.get(i));
                    history.add(answer);
                }
            }
            Collections.sort(history, new Comparator<Answer>() {
                @Override
                public int compare(Answer a1, Answer a2) {
                    try {
                        // Answers are ordered by receive time, not by the time field used for
                        // questions and chat.
                        return Integer.valueOf(a1.getReceiveTime())
                                .compareTo(Integer.valueOf(a2.getReceiveTime()));
                    } catch (Exception e) {
                        ELog.e(HistoryInfoRequest.this.tag,
                                "sort Answer error o1 = " + a1.toString() + "  o2 = " + a2.toString());
                    }
                    return 0;
                }
            });
            roomHistory.setAnswers(history);
        }

        JSONArray chatLog = meta.optJSONArray("chatLog");
        // An absent or empty chat array leaves the chat messages unset rather than set to an empty
        // list.
        if (chatLog != null && chatLog.length() > 0) {//聊天记录
            ArrayList<ChatMessage> history = new ArrayList<>();
            for (int i = 0; i < chatLog.length(); i++) {
                ChatMessage message = new ChatMessage();
                message.setHistoryChat(chatLog.getJSONObject(i));
                history.add(message);
            }
            Collections.sort(history, new Comparator<ChatMessage>() {
                @Override
                public int compare(ChatMessage c1, ChatMessage c2) {
                    try {
                        return Integer.valueOf(c1.getTime()).compareTo(Integer.valueOf(c2.getTime()));
                    } catch (Exception e) {
                        ELog.e(HistoryInfoRequest.this.tag,
                                "sort ChatMessage error o1 = " + c1.toString() + "  o2 = " + c2.toString());
                    }
                    return 0;
                }
            });
            roomHistory.setChatMessages(history);
        }

        JSONArray pageChange = meta.optJSONArray("pageChange");
        if (pageChange != null) {//文档切换记录，只取最后一条
            try {
                // An empty array leaves the page info unset; the chosen entry is stored both
                // parsed and as its raw JSON text.
                if (pageChange.length() > 0) {
                    JSONObject pageChangeJsonObject = pageChange.getJSONObject(pageChange.length() - 1);
                    PageInfo pageInfo = new PageInfo();
                    pageInfo.setHistoryPageInfo(pageChangeJsonObject, true);
                    pageInfo.setJsonString(pageChangeJsonObject.toString());
                    roomHistory.setPageInfo(pageInfo);
                }
            } catch (JSONException e) {
                ELog.e(tag, String.format("historyPageChange:%s", e.toString()));
            }
        }

        JSONArray animationArray = meta.optJSONArray("animation");
        if (animationArray != null) {//动画记录，只取最后一条
            try {
                // An empty array leaves the animation unset, and a malformed last entry is only
                // logged.
                if (animationArray.length() > 0) {
                    JSONObject object = animationArray.getJSONObject(animationArray.length() - 1);
                    roomHistory.setPageAnimation(new ReplayStaticPageAnimation(object));
                }
            } catch (JSONException e) {
                ELog.e(tag, String.format("historyAnimation:%s", e.toString()));
            }
        }

        JSONArray draw = meta.optJSONArray("draw");
        if (draw != null) {//历史课件画笔
            // The draw array is kept unparsed, as its JSON text, even when it is empty.
            roomHistory.setDrawJson(draw.toString());
        }
        return roomHistory;
    }
}
