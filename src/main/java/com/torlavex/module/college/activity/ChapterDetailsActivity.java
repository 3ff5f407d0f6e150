/*
 * Plays one course section, audio or video, above a details fragment, and switches between a
 * portrait layout with a 16:9 player area and a full-screen landscape layout when the device
 * rotates. The static launch helpers put the type, course id, section id and flags into the
 * intent; initListener reads them into ChapterDetailsViewModel, adds ChapterDetailsFragment and
 * starts the load. Each loaded detail swaps in the player fragment for the view model's current
 * type and sets the title. Dialog events from the view model re-apply the immersive system UI
 * flags.
 */
package com.torlavex.module.college.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.LockableNestedScrollView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.fragment.AudioFragment;
import com.torlavex.module.college.fragment.ChapterDetailsFragment;
import com.torlavex.module.college.fragment.VideoFragment;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.ChapterViewModel;

import app.common.base.core.player.VideoPlayerManager;
import app.ui.util.DisplayUtil;
import app.ui.util.ToastUtil;
import app.util.Logger;

/**
 * 视频播放界面
 */
public class ChapterDetailsActivity extends BaseActivity implements OnClickListener {

  /**
   * Holds the player fragment; initView, showPlayerFragment and updateLayoutForOrientation change
   * its layout params in place.
   */
  private FrameLayout contentContainer;

  private ImageView shareButton;
  private ImageView downloadButton;
  private TextView titleText;
  private LockableNestedScrollView scrollView;
  private ViewGroup header;
  private ImageView backButton;
  private FrameLayout infoContainer;

  private ChapterDetailsViewModel viewModel;
  /**
   * Every player fragment is added under this one tag in container_content, so a replace swaps the
   * previous player out.
   */
  private static final String playerFragmentTag = "com.torlavex.module.college.player";

