/*
 * Plays a downloaded audio file from local storage and drives a player screen around the shared
 * AudioPlayer and AudioPlaylistManager instances. start packs the title, cover and file path into
 * the intent. initListener checks the file with CacheFileHelper, then either plays it or shows a
 * dialog that closes the page on dismissal. Controls are reset and locked by disableControls,
 * wired to the player in initPlayer, and unlocked by enableControls; a section change locks them
 * again until the player reports onPlayBegin. Progress callbacks feed the seek bar and time
 * labels, and a finished drag seeks the player.
 */
package com.torlavex.module.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.me.R;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

import app.common.core.base.audio.AudioPlayer;
import app.common.core.base.audio.AudioPlaylistManager;
import app.common.core.base.view.dialog.LoadingDialog;
import app.ui.util.CacheFileHelper;
import app.common.core.base.util.TimeUtil;
import app.ui.util.ToastUtil;

/**
 * 播放缓存音频的页面
 */
public class CacheAudioPlayerActivity extends BaseActivity implements View.OnClickListener {
	
	private HttpImageView cover;
	private TextView title;
	private ImageView pauseButton;
	private CardView pauseContainer;
	private ImageView previousButton;
	private ImageView nextButton;
	private TextView currentTime;
	private TextView totalTime;
	private SeekBar progress;
	private AudioPlaylistManager audioManager;
	private AudioPlayer player;
	private LoadingDialog loadingDialog;
	/**
	 * Path of the cached file taken from the intent; it is passed to CacheFileHelper again in
	 * onDestroy.
	 */
	private String filePath;
	
