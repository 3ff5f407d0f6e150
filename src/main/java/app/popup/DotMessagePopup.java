/*
 * Shows a small wrap-content bubble for a DotView, with the dot's time as mm:ss followed by its
 * message. The constructor builds the content and a click handler that calls the optional
 * DotMessageCallback and then closes the bubble. showAt measures the content and computes a
 * horizontal offset from the stored anchor x and the dot view's root width. It shifts the arrow's
 * margin when the bubble would run past either edge, then shows the bubble above the anchor.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.view.DotView;

import app.util.DisplayUtils;
import app.util.TimeFormatter;

public class DotMessagePopup extends PopupWindow
{
    public View contentView;
    public Context context;
    private DotView dotView;
    private LinearLayout msgRoot;
    private TextView msgText;
    private ImageView arrowView;
    private int anchorX;
    private int anchorY;
    private DotMessageCallback clickCallback;

    public DotMessagePopup(Context context, DotView view, int _x, int _y)
    {
        this.context = context;
        anchorX = _x;
        anchorY = _y;
        dotView = view;
        contentView = LayoutInflater.from(context).inflate(R.layout.cc_dialogfragment_dot_msg, null);
        setContentView(contentView);

        msgRoot = contentView.findViewById(R.id.dot_view_msg_root);
        msgText = contentView.findViewById(R.id.tv_dot_msg);
        arrowView = contentView.findViewById(R.id.arrow_indicator);
        // The dot time is multiplied by 1000 because formatMinutesSeconds takes milliseconds; a
        // dot time of 75 becomes "01:15" followed by the message.
        msgText.setText(String.format("%s %s",
                TimeFormatter.formatMinutesSeconds(dotView.getDotTime() * 1000), dotView.getDotMsg()));

        msgRoot.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickCallback != null)
                {
                    clickCallback.onMessageClick();
                }
                DotMessagePopup.this.dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touches enabled, a tap outside the bubble closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setClickCallback(DotMessageCallback callback)
    {
        this.clickCallback = callback;
    }

    public void showAt(View anchorView)
    {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        int paddingStart = anchorView.getPaddingStart();
        // measure(0, 0) passes unspecified measure specs, so the content's natural size is known
        // before the window is shown.
        getContentView().measure(0, 0);
        final int contentViewWidth = getContentView().getMeasuredWidth();
        final int contentViewHeight = getContentView().getMeasuredHeight();

        // Centres the bubble on anchorX and then moves it left by the dot view's root width;
        // anchorX 200, width 120 and root width 20 give xPos 200 - 60 - 20 = 120.
        int xPos = anchorX - (contentViewWidth >> 1) - dotView.getRootWidth();
        int screenWidth = DisplayUtils.getScreenWidth(context);

        ViewGroup.MarginLayoutParams arrowMlp = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

        // Near the left edge the arrow gets an end margin equal to the shortfall: anchorX 30,
        // padding 0 and width 120 give 40 < 60, so the margin is 60 - 30 - 10 = 20. Past the right
        // edge it gets a start margin equal to the overflow: xPos 300, width 120 and screen 400
        // give 20.
        if (anchorX + paddingStart + 10 < contentViewWidth / 2)
        {
            arrowMlp.setMarginEnd(contentViewWidth / 2 - anchorX - 10 - paddingStart);
        } else if (xPos + contentViewWidth > screenWidth)
        {
            arrowMlp.setMarginStart((xPos + contentViewWidth) - screenWidth);
        }

        // The negative y offset lifts the window by the anchor's height plus its own, so it sits
        // above the anchor instead of below it.
        showAsDropDown(anchorView, xPos, -(anchorView.getHeight() + contentViewHeight));
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    public interface DotMessageCallback
    {
        void onMessageClick();
    }
}
