/*
 * Lets a screen put a loading, failed or empty message over a content view without changing its
 * layout file. One shared LoadingManager creates a LoadingHelper per view. The helper owns a
 * FrameLayout that holds the content and a status TextView, and each show call sets the text and
 * switches which of the two is visible.
 */
package app.loading.core.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlavex.common.mySdk.R;

/**
 * Status views over a content view: wrap(view) puts the view in a frame (in its place in the
 * parent, if it has one) that shows either the content or a loading, failed or empty text.
 */
public class LoadingManager {
    private static final LoadingManager DEFAULT = new LoadingManager();

    public static LoadingManager getDefault() {
        return DEFAULT;
    }

    public LoadingHelper wrap(View content) {
        return new LoadingHelper(content);
    }

    public static class LoadingHelper {
        private final View content;
        private final FrameLayout wrapper;
        private final TextView statusView;

        LoadingHelper(View content) {
            this.content = content;
            wrapper = new FrameLayout(content.getContext());
            ViewGroup parent = (ViewGroup) content.getParent();
            if (parent != null) {
                // The index and layout params are read before the removal, so the frame takes
                // exactly the content's old slot and size in the parent.
                int index = parent.indexOfChild(content);
                ViewGroup.LayoutParams params = content.getLayoutParams();
                parent.removeView(content);
                parent.addView(wrapper, index, params);
            }
            // Inside the frame the content fills it. For a view without a parent, the caller must
            // add getWrapper() to a layout.
            wrapper.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The layout's root must be a TextView for this cast. Inflating against the wrapper
            // without attaching only resolves its layout attributes.
            statusView = (TextView) LayoutInflater.from(content.getContext())
                    .inflate(R.layout.library_item_state, wrapper, false);
            statusView.setVisibility(View.GONE);
            // It is added after the content, so FrameLayout draws it on top.
            wrapper.addView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        public View getWrapper() {
            return wrapper;
        }

        public void showLoading() {
            showStatus(R.string.library_state_loading);
        }

        public void showLoadFailed() {
            showStatus(R.string.library_state_error);
        }

        public void showEmpty() {
            showStatus(R.string.library_state_empty);
        }

        public void showLoadSuccess() {
            statusView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }

        private void showStatus(int text) {
            statusView.setText(text);
            statusView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content's space, so a wrap_content frame
            // doesn't collapse while the message shows.
            content.setVisibility(View.INVISIBLE);
        }
    }
}
