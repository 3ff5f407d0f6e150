// Stand-in for Android-PickerView (com.contrarywind, not served): instead of wheels, a dialog lists
// the options; tapping one reports it to the listener (options2 and options3 are 0).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void show() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(list).create();
        for (int i = 0; i < options.size(); i++) {
            TextView item = new TextView(context);
            item.setText(String.valueOf(options.get(i)));
            item.setPadding(48, 24, 48, 24);
            // Only sets the row's selected flag, while the library's wheels open scrolled to this
            // option.
            item.setSelected(i == selected);
            int option = i;
            item.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onOptionsSelect(option, 0, 0, v);
            });
            list.addView(item);
        }
        dialog.show();
    }
}
