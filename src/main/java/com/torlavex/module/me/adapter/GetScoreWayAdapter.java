/*
 * Fixed list of four ways to earn points, each shown as a title and a description. The rows are
 * built in the constructor rather than loaded from a request.
 */
package com.torlavex.module.me.adapter;

import com.torlavex.common.mySdk.entity.EntranceBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.me.R;

import java.util.Arrays;

/**
 * 获取积分的途径。行的顺序即 GetScoreWayActivity 的点击分支：0 学习（主页第 2 个标签），
 * 1 完善资料（宿主页面），2 社区（主页第 3 个标签），3 邀请好友
 */
public class GetScoreWayAdapter extends HLQuickAdapter<EntranceBean> {

    public GetScoreWayAdapter() {
        // Inserting or reordering entries here shifts every position-based click branch that comes
        // after the change.
        setNewData(Arrays.asList(
                new EntranceBean("学习课程", "每学完一节课程可获得积分"),
                new EntranceBean("完善个人资料", "首次完善个人资料可获得积分"),
                new EntranceBean("参与社区互动", "提问、回答可获得积分"),
                new EntranceBean("邀请好友", "好友通过你的邀请码注册可获得积分")));
    }

    @Override
    public int onLoadLayout() {
        return R.layout.me_item_get_score_way;
    }

    @Override
    public void convert(HLViewHolder holder, EntranceBean item, int position) {
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, item.getDesc());
    }
}
