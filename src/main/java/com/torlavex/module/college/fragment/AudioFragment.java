/*
 * Drives audio playback for the current section through the shared player singleton and the
 * activity-scoped chapter view model. When details arrive, it sets the cover and the seek bar
 * maximum, starts playback and then observes player states. A one-second ticker refreshes the
 * progress and time text from initData until releaseResources. Player states feed back into the
 * view model for study tracking and end with a dialog.
 */
package com.torlavex.module.college.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;

import app.college.dialog.PlayCompleteDialog;
import app.common.base.core.player.AudioPlayerManager;
import app.common.core.base.util.TimeUtil;
import player.BasePlayer;

/**
 * 音频小节的播放器：封面、播放/暂停、进度（可拖动）。开始播放记为开始学习，播完记录学习并提示播放下一节
 */
public class AudioFragment extends BaseFragment {
    private HttpImageView coverImage;
    private TextView playButton;
    private TextView timeText;
    private SeekBar progressBar;
    private ChapterDetailsViewModel viewModel;
    private final Observer<BasePlayer.PlayerState> stateObserver = this::onState;
    /**
     * Reposts itself every second on the seek bar's handler, so it keeps running until its
     * callbacks are removed.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showProgress();
            progressBar.postDelayed(this, 1000);
        }
    };

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_audio;
    }

    @Override
    public void initView(View root) {
        coverImage = root.findViewById(R.id.img_cover);
        playButton = root.findViewById(R.id.tv_play);
        timeText = root.findViewById(R.id.tv_time);
        progressBar = root.findViewById(R.id.seek_progress);
        playButton.setOnClickListener(v -> AudioPlayerManager.getInstance().toggle());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar counts seconds while seekTo takes milliseconds, so 75 on the bar seeks
                // to 75000.
                AudioPlayerManager.getInstance().seekTo(seekBar.getProgress() * 1000L);
            }
        });
    }

    @Override
    public void initData() {
        // Using the activity as owner gives the same instance that ChapterDetailsFragment reads,
        // so both react to one details result.
        viewModel = new BaseViewModelProvider(requireActivity()).get(ChapterDetailsViewModel.class);
        viewModel.getDetailLive().observe(getViewLifecycleOwner(), new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean bean) {
                coverImage.loadImage(bean.getCoverUrl());
                // The duration becomes the bar's maximum, which showProgress also prints as the
                // total time.
                progressBar.setMax(bean.getVideoDuration());
                AudioPlayerManager.getInstance().play(requireContext(), bean.getMediaUrl());
                // observed once this section plays, so a state of an earlier one is not taken for it
                AudioPlayerManager.getInstance().getStateData().observe(getViewLifecycleOwner(), stateObserver);
            }
        });
        // The ticker starts at once, before any details arrive, and reads the player position even
        // while nothing is playing.
        progressBar.post(ticker);
    }

    /**
     * 播放状态：开始播放记为开始学习，播完记录学习并提示播放下一节
     */
    private void onState(BasePlayer.PlayerState state) {
        // The label follows isPlaying rather than the state value, so it stays right for states
        // not handled below.
        playButton.setText(AudioPlayerManager.getInstance().isPlaying() ? "暂停" : "播放");
        showProgress();
        if (state == BasePlayer.PlayerState.PLAYING) {
            // Runs each time a PLAYING state arrives, not only the first time.
            viewModel.beginStudy();
        } else if (state == BasePlayer.PlayerState.COMPLETED) {
            viewModel.recordStudy();
            PlayCompleteDialog dialog = new PlayCompleteDialog(requireActivity(), new PlayCompleteDialog.PlayCompleteListener() {
                @Override
                public void onPlayNext() {
                    viewModel.playNext();
                }

                @Override
                public void onRepeat() {
                    // Rewinding comes before the toggle, so playback resumes from zero.
                    AudioPlayerManager.getInstance().seekTo(0);
                    AudioPlayerManager.getInstance().toggle();
                }
            });
            dialog.show();
            viewModel.requestDialogShow(dialog);
        }
    }

    private void showProgress() {
        // Milliseconds are cut down to whole seconds, so 75900 ms gives 75.
        int seconds = (int) (AudioPlayerManager.getInstance().getCurrentPosition() / 1000);
        progressBar.setProgress(seconds);
        timeText.setText(String.format("%s / %s", TimeUtil.format(seconds), TimeUtil.format(progressBar.getMax())));
    }

    @Override
    public void releaseResources() {
        // Removing the ticker ends the one-second loop; without this, the runnable would keep
        // touching the views after release.
        progressBar.removeCallbacks(ticker);
    }
}
