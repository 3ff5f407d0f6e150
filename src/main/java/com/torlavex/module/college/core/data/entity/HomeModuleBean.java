/*
 * Because data is declared as Object, Gson parses block_data into a generic tree of maps and
 * lists. convert later turns that tree into a concrete type chosen by the caller.
 */
package com.torlavex.module.college.core.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * 首页模块：type 为栏目类型，templateId 为模板，data 按类型转换
 */
public class HomeModuleBean {
    @SerializedName("block_type")
    private String type;
    @SerializedName("template_id")
    private String templateId;
    @SerializedName("block_title")
    private String title;
    @SerializedName("block_subhead")
    private String subTitle;
    @SerializedName("more_position")
    private int morePosition;
    @SerializedName("block_data")
    private Object data;

    /**
     * The data converted to the given type, or null when it does not fit.
     */
    public <T> T convert(Gson gson, TypeToken<T> token) {
        try {
            // Re-serialises the generic tree to JSON and parses it again as the requested type, so
            // a list of maps becomes, for example, a List of CourseBean if the token asks for it.
            // A mismatch throws JsonParseException and yields null; null data also yields null.
            return gson.fromJson(gson.toJson(data), token.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getMorePosition() {
        return morePosition;
    }

    public Object getData() {
        return data;
    }
}
