/*
 * Read-only record filled by JSON parsing; with no setters or constructor, values come only from
 * the parsed data, and missing fields stay null or false.
 */
package com.torlavex.common.mySdk.entity;

/**
 * 讲师.
 */
public class TeacherBean {
    private String id;
    private String name;
    private String summary;
    private String headPortrait;
    private boolean follow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public boolean isFollow() {
        return follow;
    }
}
