/*
 * Parses a red packet ranking payload. Total and remaining amounts are kept as strings, alongside
 * a participant count and a list of per-user entries sorted by amount, largest first. The
 * constructor builds each RedPacketRankBean from the rankList array and then sorts the list once,
 * so getRankList returns that order until setRankList replaces it. RedPacketRankBean is an inner
 * class, so each instance is tied to an enclosing RedPacketRankInfo.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 红包排行数据
 */
public class RedPacketRankInfo {

    /**
     * 发送红包总人数
     */
    private int userCount;
    /**
     * 发送红包总额
     */
    private String totalAmount;
    /**
     * 剩余红包总额
     */
    private String remainAmount;
    /*
    * 红包排行列表
    * */
    private List<RedPacketRankBean> rankList;

    /**
     * A null object leaves every field at its default. rankList is also null whenever the key is
     * absent, so callers of getRankList must allow for null.
     */
    public RedPacketRankInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("totalAmount")) {
            totalAmount = jsonObject.optString("totalAmount");
        }

        if (jsonObject.has("remainAmount")) {
            remainAmount = jsonObject.optString("remainAmount");
        }

        if (jsonObject.has("userCount")) {
            userCount = jsonObject.optInt("userCount");
        }

        if (jsonObject.has("rankList")) {
            JSONArray array = jsonObject.optJSONArray("rankList");
            rankList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that array.get rejects with JSONException is logged and skipped, so
                // the list can be shorter than the array.
                try {
                    JSONObject object = (JSONObject) array.get(i);
                    RedPacketRankBean rankBean = new RedPacketRankBean(object);
                    rankList.add(rankBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (rankList != null && rankList.size() > 1) {
                //数据排序 (按金额降序)
                Collections.sort(this.rankList, new Comparator<RedPacketRankBean>() {
                    @Override
                    public int compare(RedPacketRankBean bean1, RedPacketRankBean bean2) {
                        // bean2 minus bean1 is positive when the second amount is larger, which
                        // puts it first: amounts 5, 20, 12 come out as 20, 12, 5. Collections.sort
                        // is stable, so equal amounts keep their JSON order.
                        return bean2.getAmount() - bean1.getAmount();
                    }
                });
            }
        }
    }

    public List<RedPacketRankBean> getRankList() {
        return rankList;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setRankList(List<RedPacketRankBean> rankList) {
        this.rankList = rankList;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    @Override
    public String toString() {
        return "RedPacketRankInfo{" +
                "userCount=" + userCount +
                ", totalAmount='" + totalAmount + '\'' +
                ", remainAmount='" + remainAmount + '\'' +
                ", rankList=" + rankList +
                '}';
    }

    /**
     * One ranking row: user name, user id and the integer amount grabbed. Keys absent from the
     * JSON leave the fields null or 0.
     */
    public class RedPacketRankBean {
        /**
         * 用户名字
         */
        private String userName;
        /**
         * 抢到的金额
         */
        private int amount;
        /**
         * 用户id
         */
        private String userId;

        public RedPacketRankBean(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("userName")) {
                userName = jsonObject.optString("userName");
            }
            if (jsonObject.has("amount")) {
                amount = jsonObject.optInt("amount");
            }
            if (jsonObject.has("userId")) {
                userId = jsonObject.optString("userId");
            }

        }

        public int getAmount() {
            return amount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * userId is left out of this text.
         */
        @Override
        public String toString() {
            return "RedPacketRankBean{" +
                    "userName='" + userName + '\'' +
                    ", amount=" + amount +
                    '}';
        }
    }

}
