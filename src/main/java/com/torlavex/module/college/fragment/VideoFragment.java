/*
 * Plays the section held by the activity-scoped ChapterDetailsViewModel and reports study progress
 * back to it. Each detail value starts playback through VideoPlayerManager; the first frame calls
 * beginStudy, and the end of playback calls recordStudy and shows a dialog whose choices play the
 * next section or reload the current details.
 */
package com.torlavex.module.college.fragment;

import android.view.View;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;

import app.college.dialog.PlayCompleteDialog;
import app.common.base.core.player.VideoPlayerManager;

/**
 * 视频（录播、回放）小节的播放器：按清晰度播放。出第一帧记为开始学习，播完记录学习并提示播放下一节
 */
public class VideoFragment extends BaseFragment {
    private SuperPlayerView playerView;
    private ChapterDetailsViewModel viewModel;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_video;
    }

    @Override
    public void initView(View root) {
        playerView = root.findViewById(R.id.super_player_view);
        playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver() {
            @Override
            public void onShowFirstFrame() {
                // viewModel is set in initData; these callbacks only come after playback, which
                // that observer starts.
                viewModel.beginStudy();
            }

            @Override
            public void onPlayStop() {
                viewModel.recordStudy();
                PlayCompleteDialog dialog = new PlayCompleteDialog(requireActivity(), new PlayCompleteDialog.PlayCompleteListener() {
                    @Override
                    public void onPlayNext() {
                        viewModel.playNext();
                    }

                    @Override
                    public void onRepeat() {
                        // Reloading the details delivers a new value to the observer, which plays
                        // the section again.
                        viewModel.loadDetail();
                    }
                });
                dialog.show();
                viewModel.requestDialogShow(dialog);
            }
        });
    }

    @Override
    public void initData() {
        // Shared with the activity, so the section it loads decides what plays here.
        viewModel = new BaseViewModelProvider(requireActivity()).get(ChapterDetailsViewModel.class);
        viewModel.getDetailLive().observe(getViewLifecycleOwner(), new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean bean) {
                VideoPlayerManager.getInstance(requireContext()).play(playerView, bean.buildSuperPlayerModel());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused and resumed together with the fragment.
        playerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
    }
}