	public static void start(Context context, String title, String cover, String filePath) {
		Intent intent = new Intent(context, CacheAudioPlayerActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("file_path", filePath);
		// The cover image source travels under the params key, which initListener reads back.
		intent.putExtra("params", cover);
		context.startActivity(intent);
	}
	
	/**
	 * Left-pads a single digit: 5 gives "05", while 12 stays "12".
	 */
	public String padTwoDigits(long value) {
		// 数字不够两位，补零
		return (value < 10 ? "0" : "") + String.valueOf(value);
	}
	
	/**
	 * Treats duration as whole seconds. For 3725, hours is 1, minutes is 125 / 60 = 2 and seconds
	 * is 5, giving "01:02:05"; for 125 there are no hours, so the result is "02:05".
	 */
	public String formatDuration(long duration) {
		long minutesInHour = 60, secondsInMinute = 60;
		long secondsInHour = minutesInHour * secondsInMinute;
		long hours = duration / secondsInHour;
		long minutes = duration % secondsInHour / minutesInHour;
		long seconds = duration % secondsInHour % minutesInHour % secondsInMinute;
		if (hours == 0) {
			return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
		}
		return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.me_activity_cache_audio_player;
	}
	
	@Override
	public void initData() {
	
	}
	
	@Override
	public void initView() {
		cover = findViewById(R.id.img_cover);
		title = findViewById(R.id.tv_title);
		pauseButton = findViewById(R.id.btn_pause_and_resume);
		pauseContainer = findViewById(R.id.container_pause_and_resume);
		previousButton = findViewById(R.id.btn_previous);
		nextButton = findViewById(R.id.btn_next);
		currentTime = findViewById(R.id.tv_current_time);
		totalTime = findViewById(R.id.tv_total_time);
		progress = findViewById(R.id.progress);
		
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		pauseContainer.setOnClickListener(this);
		progress.setOnSeekBarChangeListener(seekListener);
		loadingDialog = new LoadingDialog(this);
	}
	
	@Override
	public void initListener() {
		Intent intent = getIntent();
		if (intent.hasExtra("file_path")) {
			String titleStr = intent.getStringExtra("title");
			String cover = intent.getStringExtra("params");
			filePath = intent.getStringExtra("file_path");
			
			title.setText(titleStr);
			this.cover.loadImage(cover);
			
			// The shared playlist manager is reset before the cached file starts and before
			// initPlayer attaches this page's chapter listener.
			AudioPlaylistManager.getInstance().reset();
			if (CacheFileHelper.checkCache(filePath)) {
				AudioPlayer.getInstance(getApplicationContext()).play(filePath);
			} else {
				new AlertDialog.Builder(this)
						.setMessage("文件不存在或已经失效，请删除记录后重新下载")
						.setPositiveButton("确定", null)
						.setOnDismissListener(this::onAlertDismiss)
						.create().show();
			}
		}
		
		// Runs even when the file check fails or no file_path extra is present: labels and the bar
		// are zeroed and controls locked, the player and listeners are attached, then the controls
		// are unlocked with the icon matching the current play state.
		this.disableControls();
		this.initPlayer();
		this.enableControls();
	}
	
	private void onAlertDismiss(DialogInterface dialog) {
		finish();
	}
	
	/**
	 * Dragging only updates the current-time label; the player seeks once, when the touch ends, to
	 * the bar's final position.
	 */
	private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				currentTime.setText(TimeUtil.format(progress));
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			player.seekTo(seekBar.getProgress());
		}
	};
	
	private void disableControls() {
		currentTime.setText("00:00");
		totalTime.setText("00:00");
		// A max of 0 empties the bar until the first progress callback sets the real length.
		progress.setMax(0);
		pauseContainer.setClickable(false);
		nextButton.setClickable(false);
		previousButton.setClickable(false);
	}
	
	private void enableControls() {
		pauseContainer.setClickable(true);
		nextButton.setClickable(true);
		previousButton.setClickable(true);
		// Reads player, so it must run only after initPlayer has assigned it.
		this.updatePlayPauseIcon();
	}
	
	@Override
	public void onClick(View v) {
		// Next and previous go through the playlist manager, while the middle button toggles the
		// player and refreshes its icon at once.
		if (v == nextButton) {
			audioManager.playNext();
			return;
		}
		
		if (v == previousButton) {
			audioManager.playPrevious();
			return;
		}
		
		if (v == pauseContainer) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.resume();
			}
			this.updatePlayPauseIcon();
			return;
		}
	}
	
	/**
	 * 更新暂停按钮的图标
	 */
	private void updatePlayPauseIcon() {
		// The icon follows the player's state each time this is called, not a local flag.
		if (player.isPlaying()) {
			pauseButton.setImageResource(R.drawable.ic_play_state_play);
		} else {
			pauseButton.setImageResource(R.drawable.ic_play_state_pause);
		}
	}
	
	private void initPlayer() {
		if (audioManager == null) {
			audioManager = AudioPlaylistManager.getInstance();
		}
		
		audioManager.setChapterListener(chapterListener);
		// If the playlist is still loading when the page opens, the loading dialog stays up until
		// onPlayBegin dismisses it.
		if (audioManager.isLoading()) {
			loadingDialog.show();
		}
		
		if (player == null) {
			player = AudioPlayer.getInstance(getApplicationContext());
		}
		
		player.setPlayerEventObserver(new MyTxPlayerEventObserver() {
			@Override
			public void onPlayBegin(String path) {
				super.onPlayBegin(path);
				loadingDialog.dismiss();
				enableControls();
			}
			
			@Override
			public void onPlayLoading() {
				super.onPlayLoading();
				loadingDialog.show();
			}
			
			@Override
			public void onPlayProgress(long current, long total) {
				super.onPlayProgress(current, total);
				// total is cast to int for the bar, so max, progress and the value handed to
				// seekTo after a drag all share the player's units.
				progress.setMax((int) total);
				totalTime.setText(formatDuration(total));
				
				progress.setProgress((int) current);
				currentTime.setText(formatDuration(current));
			}
		});
	}
	
	/**
	 * A section change zeroes and locks the controls until the next onPlayBegin; reaching the end
	 * only shows a toast.
	 */
	private final AudioPlaylistManager.ChapterListener chapterListener = new AudioPlaylistManager.ChapterListener() {
		@Override
		public void onSectionChanged(ChapterBean.SectionBean data) {
			disableControls();
		}
		
		@Override
		public void onComplete() {
			ToastUtil.show("没有更多音频了");
		}
	};
	
	@Override
	public void onDestroy() {
		// Marks the playlist manager inactive and releases the player before the base teardown;
		// player is assigned in initPlayer, which initListener calls on every path.
		CacheFileHelper.checkCache(filePath);
		AudioPlaylistManager.getInstance().setActive(false);
		player.release();
		super.onDestroy();
	}
}
