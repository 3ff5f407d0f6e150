/*
 * A RelativeLayout that shows a live or replay document on either a DocImageView or one web view,
 * which is X5 or the system view as chosen at construction, plus an optional cover view. As a
 * DocViewHandler it receives document events such as page changes, animations, draw paths and
 * history metadata, and forwards each one to whichever web view currently exists. In live normal
 * mode it delays page, animation and draw events by a time based on the room's delay time, and
 * applies replay events at once. Background color, scale type, scrollability and listener are kept
 * in fields so that views created later pick them up, and they are also pushed to existing views.
 * onSetBackgroundBitmap switches to image mode by removing both web views on a later UI pass, and
 * release tears the views down.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWPlayScene;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.doc.DocViewHandler;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocView extends RelativeLayout implements DocViewHandler {

    private static final String TAG = DocView.class.getSimpleName();

    // Delay before live doc events are applied, chosen by the room's delay time
    private static final int SHORT_DELAY_MS = 1300;
    /**
     * SHORT_DELAY_MS is used only when the room's delay time equals 0; any other value, for
     * example 5, gives 3000 ms.
     */
    private static final int LONG_DELAY_MS = 3000;

    private DocImageView mImageView;
    private X5DocWebView mX5DocWebView;
    private CoverView mCoverView;
    private DocWebView mWebView;
    private int mWidth;
    private int mHeight;
    /**
     * Read once at construction; most forwards to the X5 view require this flag as well as a
     * non-null view.
     */
    private boolean isX5Enabled;

    /**
     * When true, the cover is shown on detach and hidden 1000 ms after attach, but only once
     * addCoverView has created it.
     */
    private boolean isCoverEnabled;

    private DocViewEventListener mDocViewListener;
    /**
     * Color string kept so that views created later receive it; the image view gets it through
     * Color.parseColor.
     */
    private String mBackgroundColor;

    private DWLive.DocModeType mDocModeType = DWLive.DocModeType.NORMAL_MODE;

    private TextView mTextView;
    /**
     * Last page-change JSON string, set by onChangePage or built from history metadata; it is sent
     * again when the mode switches back to normal.
     */
    private String mCurrentPage = null;
    /**
     * Null means newly created views keep their own default scale type.
     */
    private ScaleType mScaleType;

    private boolean mScrollable = true;

    public enum ScaleType {
        CENTER_INSIDE, FIT_XY, CROP_CENTER
    }

    /**
     * Stored by setDocViewListener and handed to each web view as it is created.
     */
    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int pageIndex);
    }

    /**
     * The numeric codes do not follow declaration order, for example DOC_DP_IMAGE_COMPLETE is 2
     * but declared fifth, so use value and not ordinal().
     */
    public enum DocEvent {
        DOC_DP_LOAD_COMPLETE(0),
        DOC_DP_LOAD_ERROR(3),
        DOC_DP_ANIMATION_COMPLETE(1),
        DOC_DP_ANIMATION_ERROR(5),
        DOC_DP_IMAGE_COMPLETE(2),
        DOC_DP_IMAGE_ERROR(4),
        DOC_DP_WHITEBOARD_ERROR(6),
        DOC_DP_RELOAD_COMPLETE(7),
        DOC_DP_RELOAD_ERROR(8);

        public int value;

        DocEvent(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Posted from onAttachedToWindow; the null check covers attaches that happen before any cover
     * exists.
     */
    private final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCoverView != null) {
                getCoverImage().setVisibility(View.GONE);
            }
        }
    };

    public DocView(Context context) {
        super(context);
        initWebViews(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViews(context);
    }

    public DocView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebViews(context);
    }

    private void initWebViews(Context context) {

        // Only one web engine is created, chosen by the engine's X5 setting. The image view is
        // added first, and adding the web view then hides it.
        isX5Enabled = DWLiveEngine.getInstance().isEnableX5();
        addImageView();

        // Only the engine matching isX5Enabled is created here, so forwards that check both the
        // field and the flag reach that one view.
        if (isX5Enabled) {
            addX5WebView();
        } else {
            addWebView();
        }
    }

    public void enableCover(boolean enable) {
        isCoverEnabled = enable;
    }


    /**
     * Any previous cover is removed first, so at most one cover is attached at a time.
     */
    public void addCoverView() {
        if (getContext() == null) {
            return;
        }

        if (mCoverView != null) {
            removeView(mCoverView);
        }

        mCoverView = new CoverView(getContext());
        mCoverView.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;

        addView(mCoverView, params);
        // Starts hidden; onDetachedFromWindow makes it visible when covering is enabled.
        mCoverView.setVisibility(GONE);
    }

    public void addImageView() {

        if (getContext() == null) {
            return;
        }

        // Only one image view is ever created
        if (mImageView != null) {
            return;
        }

        mImageView = new DocImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        mImageView.setLayoutParams(layoutParams);

        // Maps the SDK scale type to the ImageView one: FIT_XY to FIT_XY, CROP_CENTER to
        // CENTER_CROP, and anything else (CENTER_INSIDE) to FIT_CENTER. When no type is stored,
        // the default is kept.
        if (mScaleType != null) {
            if (mScaleType == ScaleType.FIT_XY) {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            } else if (mScaleType == ScaleType.CROP_CENTER) {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            } else {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            }
        }

        if (mBackgroundColor != null) {
            mImageView.setBackgroundColor(Color.parseColor(mBackgroundColor));
        }

        addView(mImageView);

        // Children added later draw on top, so the text view is raised again to stay above the new
        // child.
        if (mTextView != null) {
            mTextView.bringToFront();
        }
    }

    public void addX5WebView() {
        // The image is hidden before the context check, so it stays hidden even if no web view
        // gets added.
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }

        if (getContext() == null) {
            return;
        }

        // An existing X5 view is detached and replaced by a new instance, and not reused.
        if (mX5DocWebView != null) {
            removeView(mX5DocWebView);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        // mWidth and mHeight stay 0 until onLayout has run with changed true, so a view created
        // earlier starts with a 0 by 0 parent rect.
        mX5DocWebView = new X5DocWebView(getContext(), mWidth, mHeight);
        mX5DocWebView.setLayoutParams(layoutParams);

        // Stored settings are copied here so that a view created after the setters were called
        // matches them.
        mX5DocWebView.setScrollable(mScrollable);

        if (mDocViewListener != null) {
            mX5DocWebView.setDocViewListener(mDocViewListener);
        }

        if (mBackgroundColor != null) {
            mX5DocWebView.setBackgroundColor(mBackgroundColor);
        }

        if (mScaleType != null) {
            mX5DocWebView.setScaleType(mScaleType);
        }

        addView(mX5DocWebView);

        if (mTextView != null) {
            mTextView.bringToFront();
        }
    }

    public void addWebView() {
        if (mImageView != null) {
            mImageView.setVisibility(GONE);
        }

        if (getContext() == null) {
            return;
        }

        // An existing system view is detached and replaced by a new instance, and not reused.
        if (mWebView != null) {
            removeView(mWebView);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);

        // Receives the last layout size, which is 0 by 0 before the first changed layout.
        mWebView = new DocWebView(getContext(), mWidth, mHeight);
        mWebView.setScrollable(mScrollable);

        if (mDocViewListener != null) {
            mWebView.setDocViewListener(mDocViewListener);
        }

        if (mBackgroundColor != null) {
            mWebView.setBackgroundColor(mBackgroundColor);
        }

        if (mScaleType != null) {
            mWebView.setScaleType(mScaleType);
        }

        mWebView.setLayoutParams(layoutParams);

        addView(mWebView);

        if (mTextView != null) {
            mTextView.bringToFront();
        }
    }

    /**
     * The listener is stored even if no web view exists yet; addWebView and addX5WebView apply it
     * later.
     */
    public void setDocViewListener(DocViewEventListener listener) {
        mDocViewListener = listener;

        if (mWebView != null) {
            mWebView.setDocViewListener(listener);
        }

        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.setDocViewListener(listener);
        }
    }

    /**
     * Stored first, so views created later also get this color. If the string cannot be parsed,
     * the image view keeps its old background and the error is logged, while the web views still
     * receive the raw string.
     */
    public void changeBackgroundColor(String color) {
        mBackgroundColor = color;

        if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }

        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.setBackgroundColor(color);
        }

        if (mImageView != null) {
            try {
                mImageView.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                ELog.e(TAG, "changeBackgroundColor unparsable color: " + color);
            }
        }
    }

    /**
     * Only stores the mode; unlike onChangeDocModeType it does not resend mCurrentPage.
     */
    public void setDocModeType(DWLive.DocModeType modeType) {
        mDocModeType = modeType;
    }

    /**
     * Stored for later views and applied to existing ones, using the same mapping to ImageView
     * scale types as addImageView.
     */
    public void setDocScaleType(ScaleType scaleType) {
        mScaleType = scaleType;

        if (mWebView != null) {
            mWebView.setScaleType(scaleType);
        }

        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.setScaleType(scaleType);
        }

        if (mImageView != null) {
            if (scaleType == ScaleType.FIT_XY) {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            } else if (scaleType == ScaleType.CROP_CENTER) {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            } else {
                mImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    public CoverView getCoverImage() {
        return mCoverView;
    }

    public DocImageView getImageView() {
        return mImageView;
    }

    public DocWebView getSystemWebView() {
        return mWebView;
    }

    public X5DocWebView getX5DocWebView() {
        return mX5DocWebView;
    }

    /**
     * Prefers the X5 view when it exists; returns null once both web views are gone, for example
     * after onSetBackgroundBitmap has run.
     */
    public View getWebView() {
        return mX5DocWebView != null ? mX5DocWebView : mWebView;
    }

    @Override
    public void showCoverView(String imagePath, int maxWidth, int maxHeight) {
    }

    /**
     * Earlier pending hides are removed first, so repeated attaches leave only one hide scheduled,
     * 1000 ms after the latest attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isCoverEnabled) {
            removeCallbacks(hideCoverRunnable);
            postDelayed(hideCoverRunnable, 1000);
        }
    }

    /**
     * The cover is shown again so it hides the content on the next attach until hideCoverRunnable
     * runs.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isCoverEnabled && mCoverView != null) {
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The removals are posted, so the fields stay non-null until that pass runs and forwards made
     * in between still reach the old views. The bitmap itself is set on the image view at once.
     */
    @Override
    public void onSetBackgroundBitmap(PageInfo pageInfo, boolean reStart, String imagePath) {
        // Drop the web views and show the page on the image view instead
        if (mX5DocWebView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(mX5DocWebView);
                    mX5DocWebView = null;
                }
            });
        }

        if (mWebView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(mWebView);
                    mWebView = null;
                }
            });
        }

        if (mImageView != null) {
            if (mImageView.getVisibility() == View.GONE || mImageView.getVisibility() == View.INVISIBLE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setVisibility(View.VISIBLE);
                    }
                });
            }

            if (mImageView != null) {
                mImageView.setBackgroundBitmap(pageInfo, reStart, imagePath);
            }
        }
    }

    public void webViewReload() {
    }

    public void docLoadingReset() {
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
        if (mWebView != null) {
            mWebView.setScrollable(scrollable);
        }

        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.setScrollable(scrollable);
        }
    }

    @Override
    public void onResetWebView() {

    }

    /**
     * Works only outside normal mode. It looks up pageNum in the room's pages and sends one
     * page_change message, returning true if a web view took it. For docId "d1" and pageNum 2 the
     * message is {"action":"page_change","value":{"docid":"d1","page":2,"url":<page
     * src>,"useSDK":false,...}}. mCurrentPage is left untouched, so returning to normal mode
     * restores the last live page.
     */
    @Override
    public boolean onFreeChangePage(String docId, int pageNum, RoomDocInfo roomDocInfo) {
        if (mDocModeType == DWLive.DocModeType.NORMAL_MODE) {
            ELog.e(TAG, "onFreeChangePage DocModeType is not free mode!");
            return false;
        }

        if (roomDocInfo == null) {
            return false;
        }

        if (roomDocInfo.getPages() == null) {
            return false;
        }

        // A missing page gives null here and the method returns false.
        RoomDocInfo.Page page = roomDocInfo.getPages().get(pageNum);
        if (page == null) {
            return false;
        }

        JSONObject pageObject = null;
        JSONObject value = new JSONObject();
        try {
            value.put("docid", docId);
            value.put("fileName", roomDocInfo.getDocName());
            value.put("page", pageNum);
            value.put("url", page.getSrc());
            value.put("useSDK", false);
            value.put("sign", roomDocInfo.getSign());

            pageObject = new JSONObject();
            pageObject.put("action", "page_change");
            pageObject.put("value", value);
        } catch (JSONException e) {
            ELog.e(TAG, String.format("onFreeChangePage:%s", e.toString()));
        }

        // Only one view receives the page, and the system view wins when both exist. If the JSON
        // could not be built, the method returns false.
        if (mWebView != null && pageObject != null) {
            mWebView.changePage(pageObject.toString());
            return true;
        }
        if (mX5DocWebView != null && isX5Enabled && pageObject != null) {
            mX5DocWebView.changePage(pageObject.toString());
            return true;
        }
        return false;
    }

    /**
     * Repeating the current mode does nothing. When the mode switches back to normal, mCurrentPage
     * is sent at once, with no delay, so the document catches up with the pages recorded while
     * free mode was active.
     */
    @Override
    public void onChangeDocModeType(DWLive.DocModeType modeType) {
        if (mDocModeType == modeType) {
            return;
        }

        mDocModeType = modeType;
        if (mDocModeType == DWLive.DocModeType.NORMAL_MODE && !TextUtils.isEmpty(mCurrentPage)) {
            if (mWebView != null) {
                mWebView.changePage(mCurrentPage);
            }
            if (mX5DocWebView != null && isX5Enabled) {
                mX5DocWebView.changePage(mCurrentPage);
            }
        }
    }

    /**
     * Replay animations apply at once. Live animations are delayed in normal mode and dropped in
     * free mode.
     */
    @Override
    public void onAnimationChange(final DWPlayScene playScene, final String animation) {
        if (playScene == DWPlayScene.REPLAY) {
            if (mWebView != null) {
                mWebView.animationChange(animation);
            }
            if (mX5DocWebView != null && isX5Enabled) {
                mX5DocWebView.animationChange(animation);
            }

        } else if (mDocModeType == DWLive.DocModeType.NORMAL_MODE) {
            // getDelayTime is compared with 0 to choose between 1300 ms and 3000 ms before the
            // event is applied.
            int delayMillis = (int) (DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
            // The fields are read when the runnable runs, so a view removed or released during the
            // delay gets nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.animationChange(animation);
                    }
                    if (mX5DocWebView != null && isX5Enabled) {
                        mX5DocWebView.animationChange(animation);
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * Live draws are delayed in every doc mode. Replay draws are cached as history with no delay,
     * and any other scene is ignored.
     */
    @Override
    public void onCacheAndDraw(DWPlayScene playScene, final String drawPath) {
        if (playScene == DWPlayScene.LIVE) {
            int delayMillis = (int) (DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.cacheAndDraw(drawPath);
                    }
                    if (mX5DocWebView != null && isX5Enabled) {
                        mX5DocWebView.cacheAndDraw(drawPath);
                    }
                }
            }, delayMillis);
        } else if (playScene == DWPlayScene.REPLAY) {
            if (mWebView != null) {
                mWebView.cacheHistoryDraws(drawPath);
            }
            if (mX5DocWebView != null && isX5Enabled) {
                mX5DocWebView.cacheHistoryDraws(drawPath);
            }
        }
    }

    @Override
    public void onChangePage(DWPlayScene playScene, final String pageChangeInfo) {
        // Recorded before the scene and mode checks, so pages that arrive in free mode still
        // update mCurrentPage for a later switch back to normal.
        mCurrentPage = pageChangeInfo;
        if (playScene == DWPlayScene.REPLAY) {
            if (mWebView != null) {
                mWebView.changePage(pageChangeInfo);
            }
            if (mX5DocWebView != null && isX5Enabled) {
                mX5DocWebView.changePage(pageChangeInfo);
            }

        } else if (mDocModeType == DWLive.DocModeType.NORMAL_MODE) {
            int delayMillis = (int) (DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.changePage(pageChangeInfo);
                    }
                    if (mX5DocWebView != null && isX5Enabled) {
                        mX5DocWebView.changePage(pageChangeInfo);
                    }
                }
            }, delayMillis);
        }
    }

    /**
     * Unlike changeBackgroundColor, the color is neither stored for later views nor applied to the
     * image view.
     */
    @Override
    public void onChangeDocBackgroundColor(String color) {
        if (mWebView != null) {
            mWebView.setBackgroundColor(color);
        }
        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.setBackgroundColor(color);
        }
    }

    @Override
    public void onSetDocScaleType(ScaleType scaleType) {
        setDocScaleType(scaleType);
    }


    @Deprecated
    public void recover() {
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public void onException(DWLiveException e) {

    }

    @Override
    public void onAddDrawPath(String pathInfo) {
        // pathInfo must be a JSON object string; malformed input is logged and dropped.
        try {
            JSONObject objectValue = new JSONObject(pathInfo);
            mImageView.addDrawPath(objectValue);
        } catch (JSONException e) {
            ELog.e(TAG, "onAddDrawPath error");
        }
    }

    @Override
    public void onShowDrawPath() {
        if (mImageView != null) {
            mImageView.showDrawPath(false);
        }
    }

    @Override
    public void onClearDrawInfo() {
        clearDrawInfo();
    }

    /**
     * Clears draw data on all three views, where changeBackgroundColor and the event forwards
     * reach only the two web views.
     */
    public void clearDrawInfo() {
        // ImageView
        if (mImageView != null) {
            mImageView.clearDrawInfo();
        }

        // webview
        if (mWebView != null) {
            mWebView.clearDrawInfo();
        }

        // X5WebView
        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.clearDrawInfo();
        }
    }

    @Override
    public void onDocReloadAndRecover() {
        if (isX5Enabled) {
            ELog.d(TAG, "docReload x5DocWebView = null ? " + (mX5DocWebView == null));
        } else {
            ELog.d(TAG, "docReload mWebView = null ? " + (mWebView == null));
        }
        webViewReload();
    }

    /**
     * Width and height count both edges, for example l=0 and r=1079 give 1080. They are stored for
     * views created later and pushed to the existing ones before the children are laid out.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.e(TAG, "changed:" + changed);
        if (changed) {
            int width = r - l + 1;
            int height = b - t + 1;

            mWidth = width;
            mHeight = height;

            if (mWebView != null) {
                mWebView.changeParentRect(width, height);
            }

            if (mX5DocWebView != null) {
                mX5DocWebView.changeParentRect(width, height);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The resize runs 600 ms after the size change, on the X5 view if present and otherwise on
        // the system view; only one of them is resized.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mX5DocWebView != null) {
                    if (mX5DocWebView != null) {
                        mX5DocWebView.dpResize();
                    }
                } else if (mWebView != null) {
                    if (mWebView != null) {
                        mWebView.dpResize();
                    }
                }
            }
        }, 600);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Draws immediately with no scene or delay check, unlike onCacheAndDraw.
     */
    @Override
    public void onLoadHistoryDraw(String path) {
        if (mWebView != null) {
            mWebView.cacheAndDraw(path);
        }
        if (mX5DocWebView != null && isX5Enabled) {
            mX5DocWebView.cacheAndDraw(path);
        }
    }

    @Override
    public void onConfiguration(Configuration configuration) {

    }

    @Override
    public void onDocReload() {

    }

    @Override
    public void onReplayDocReload() {

    }

    /**
     * The raw metadata string goes to each existing web view; a null value is only logged.
     */
    private void showHistoryDocData(String historyMeta) {
        if (historyMeta != null) {
            ELog.i(TAG, "show history doc data. historyDocData " + Thread.currentThread());
            if (mWebView != null) {
                mWebView.setHistoryMeta(historyMeta);
            }
            if (mX5DocWebView != null && isX5Enabled) {
                mX5DocWebView.setHistoryMeta(historyMeta);
            }
        } else {
            ELog.e(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
        }
    }

    /**
     * An empty or null url is ignored; otherwise both existing views load it.
     */
    private void loadDpFramework(String url) {
        ELog.d(TAG, "loadDpFramework mWebView = null ? " + (mWebView == null));
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadDpFramework(url);
        }

        if (mX5DocWebView != null && isX5Enabled && !TextUtils.isEmpty(url)) {
            mX5DocWebView.loadDpFramework(url);
        }
    }

    public boolean isDocFitWidth() {
        return true;
    }

    public void setDocFitWidth(boolean isDocFitWidth) {
    }

    @Override
    public void onLoadUrl(String url) {
        loadDpFramework(url);
    }

    /**
     * Builds a page_change message from the last entry of the metadata's pageChange list and
     * stores it as mCurrentPage without sending it. The raw docMeta is then handed to the web
     * views whether or not parsing succeeded. Any missing key or bad number is caught and logged.
     */
    @Override
    public void onLoadHistoryMeta(String docMeta) {
        if (TextUtils.isEmpty(docMeta)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            JSONObject docMetaObject = new JSONObject(docMeta);
            // The pageChange value is read as a string and parsed again, so the metadata may hold
            // either a JSON array or a string containing one.
            String pageChange = docMetaObject.getString("pageChange");
            JSONArray pageChangeArray = new JSONArray(pageChange);
            // The last page change becomes the current page
            if (pageChangeArray.length() > 0) {
                JSONObject pageChangeObject = (JSONObject) pageChangeArray.get(pageChangeArray.length() - 1);
                jsonObject = new JSONObject();
                jsonObject.put("action", "page_change");
                JSONObject value = new JSONObject();
                // Keys are renamed on the way in: docId becomes docid, docName becomes fileName,
                // pageNum becomes page and docTotalPage becomes totalPage.
                value.put("docid", pageChangeObject.getString("docId"));
                value.put("fileName", pageChangeObject.getString("docName"));
                value.put("height", pageChangeObject.getInt("height"));
                value.put("mode", pageChangeObject.getInt("mode"));
                value.put("page", pageChangeObject.getInt("pageNum"));
                value.put("pageTitle", pageChangeObject.getString("pageTitle"));
                if (pageChangeObject.has("sign")) {
                    value.put("sign", pageChangeObject.getInt("sign"));
                }
                String docTotalPageString = pageChangeObject.getString("docTotalPage");
                // docTotalPage arrives as a string, so "12" gives 12 and an empty string gives 0;
                // a non-numeric value throws and is caught below.
                int docTotalPage = TextUtils.isEmpty(docTotalPageString) ? 0 : Integer.parseInt(docTotalPageString);
                value.put("totalPage", docTotalPage);
                value.put("url", pageChangeObject.getString("url"));
                value.put("useSDK", pageChangeObject.getBoolean("useSDK"));
                value.put("width", pageChangeObject.getInt("width"));
                jsonObject.put("value", value);
            }
        } catch (Exception e) {
            ELog.e(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
        }

        if (jsonObject != null) {
            mCurrentPage = jsonObject.toString();
        }
        showHistoryDocData(docMeta);
    }

    /**
     * The image view is released first, then the system web view, and the X5 view only when X5 is
     * enabled. If an exception is thrown, the error is logged and the view's field stays set.
     */
    public void release() {
        ELog.d(TAG, "release");
        int sdkInt = Build.VERSION.SDK_INT;
        if (mImageView != null) {
            mImageView.release();
        }

        if (mWebView != null) {
            try {
                // Switching to a software layer only runs on API 19 and above.
                if (sdkInt >= 19) {
                    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // Detaches every child of this layout, including the image and cover views, but
                // only on the system web view path.
                removeAllViews();
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.setWebChromeClient(null);
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.freeMemory();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }

        if (mX5DocWebView != null && isX5Enabled) {
            try {
                if (sdkInt >= 19) {
                    mX5DocWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                mX5DocWebView.stopLoading();
                mX5DocWebView.removeAllViews();
                mX5DocWebView.setWebChromeClient(null);
                mX5DocWebView.clearCache(true);
                mX5DocWebView.destroy();
                mX5DocWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }
    }
}
