/*
 * A page of rows plus paging figures, with the server's snake_case JSON names mapped by
 * SerializedName; the setters let code replace rows or adjust the first and last flags.
 */
package com.torlavex.common.mySdk.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 分页数据：{"rows": [...], "total_row": 31, "total_page": 3, "first_page": true, "last_page": false}
 */
public class PageBean<T> {
    /**
     * Null when the JSON has no rows array.
     */
    private List<T> rows;
    @SerializedName("total_row")
    private int totalRow;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("first_page")
    private boolean firstPage;
    @SerializedName("last_page")
    private boolean lastPage;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /**
     * 复制分页信息（不含 rows），以便换成另一种行类型
     */
    @Override
    public PageBean clone() {
        // Built raw with rows left null, so getRows on the copy returns null until setRows gives
        // it rows of the new type.
        PageBean page = new PageBean();
        page.totalRow = totalRow;
        page.totalPage = totalPage;
        page.firstPage = firstPage;
        page.lastPage = lastPage;
        return page;
    }
}
