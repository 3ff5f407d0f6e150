/*
 * Plays one live stream by id. initListener asks LiveViewModel to load the stream for the "id"
 * extra, and initData's observer hands the URL to the player on success. The state label moves
 * from "connecting" while loading to the error message on failure. After that, the player's
 * observer sets "live" on the first frame and "ended" on stop. The player is released in
 * onDestroy.
 */
package com.torlavex.module.college.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.LiveViewModel;

/**
 * 直播间：取直播的拉流地址交给播放器
 */
public class LiveActivity extends BaseActivity {
    private SuperPlayerView playerView;
    private TextView stateText;
    private LiveViewModel viewModel;

    public static void startLive(Activity activity, String id) {
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_live;
    }

    @Override
    public void initView() {
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        headerLayout.setTitle("直播");
        headerLayout.setOnBackClickListener(v -> finish());
        stateText = findViewById(R.id.tv_live_state);
        playerView = findViewById(R.id.view_player);
        // These player events update the label independently of loading; a stop after the first
        // frame replaces "直播中".
        playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver() {
            @Override
            public void onShowFirstFrame() {
                stateText.setText("直播中");
            }

            @Override
            public void onPlayStop() {
                stateText.setText("直播已结束");
            }
        });
    }

    @Override
    public void initData() {
        viewModel = new BaseViewModelProvider(this).get(LiveViewModel.class);
        // This observer gets no activity and its callbacks never call super, so the label alone
        // reports loading and errors.
        viewModel.getStreamUrl().observe(this, new SimpleObserver<String>() {
            @Override
            public void onLoading() {
                stateText.setText("连接中");
            }

            @Override
            public void onError(int code, String message) {
                stateText.setText(message);
            }

            @Override
            public void onSuccess(String url) {
                playerView.play(url);
            }
        });
    }

    @Override
    public void initListener() {
        // The extra is passed on as-is, null included when the activity was not started through
        // startLive.
        viewModel.loadStream(getIntent().getStringExtra("id"));
    }

    @Override
    public void onDestroy() {
        // The player is released before the base class runs its own teardown.
        playerView.release();
        super.onDestroy();
    }
}
