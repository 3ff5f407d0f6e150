/*
 * Shows a full-screen video player that plays one URL, a list of URLs in order, or a cached file,
 * depending on which extra the launching intent carries. The static start methods each put one
 * extra, and onCreate checks them in a fixed order. A player event observer moves list playback
 * forward when a video stops and hides the loading overlay on the first frame. The fields
 * currentIndex and playlist are shared between onCreate and playNext. The lifecycle methods pause,
 * resume and release the player, and treat floating-window mode differently.
 */
package com.torlavex.common.mySdk.kit.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torlavex.common.mySdk.R;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

import app.ui.util.CacheFileHelper;

import java.util.ArrayList;
import java.util.List;

public class TxSimplePlayerActivity extends AppCompatActivity
{
    private SuperPlayerView playerView;
    private LinearLayout loadingContainer;
    private HttpImageView logoView;

    /**
     * Index of the next playlist entry to start, not the one now playing: playNext increments it
     * after each play call, so it equals the list size once the last entry has started.
     */
    private int currentIndex;
    private List<String> playlist;
    /**
     * Set only on the cache path of onCreate, together with cachePath, and read again in
     * onDestroy.
     */
    private boolean fromCache;
    private String cachePath;

    private void initViews()
    {
        playerView = findViewById(R.id.video_view);
        loadingContainer = findViewById(R.id.container_loading);
        logoView = findViewById(R.id.img_logo);
        logoView.setAlpha(0.75f);
    }

    /**
     * Used as the dismiss listener of the missing-file dialog; the positive button has no handler
     * of its own, so the button and the back key both end the activity here.
     */
    private void finishOnDismiss(DialogInterface dialog)
    {
        finish();
    }

    /**
     * Example with playlist [a, b]: onCreate plays a and sets currentIndex to 1; the first stop
     * plays b and sets it to 2; the next stop finds 2 < 2 false and shows the toast. For
     * single-URL and cache playback the playlist is empty, so the first stop goes straight to the
     * toast.
     */
    private void playNext()
    {
        if (currentIndex < playlist.size())
        {
            playerView.play(playlist.get(currentIndex));
            currentIndex++;
            // The overlay is shown again for each new entry, and onShowFirstFrame hides it once
            // that entry renders.
            loadingContainer.setVisibility(View.VISIBLE);
        }
        else {
            Toast.makeText(this, "播放完毕", Toast.LENGTH_SHORT).show();
        }
    }

    private static final String EXTRA_URL = "extra_url";
    public static void startWithUrl(Context context, String url)
    {
        Intent intent = new Intent(context, TxSimplePlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    private static final String EXTRA_LIST = "extra_list";
    public static void startWithList(Context context, List<String> list)
    {
        Intent intent = new Intent(context, TxSimplePlayerActivity.class);
        // The list is copied into an ArrayList, which is the type getStringArrayListExtra reads
        // back in onCreate, so callers may pass any List implementation.
        ArrayList<String> realList = new ArrayList<>(list);

        intent.putExtra(EXTRA_LIST, realList);
        context.startActivity(intent);
    }

    private static final String EXTRA_CACHE = "extra_cache";
    public static void startWithCache(Context context, String url)
    {
        Intent intent = new Intent(context, TxSimplePlayerActivity.class);
        intent.putExtra(EXTRA_CACHE, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_simple_player);
        initViews();


        // Hides the status bar at window level; the system UI flags below also hide the navigation
        // bar in immersive sticky mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        Intent intent = getIntent();
        // The playback state is reset on every onCreate, so a recreated activity starts its list
        // from the first entry.
        currentIndex = 0;
        playlist = new ArrayList<>();
        fromCache = false;

        // Only the first matching extra is used, in the order URL, list, cache; with none present
        // nothing plays, but the observers and the logo are still set up.
        if (intent.hasExtra(EXTRA_URL))
        {
            String url = intent.getStringExtra(EXTRA_URL);
            playerView.play(url);
        }
        else if (intent.hasExtra(EXTRA_LIST))
        {
            ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_LIST);
            // If the list is empty, playNext skips playback and shows the completion toast at
            // once.
            playlist.addAll(list);
            playNext();
        }
        else if (intent.hasExtra(EXTRA_CACHE))
        {
            String url = intent.getStringExtra(EXTRA_CACHE);
            fromCache = true;
            cachePath = url;
            // The file is played only when checkCache returns true; otherwise a dialog is shown,
            // and dismissing it finishes the activity.
            if (CacheFileHelper.checkCache(url))
                playerView.play(url);
            else {
                new AlertDialog.Builder(this)
                        .setMessage("文件不存在或已经失效，请删除记录后重新下载")
                        .setPositiveButton("确定", null)
                        .setOnDismissListener((dialog) -> finishOnDismiss(dialog))
                        .create()
                        .show();
            }
        }

        playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver()
        {
            // 播放完成回调
            @Override
            public void onPlayStop()
            {
                super.onPlayStop();
                // Goes through the static helper so the stop event reaches this activity's
                // playNext.
                onPlayerStopped(TxSimplePlayerActivity.this);
            }

            // 视频第一帧显示回调
            @Override
            public void onShowFirstFrame()
            {
                super.onShowFirstFrame();
                getLoadingContainer(TxSimplePlayerActivity.this).setVisibility(View.GONE);
            }
        });

        playerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback()
        {
            //关闭小窗口
            @Override
            public void onClickSmallReturnBtn()
            {
                // Only this callback does anything: the small-window return button closes the
                // activity, and the float and fullscreen callbacks are empty.
                finish();
            }

            //关闭悬浮窗
            @Override
            public void onClickFloatCloseBtn()
            {

            }

            //开始悬浮窗播放
            @Override
            public void onStartFloatWindowPlay()
            {

            }

            //开始全屏播放
            @Override
            public void onStartFullScreenPlay()
            {

            }

            //退出全屏播放
            @Override
            public void onStopFullScreenPlay()
            {

            }
        });

        // Loads the tenant logo from the cached configuration and uses the default drawable as a
        // placeholder.
        logoView.loadImage(TenantConfigBean.getCacheData().getSystem_tenant_logo(), R.drawable.ic_default_logo);
    }

    @Override
    public void onDestroy()
    {
        if (fromCache)
            CacheFileHelper.checkCache(cachePath);
        if (playerView != null)
        {
            playerView.release();
            // After release, the player is reset unless it is in floating-window mode.
            if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) playerView.resetPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // In floating-window mode the player is not paused along with the activity.
        if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) playerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Resumes only a paused player; if it was floating, it is also switched back to window
        // mode.
        if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE)
        {
            playerView.onResume();
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
        }
    }

    /**
     * Static bridges used by the anonymous observer in onCreate to reach playNext and the loading
     * overlay.
     */
    public static void onPlayerStopped(TxSimplePlayerActivity activity)
    {
        activity.playNext();
    }

    public static LinearLayout getLoadingContainer(TxSimplePlayerActivity activity)
    {
        return activity.loadingContainer;
    }
}
