package com.torlavex.module.college.core.data.entity;

/**
 * 聊天室成员
 */
public class ChatRoomMemberBean {
}
