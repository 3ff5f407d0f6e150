/*
 * Wraps a full-screen PopupWindow around a subclass-supplied layout whose outside view and
 * animated view are looked up by fixed ids. The constructor inflates the layout, sizes the
 * animated view, wires clicks and the back key, and only then calls initViews. show places the
 * window at the centre of the anchor's window and plays the show animation on the animated view.
 * Dismissal goes either straight through dismiss or through dismissWithAnimation, whose listener
 * closes the window when the hide animation ends; both paths clear the dismissing flag and notify
 * the DismissCallback. The outsideDismissable and backPressable flags decide whether outside taps
 * and the back key start that animated dismissal.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.bokecc.livemodule.R;

import app.util.DisplayUtils;

public abstract class BasePopup implements View.OnClickListener
{
    /**
     * Stops a second hide animation from starting while one begun by an outside tap is still
     * running; set in onClick and cleared once the window is closed.
     */
    private boolean outsideDismissable = false;
    private boolean backPressable = false;
    private boolean dismissing = false;
    public Context context;
    public View contentView;
    public PopupWindow popupWindow;
    public View outsideView;
    public View anchorView;
    public View animView;
    private DismissCallback dismissCallback;

    public BasePopup(Context context)
    {
        this(context, 0, 0);
    }

    public BasePopup(Context context, int w, int h)
    {
        this.context = context;
        // getLayoutRes runs inside the superclass constructor, before the subclass's own field
        // initialisers, so it must not depend on subclass fields; the layout must contain the anim
        // view id, since its layout params are read without a null check.
        contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        outsideView = findViewById(R.id.id_popup_window_outside_view);

        animView = findViewById(R.id.id_popup_window_anim_view);
        ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();

        // Sizes are given in dp and converted to pixels, and zero or negative keeps the layout's
        // own size; for example, new BasePopup(ctx, 300, 0) gives a 300 dp wide animated view with
        // the height from the layout.
        if (w > 0)
        {
            layoutParams.width = DisplayUtils.dpToPx(this.context, w);
        }

        if (h > 0)
        {
            layoutParams.height = DisplayUtils.dpToPx(this.context, h);
        }

        animView.setLayoutParams(layoutParams);

        // Taps on the outside view reach onClick. The animated view also gets this listener so its
        // taps are handled there instead of falling through to the outside view, and onClick
        // ignores them because it acts only on the outside id.
        outsideView.setClickable(true);
        outsideView.setOnClickListener(this);
        animView.setOnClickListener(this);

        // The window fills its parent, so outsideView covers everything around the animated
        // content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        PopupWindowCompat.setWindowLayoutType(popupWindow, 1102);
        setupPopup();

        // initViews runs last, after popupWindow exists, so subclasses can look up views and
        // adjust window settings there.
        initViews();
    }

    private void setupPopup()
    {
        // The window must be focusable for the content view to receive key events such as the back
        // key; setAnimationStyle(0) turns off window animations, leaving only the view animations
        // played on animView.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(0);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Does nothing unless the window is showing; otherwise DismissAnimationListener closes the
     * window when the subclass's hide animation ends.
     */
    public void dismissWithAnimation()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            Animation animation = getHideAnimation();
            animation.setAnimationListener(new DismissAnimationListener(this));
            animView.startAnimation(animation);
        }
    }

    /**
     * Closes at once without the hide animation, but resets dismissing and fires the
     * DismissCallback just as the animated path does.
     */
    public void dismiss()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
            dismissing = false;
            if (dismissCallback != null)
            {
                dismissCallback.onDismiss();
            }
        }
    }

    /**
     * The cast is unchecked, so a mismatched view type only fails as a ClassCastException where
     * the result is assigned; the lookup searches contentView only.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId)
    {
        return (T) contentView.findViewById(resId);
    }

    public abstract void initViews();

    public abstract int getLayoutRes();

    public abstract Animation getShowAnimation();

    public abstract Animation getHideAnimation();

    public boolean isBackPressable()
    {
        return backPressable;
    }

    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }

    /**
     * Unlike setBackPressableFlag, this also changes window focusability, which decides whether
     * the content view gets key events at all.
     */
    public void setBackPressable(boolean backPressable)
    {
        this.backPressable = backPressable;
        popupWindow.setFocusable(backPressable);
    }

    /**
     * A ColorDrawable with no colour set is transparent; null removes the window background.
     */
    public void setTransparentBackground(boolean isBackgroundTransparent)
    {
        if (isBackgroundTransparent)
        {
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        } else
        {
            popupWindow.setBackgroundDrawable(null);
        }
    }

    /**
     * Only taps on the outside view count, and only while outside dismissal is on and no animated
     * dismissal is already running, so several quick taps start the hide animation once.
     */
    public void onClick(View v)
    {
        if (v.getId() == R.id.id_popup_window_outside_view && outsideDismissable && !dismissing)
        {
            dismissing = true;
            dismissWithAnimation();
        }
    }

    /**
     * Changes only the flag read by BackKeyListener and leaves window focusability as it is.
     */
    public void setBackPressableFlag(boolean backPressable)
    {
        this.backPressable = backPressable;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
    {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setDismissCallback(DismissCallback dismissCallback)
    {
        this.dismissCallback = dismissCallback;
    }

    public void setOutsideColor(int color)
    {
        outsideView.setBackgroundColor(color);
    }

    public void setOutsideDismissable(boolean dismiss)
    {
        this.outsideDismissable = dismiss;
    }

    /**
     * The anchor is stored even when the window is already showing, but nothing else happens then.
     */
    public void show(View anchorView)
    {
        this.anchorView = anchorView;

        if (isShowing())
        {
            return;
        }
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        animView.startAnimation(getShowAnimation());
    }

    public interface DismissListener
    {
        void onDismiss();
    }

    public interface DismissCallback
    {
        void onDismiss();
    }

    /**
     * Because it is an inner class, each instance needs an enclosing BasePopup; it fills in the
     * start and repeat callbacks as no-ops so subclasses only write onAnimationEnd.
     */
    public abstract class SimpleAnimationListener implements Animation.AnimationListener
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }
    }

    public static class BackKeyListener implements View.OnKeyListener
    {
        public final BasePopup popup;

        public BackKeyListener(BasePopup popup)
        {
            this.popup = popup;

        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Acts only on ACTION_DOWN of the back key, returning true to consume it when back is
            // allowed; other keys and key-up events return false and are passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_BACK:
                        if (popup.backPressable)
                        {
                            popup.dismissWithAnimation();
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    }

    public static class DismissAnimationListener extends BasePopup.SimpleAnimationListener
    {
        public final BasePopup popup;

        public DismissAnimationListener(BasePopup popup)
        {
            // The qualified superclass constructor call supplies popup as the enclosing instance
            // that the inner SimpleAnimationListener requires.
            popup.super();
            this.popup = popup;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Calls popupWindow.dismiss directly instead of BasePopup.dismiss, then repeats its
            // flag reset and callback.
            popup.popupWindow.dismiss();
            popup.dismissing = false;
            if (popup.dismissCallback != null)
            {
                popup.dismissCallback.onDismiss();
            }
        }
    }
}