  /**
   * Hides both system bars while laying content behind them; with IMMERSIVE an edge swipe clears
   * the hide flags, and the dialog observers in initData call this again.
   */
  private void setImmersiveUi() {
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE);
  }

  /**
   * Audio gets a wrap-content height. Video and type 5 first release the shared VideoPlayerManager
   * and then use a 16:9 height. Any other type installs an empty Fragment and leaves the height
   * unchanged. Width -1 is MATCH_PARENT.
   */
  private void showPlayerFragment(int type) {
    Fragment fragment = new Fragment();
    ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
    layoutParams.width = -1;
    if (type == ChapterViewModel.TYPE_AUDIO) {
      fragment = AudioFragment.newInstance();
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else if (type == ChapterViewModel.TYPE_VIDEO) {
      VideoPlayerManager.getInstance(getApplicationContext()).release();
      fragment = VideoFragment.newInstance();
      // 16:9 from the screen width, truncated: a 1080 px wide screen gives 1080 * 9 / 16 = 607.5,
      // so 607.
      layoutParams.height = (int) (DisplayUtil.getScreenWidth(this) * 9f / 16f);
    } else if (type == 5) {
      VideoPlayerManager.getInstance(getApplicationContext()).release();
      fragment = VideoFragment.newInstance();
      layoutParams.height = (int) (DisplayUtil.getScreenWidth(this) * 9f / 16f);
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.container_content, fragment, playerFragmentTag);
    // commitNow attaches the player before this method returns, unlike the asynchronous commit in
    // initListener.
    transaction.commitNow();
  }

  /**
   * Keeps the layout-behind flags but drops the hide flags, so the bars are visible again.
   */
  private void setNormalUi() {
    getWindow().getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
  }

  /**
   * Puts type 2 with preview false and no "status" extra, so initListener reads canSee as false.
   */
  public static void launchAudio(Context context, String courseId, String sectionId) {
    Intent intent = new Intent(context, ChapterDetailsActivity.class);
    intent.putExtra("type", 2);
    intent.putExtra("id", courseId);
    intent.putExtra("id2", sectionId);
    intent.putExtra("params", false);
    intent.putExtra("audio_controller", true);
    context.startActivity(intent);
  }

  /**
   * Differs from launchWithStatus only in "params", which initListener reads as isPreview: true
   * here, false there.
   */
  public static void launchWithParams(Context context,
      String courseId,
      String sectionId,
      int type,
      boolean canSee) {
    Intent intent = new Intent(context, ChapterDetailsActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("id", courseId);
    intent.putExtra("id2", sectionId);
    intent.putExtra("params", true);
    intent.putExtra("status", canSee);
    context.startActivity(intent);
  }

  public static void launchWithStatus(Context context,
      String courseId,
      String sectionId,
      int type,
      boolean canSee) {
    Intent intent = new Intent(context, ChapterDetailsActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("id", courseId);
    intent.putExtra("id2", sectionId);
    intent.putExtra("params", false);
    intent.putExtra("status", canSee);
    context.startActivity(intent);
  }

  /**
   * Portrait restores the bars, sets a 16:9 player height, shows the info and header and enables
   * scrolling; landscape does the reverse, disabling scrolling and sizing the player to the full
   * screen. Other orientation values change nothing.
   */
  private void updateLayoutForOrientation() {
    int orientation = getResources().getConfiguration().orientation;
    //竖屏
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      //全屏修改 1
      setNormalUi();
      //全屏修改 2
      immersionBar.fitsSystemWindows(true).barColor(R.color.white).init();
      //全屏修改 3
      ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
      layoutParams.height = (int) (DisplayUtil.getScreenWidth(this) * 9f / 16f);
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      //全屏修改 4
      infoContainer.setVisibility(View.VISIBLE);
      //全屏修改 5
      header.setVisibility(View.VISIBLE);

      scrollView.setScrollable(true);
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      //全屏修改 2
      immersionBar.fitsSystemWindows(false).init();
      scrollView.setScrollable(false);
      //全屏修改 1
      setImmersiveUi();
      //全屏修改 3
      ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
      // Screen width and height are read after rotation, so the player fills the landscape screen.
      layoutParams.width = DisplayUtil.getScreenWidth(this);
      layoutParams.height = DisplayUtil.getScreenHeight(this);
      //全屏修改 4
      infoContainer.setVisibility(View.GONE);
      //全屏修改 5
      header.setVisibility(View.GONE);
    }
  }

  //<editor-fold desc="判断是否是奇特的设备">
  public boolean isStrangeDevice() {
    // Compares Build.DEVICE without case. Because && binds tighter than ||, the Meitu manufacturer
    // check applies only to "V4" and the Meizu check only to "m1metal"; the other names match on
    // the device alone. The result is logged on every call.
    String device = Build.DEVICE;
    boolean isStrange = false;
    if ("mx5".equalsIgnoreCase(device)
        || "Redmi Note2".equalsIgnoreCase(device)
        || "Z00A_1".equalsIgnoreCase(device)
        || "hwH60-L02".equalsIgnoreCase(device)
        || "hermes".equalsIgnoreCase(device)
        || "V4".equalsIgnoreCase(device)
        && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)
        || "m1metal".equalsIgnoreCase(device) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
      isStrange = true;
    }
    Logger.log(" Build.Device = " + device + " , isStrange = " + isStrange);
    return isStrange;
  }
  //</editor-fold>

  @Override
  public void onClick(View view) {
    if (view == shareButton) {

    } else if (view == downloadButton) {

    } else if (view.getId() == R.id.img_back) {
      finish();
    }
  }

  public static void noOp() {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // 设备发生旋转的时候
    updateLayoutForOrientation();
  }

  @Override
  public void initListener() {
    Intent intent = getIntent();
    // With no intent there is nothing to load; returning here keeps the view model uninitialised.
    if (intent == null) {
      ToastUtil.show("请调用 静态方法 startActivity");
      finish();
      return;
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // A fresh ChapterDetailsFragment replaces any fragment already in container_info.
    ChapterDetailsFragment fragment = new ChapterDetailsFragment();
    transaction.replace(R.id.container_info,
        fragment,
        ChapterDetailsFragment.class.getSimpleName());
    transaction.commit();

    // Missing extras default to type -1, isPreview false and canSee false.
    int type = intent.getIntExtra("type", -1);
    String courseId = intent.getStringExtra("id");
    String sectionId = intent.getStringExtra("id2");
    boolean isPreview = intent.getBooleanExtra("params", false);
    boolean canSee = intent.getBooleanExtra("status", false);

    // init must come before loadDetail, which works from the values stored here. initListener
    // dereferences viewModel, so initData must already have run.
    viewModel.init(type, courseId, sectionId, isPreview, canSee);
    viewModel.loadDetail();
  }

  @Override
  public int getLayoutId() {
    return R.layout.college_activity_chapter_details;
  }

  @Override
  public void initData() {
    viewModel = new BaseViewModelProvider(this).get(ChapterDetailsViewModel.class);
    viewModel.getDetailLive().observe(this, new SimpleObserver<ChapterDetailsBean>(this) {
      @Override
      public void onSuccess(ChapterDetailsBean chapterDetailsBean) {
        super.onSuccess(chapterDetailsBean);
        // The player is chosen from the section's type (the intent's "type", or the next
        // section's after "play next"), not from a player that may not have played yet.
        int type = viewModel.getType();
        showPlayerFragment(type);
        titleText.setText(chapterDetailsBean.getTitle());
      }
    });
    viewModel.getDialogState().observe(this, new Observer<Dialog>() {
      @Override
      public void onChanged(Dialog dialog) {
        // Ignores the emitted dialog and hides the bars again, whatever the current orientation.
        setImmersiveUi();
      }
    });
    viewModel.getRequestDialog().observe(this, new Observer<Dialog>() {
      @Override
      public void onChanged(Dialog dialog) {
        // Same as the dialog-state observer: any requested dialog re-applies the immersive flags.
        setImmersiveUi();
      }
    });
  }

  @Override
  public void initView() {
    scrollView = findViewById(R.id.container_scroll);
    downloadButton = findViewById(R.id.header_download_video);
    shareButton = findViewById(R.id.header_img_share);
    backButton = findViewById(R.id.img_back);
    contentContainer = findViewById(R.id.container_content);
    infoContainer = findViewById(R.id.container_info);
    titleText = findViewById(R.id.tv_header_title);
    header = findViewById(R.id.container_header);

    backButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    titleText.setText("章节详情");

    ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
    layoutParams.width = -1;
    // Sets the initial 16:9 player area before any detail has loaded; width -1 is MATCH_PARENT.
    layoutParams.height = (int) (DisplayUtil.getScreenWidth(this) * 9f / 16f);
  }

  @Override
  public void initStatusBar() {
  }
}
