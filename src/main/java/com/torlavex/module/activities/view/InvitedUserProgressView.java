/*
 * Draws an invite progress bar: a rounded background track, a filled part over it, and a tip image
 * above the track that marks where the fill ends. setProgress chooses one of two states with its
 * colour and tip image, and stores the image size. onMeasure uses that size to fix the height at
 * image height plus track height, and onDraw lays the track below the image. Progress 0 draws a
 * short stub at the start; any other value fills that fraction of the track.
 */
package com.torlavex.module.activities.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torlavex.module.activities.R;

import theme.support.content.res.ColorUtil;

/**
 * 推荐新人进度
 */
public class InvitedUserProgressView extends View {
    
    /**
     * 刚开始邀请人时，进度展示为0
     */
    private static int STATE_PREPARE = 0;
    
    /**
     * 邀请人时，进度展示
     */
    private static int STATE_PROGRESS = 1;
    
    /**
     * Holds STATE_PREPARE or STATE_PROGRESS, and only setProgress assigns it.
     */
    private int state;
    
    /**
     * 进度条高度
     */
    private int trackHeight;
    /**
     * 进度条头部的标签，其高度
     */
    private int bitmapHeight;
    /**
     * 进度条头部的标签，其宽度的一半
     */
    private float bitmapHalfWidth;
    /**
     * 进度条，圆角矩形的x， y方向的半径
     */
    private float cornerRadius;
    /**
     * 进度条背景色
     */
    private int backgroundColor;
    /**
     * 进度条展示的颜色
     */
    private int progressColor;
    /**
     * 进度条的标签
     */
    private Bitmap tipBitmap;
    /**
     * 进度
     */
    private float progress;
    /**
     * 普通绘制时的画笔
     */
    private Paint paint;
    
    public InvitedUserProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public InvitedUserProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        
        backgroundColor = ColorUtil.getColor(getContext(), R.color.act_color_bg_progress);
        trackHeight = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        // Half the track height, so both ends of the track are full semicircles. For example, a 6
        // px track gives a radius of 3.
        cornerRadius = trackHeight >> 1;
        // Sets the first state, colour and tip image here, because onMeasure and onDraw both read
        // tipBitmap and its size.
        setProgress(0);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The track stops half an image width short of the right edge, so a tip image centred on
        // the track end stays inside the view.
        float lastX = getMeasuredWidth() - bitmapHalfWidth;
        // 绘制进度条背景
        paint.setColor(backgroundColor);
        // In the prepare state the tip image stays at x 0.
        float runningX = 0;
        canvas.drawRoundRect(
                0,
                bitmapHeight,
                lastX,
                getMeasuredHeight(),
                cornerRadius,
                cornerRadius,
                paint
        );
        
        paint.setColor(progressColor);
        // 绘制进度条
        if (state == STATE_PROGRESS) {
            // Centres the image on the fill end. For example, with a 300 px wide view and a 40 px
            // image, lastX is 280; progress 0.5 ends the fill at 140 and draws the image from 120.
            runningX = progress * lastX - bitmapHalfWidth;
            canvas.drawRoundRect(
                    0,
                    bitmapHeight,
                    progress * lastX,
                    getMeasuredHeight(),
                    cornerRadius,
                    cornerRadius,
                    paint
            );
            // 绘制初始状态
        } else if (state == STATE_PREPARE) {
            // Draws a stub as wide as it is tall (trackHeight), which with the half-height radius
            // is a circle at the start of the track.
            canvas.drawRoundRect(0,
                    bitmapHeight,
                    trackHeight,
                    getMeasuredHeight(),
                    cornerRadius,
                    cornerRadius,
                    paint
            );
        }
        // 绘制进度条头部的标签
        canvas.drawBitmap(tipBitmap, runningX, 0, paint);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width from the parent's spec and replaces the height with image height plus
        // track height, so the image sits above the bar.
        setMeasuredDimension(getMeasuredWidth(), bitmapHeight + trackHeight);
    }
    
    public void setProgress(float progress) {
        // Only an exact 0 selects the prepare state. Any other value, including a negative one, is
        // drawn as progress.
        if (progress == 0) {
            state = STATE_PREPARE;
            progressColor = ColorUtil.getColor(getContext(), R.color.color_summary);
            tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.act_ic_invited_tip_prepare);
        } else {
            state = STATE_PROGRESS;
            this.progress = progress;
            progressColor = ColorUtil.getColor(getContext(), R.color.act_color_invited_accent);
            tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.act_ic_invited_tip_progress);
        }
        // The size is taken from the image just decoded, so layout and drawing follow whichever
        // image the current state uses.
        bitmapHeight = tipBitmap.getHeight();
        bitmapHalfWidth = tipBitmap.getWidth() / 2.0f;
        // invalidate only triggers a redraw. The height from onMeasure is recomputed on the next
        // layout pass.
        invalidate();
    }
}
