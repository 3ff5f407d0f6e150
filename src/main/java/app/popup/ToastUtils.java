/*
 * Shows a centred Toast built from the tips_status_view layout with the given text, inflating the
 * view and creating the Toast from the application context instead of the caller's context.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.livemodule.R;

public class ToastUtils
{
	public static void showToast(Context context,CharSequence text, int duration) {
		LayoutInflater li = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v =li.inflate(R.layout.tips_status_view, null);
		TextView textView=(TextView) v.findViewById(R.id.tips_status_text);
		textView.setText(text);
		Toast t=new Toast(context.getApplicationContext());
		t.setView(v);
		// The duration is passed straight to setDuration, so it is meant to be Toast.LENGTH_SHORT
		// or Toast.LENGTH_LONG.
		t.setDuration(duration);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
