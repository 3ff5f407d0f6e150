/*
 * Bridges chat socket events to a DWLiveListener, and sends chat messages out through the same
 * client. Each listen method registers one named event on the passed client. Its handler checks
 * templateInfo.hasChat(), except for custom_message, parses the first argument as JSON where
 * needed, and posts the listener call through the shared mainHandler. The send methods work the
 * other way round: they check the same chat flag, report the no-permission text to the listener
 * when chat is off, and otherwise emit the payload on the client.
 */
package com.bokecc.sdk.mobile.live.events;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.core.pusher.PlayerMetrics;
import com.bokecc.sdk.mobile.live.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatHandler {

    private static final String TAG = "SocketChatHandler";
    /**
     * 属性
     */
    private Handler mainHandler;

    {
        // Created in an instance initializer, so each ChatHandler gets a Handler on the main
        // looper. Every listener callback below is posted through it, so it runs on the UI thread
        // rather than on the thread that delivered the socket event.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    //没有聊天权限提示
    private static final String noChatPermissionMessage = "您没有聊天的权限";

    /**
     * 监听聊天记录管理
     *
     * @param listener
     * @param socketClient
     */
    public void listenChatLogManage(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        // When the listener or client is null, nothing is registered, so later chat_log_manage
        // events never reach any listener.
        if (listener == null || socketClient == null) {
            return;
        }
        socketClient.on("chat_log_manage", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                // The chat flag is read on each incoming event, not at registration. When it is
                // false, the event is dropped before any parsing or callback.
                if (!templateInfo.hasChat())
                    return;
                // Only the first argument is used, and it is passed on as its raw string form
                // without JSON parsing, unlike the other chat events here.
                final String message = args[0].toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChatMessageStatus(message);
                    }
                });
            }
        });
    }

    /**
     * 监听私聊
     *
     * @param listener
     * @param socketClient
     */
    public void listenPrivateChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        socketClient.on("private_chat", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    // The first argument's string form is parsed as JSON, and PrivateChatInfo is
                    // built from that object. A malformed payload throws JSONException, which is
                    // logged through ELog, and the listener gets no callback for that event.
                    JSONObject data = new JSONObject(args[0].toString());
                    final PrivateChatInfo privateChatInfo = new PrivateChatInfo(data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPrivateChat(privateChatInfo);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听自身私聊
     *
     * @param listener
     * @param socketClient
     */
    public void listenSelfPrivateChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        // Same parse-and-post flow as listenPrivateChat, but on the private_chat_self event and
        // ending in onPrivateChatSelf.
        socketClient.on("private_chat_self", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    final PrivateChatInfo privateChatInfo = new PrivateChatInfo(data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPrivateChatSelf(privateChatInfo);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听公聊
     *
     * @param listener
     * @param socketClient
     */
    public void listenPublicChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null) {
            return;
        }
        // Public chat arrives on chat_message, the same event name the two send methods below emit
        // on.
        socketClient.on("chat_message", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    // ChatMessage is built with the flag true. listenSilenceUserChat builds its
                    // messages the same way, so both callbacks receive identically constructed
                    // objects.
                    final ChatMessage msg = new ChatMessage(data, true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPublicChatMessage(msg);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听禁言用户聊天消息事件
     *
     * @param listener
     * @param socketClient
     */
    public void listenSilenceUserChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        // Same flow as listenPublicChat, but for silence_user_chat_message. Here templateInfo is
        // also checked at registration, so a null template means no handler is installed.
        socketClient.on("silence_user_chat_message", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    final ChatMessage msg = new ChatMessage(data, true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSilenceUserChatMessage(msg);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 监听自定义消息事件
     */
    public void listenCustomMessage(final DWLiveListener listener, PlayerMetrics socketClient) {
        if (listener == null || socketClient == null) {
            return;
        }
        // Custom messages are not gated on the chat flag, and the method takes no TemplateInfo, so
        // they are delivered even when chat is off.
        socketClient.on("custom_message", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    // getString throws JSONException when the message key is absent. Such a
                    // payload is logged and skipped, with no callback.
                    final String message = data.getString("message");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCustomMessage(message);
                        }
                    });
                } catch (JSONException e) {
                    ELog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 解除禁言事件
     */
    public void listenUnbanChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        socketClient.on("unban_chat", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // getInt throws when mode is missing or not numeric. The catch prints the
                    // stack trace instead of logging through ELog, and onUnBanChat is not called.
                    final int mode = jsonObject.getInt("mode");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUnBanChat(mode);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 禁言事件
     */
    public void listenBanChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        socketClient.on("ban_chat", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // Same shape as listenUnbanChat. Only the integer mode is taken from the
                    // payload and handed to onBanChat.
                    final int mode = jsonObject.getInt("mode");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBanChat(mode);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 监听 ban_delete_chat 事件
     */
    public void listenBanDeleteChat(final DWLiveListener listener, PlayerMetrics socketClient, final TemplateInfo templateInfo) {
        if (listener == null || socketClient == null || templateInfo == null) {
            return;
        }
        socketClient.on("ban_delete_chat", new SocketEventListener() {
            @Override
            public void call(Object... args) {
                if (!templateInfo.hasChat())
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(args[0].toString());
                    // has() is checked first, so a payload without viewerId returns quietly
                    // instead of throwing into the catch. The listener is not told either way.
                    if (!jsonObject.has("viewerId"))
                        return;
                    final String viewerId = jsonObject.getString("viewerId");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBanDeleteChat(viewerId);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送聊天信息
     *
     * @param listener
     * @param socketClient
     * @param msg
     */
    public void sendPublicChat(DWLiveListener listener, PlayerMetrics socketClient, TemplateInfo templateInfo, String msg) {
        // Without a client or template, nothing is sent and the listener hears nothing. The
        // permission text is reported only when a template exists and its chat flag is false.
        if (socketClient == null || templateInfo == null) {
            return;
        }
        if (!templateInfo.hasChat()) {
            if (listener != null) {
                listener.onInformation(noChatPermissionMessage);
            }
            return;
        }
        // Sent with emitNoBuffer, whereas sendPublicChatMessage below uses emit on the same
        // chat_message event. Apart from that call, the two methods follow the same checks and
        // return paths.
        socketClient.emitNoBuffer("chat_message", msg);
    }

    /**
     * 公聊
     *
     * @param listener
     * @param socketClient
     * @param msg
     */
    public void sendPublicChatMessage(DWLiveListener listener, PlayerMetrics socketClient, TemplateInfo templateInfo, String msg) {
        if (socketClient == null || templateInfo == null) {
            return;
        }
        if (!templateInfo.hasChat()) {
            if (listener != null) {
                listener.onInformation(noChatPermissionMessage);
            }
            return;
        }
        socketClient.emit("chat_message", msg);
    }


    /**
     * 私聊
     *
     * @param listener
     * @param socketClient
     * @param viewer
     * @param toUserId
     * @param msg
     */
    public void sendPrivateChat(DWLiveListener listener, PlayerMetrics socketClient, TemplateInfo templateInfo,
                                Viewer viewer, String toUserId, String msg) {
        // A null viewer also stops the send silently, because the sender id and name come from it.
        if (socketClient == null || templateInfo == null || viewer == null) {
            return;
        }
        if (!templateInfo.hasChat()) {
            if (listener != null) {
                listener.onInformation(noChatPermissionMessage);
            }
            return;
        }
        // The outgoing record takes the viewer's id and name, the fixed role "student", the target
        // id, the text and the current time from TimeUtil. Its JSON string form is then emitted on
        // private_chat.
        PrivateChatInfo privateChatInfo = new PrivateChatInfo();
        privateChatInfo.setFromUserId(viewer.getId())
                .setFromUserName(viewer.getName())
                .setFromUserRole("student")
                .setToUserId(toUserId)
                .setMsg(msg)
                .setTime(TimeUtil.getCurrentTime());
        socketClient.emit("private_chat", privateChatInfo.getPrivateChatJsonStr());
    }

}
