/*
 * A dialog in the library's normal dialog style whose only content is a ProgressBar created in the
 * constructor.
 */
package app.common.core.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.torlavex.common.mySdk.R;

/**
 * A spinner over the dimmed screen while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.library_dialog_normal_style);
        setContentView(new ProgressBar(context));
    }
}
