/*
 * Maps one block of a composed template page from JSON with Gson: a block heading and type, one
 * featured item in contentData, a list of items in contentList and the links in linkList.
 * ContentList entries carry course, package and subject fields side by side, and their getters
 * pick title, summary and poster by contentType, using the codes in ContentType. LinkType and
 * LinkState hold int codes for the link type and state carried by LinkInfo. Apart from the
 * LinkInfo constructor, nothing here sets fields after deserialization.
 */
package com.torlavex.module.college.core.data.entity.template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComposeContentBean {

    @SerializedName("content_data")
    private ContentData contentData;
    @SerializedName("content_list")
    private List<ContentList> contentList;
    @SerializedName("link_list")
    private List<LinkInfo> linkList;
    @SerializedName("block_subhead")
    private String contentTypeName;
    @SerializedName("block_type_title")
    private String dataTypeName;
    @SerializedName("type_id")
    private String dataTypeId;
    /**
     * Numeric type code read from type_state; Gson leaves it 0 when the key is absent.
     */
    @SerializedName("type_state")
    private int dataType;
    @SerializedName("course_type_id")
    private String courseTypeId;
    @SerializedName("package_type_id")
    private String packageTypeId;

    public ContentData getContentData() {
        return contentData;
    }

    public List<ContentList> getContentList() {
        return contentList;
    }

    public List<LinkInfo> getLinkList() {
        return linkList;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataTypeId() {
        return dataTypeId;
    }

    public String getCourseTypeId() {
        return courseTypeId;
    }

    public String getPackageTypeId() {
        return packageTypeId;
    }

    /**
     * Featured item; unlike ContentList, its title, summary and poster come from single keys
     * whatever contentType is.
     */
    public static class ContentData {

        @SerializedName("id")
        private String id;
        @SerializedName("content_poster")
        private String contentPoster;
        @SerializedName("content_title")
        private String contentTitle;
        @SerializedName("content_summary")
        private String contentSummary;
        @SerializedName("price_new")
        private double priceNew;
        @SerializedName("content_type")
        private int contentType;
        @SerializedName("content_count")
        private int contentCount;
        @SerializedName("count_sale")
        private int countSale;

        public int getContentCount() {
            return contentCount;
        }

        public String getContentPoster() {
            return contentPoster;
        }

        public String getContentSummary() {
            return contentSummary;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public int getContentType() {
            return contentType;
        }

        public int getCountSale() {
            return countSale;
        }

        public String getId() {
            return id;
        }

        public double getPriceNew() {
            return priceNew;
        }
    }

    /**
     * One list entry whose meaning depends on contentType; only the fields of that kind are read
     * by the title, summary and poster getters.
     */
    public static class ContentList {

        @SerializedName("id")
        private String id;
        @SerializedName("content_type")
        private int contentType;
        @SerializedName("count_pager")
        private int countPager;
        @SerializedName("count_section")
        private int countSection;
        @SerializedName("count_course")
        private String countCourse;
        @SerializedName("count_subject")
        private String countSubject;
        @SerializedName("count_sale")
        private int countSale;
        @SerializedName("package_poster")
        private String packagePoster;
        @SerializedName("package_title")
        private String packageTitle;
        @SerializedName("package_summary")
        private String packageSummary;
        @SerializedName("course_poster")
        private String coursePoster;
        @SerializedName("course_title")
        private String courseTitle;
        @SerializedName("course_summary")
        private String courseSummary;
        @SerializedName("subject_name")
        private String subjectName;
        @SerializedName("price_new")
        private double priceNew;
        @SerializedName("count_question")
        private int countQuestion;

        public int getContentType() {
            return contentType;
        }

        public String getId() {
            return id;
        }

        public int getCountPager() {
            return countPager;
        }

        public String getCountCourse() {
            return countCourse;
        }

        public String getCountSubject() {
            return countSubject;
        }

        public int getCountQuestion() {
            return countQuestion;
        }

        public int getCountSale() {
            return countSale;
        }

        public double getPriceNew() {
            return priceNew;
        }

        /**
         * 1 gives courseTitle, 2 gives packageTitle and 3 gives subjectName; any other value,
         * including 0 when content_type is absent, gives an empty string.
         */
        public String getContentTitle() {
            switch (contentType) {
                case 1:
                    return courseTitle;
                case 2:
                    return packageTitle;
                case 3:
                    return subjectName;
            }
            return "";
        }

        /**
         * Only courses and packages have a summary, so code 3 and unknown codes give an empty
         * string.
         */
        public String getContentSummary() {
            switch (contentType) {
                case 1:
                    return courseSummary;
                case 2:
                    return packageSummary;
            }
            return "";
        }

        /**
         * Same rule as the summary: a poster is returned only for codes 1 and 2.
         */
        public String getContentPoster() {
            switch (contentType) {
                case 1:
                    return coursePoster;
                case 2:
                    return packagePoster;
            }
            return "";
        }
    }

    /**
     * Link shown in a block; Gson can fill it through the no-argument constructor, and the
     * four-argument constructor lets code build links directly.
     */
    public static class LinkInfo {

        public LinkInfo() {
        }

        public LinkInfo(String title, int type, int state, String data) {
            this.title = title;
            this.type = type;
            this.state = state;
            this.data = data;
        }

        @SerializedName("link_title")
        private String title;
        @SerializedName("link_type")
        private int type;
        @SerializedName("link_state")
        private int state;
        @SerializedName("link_data")
        private String data;

        public String getData() {
            return data;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Annotation types used only as holders of int constants, whose members are implicitly public
     * static final; LinkType's values are codes for LinkInfo.type.
     */
    public @interface LinkType {
        int inline = 1;
        int outline = 2;
    }

    /**
     * Codes for LinkInfo.state: 1 to 3 name lists, and 4 to 7 name detail views.
     */
    public @interface LinkState {
        int LIST_COURSE = 1;
        int LIST_BUNDLE = 2;
        int LIST_QUESTION = 3;
        int DETAILS_COURSE = 4;
        int DETAILS_BUNDLE = 5;
        int DETAILS_QUESTION = 6;
        int DETAILS_TEACHER = 7;
    }

    /**
     * Codes matching the switch cases in ContentList's getters, where 3 is the question kind read
     * from subjectName.
     */
    public @interface ContentType {
        int COURSE = 1;
        int BUNDLE = 2;
        int QUESTION = 3;
    }

    /**
     * contentData, contentList and linkList print through their nested classes' toString, which
     * those classes do not override, so their elements show class name and hash code; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "ComposeContentBean{" +
                "contentTypeName='" + contentTypeName + '\'' +
                ", dataTypeName='" + dataTypeName + '\'' +
                ", dataTypeId='" + dataTypeId + '\'' +
                ", dataType=" + dataType +
                ", contentData=" + contentData +
                ", contentList=" + contentList +
                ", linkList=" + linkList +
                ", courseTypeId='" + courseTypeId + '\'' +
                ", packageTypeId='" + packageTypeId + '\'' +
                '}';
    }
}
