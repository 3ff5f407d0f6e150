/*
 * Builds and shows option pickers for a record-list filter: a month picker over the last twelve
 * months and a type picker. The picker's listener receives the chosen index. The static helpers
 * turn that index into display text and into the value sent as a filter.
 */
package app.core.module.ui.picker;

import android.app.Activity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 选择器：记录的月份（最近 12 个月，当月在前）和类型
 */
public class PickerUtil {
    private static final String[] SORT_TYPES = {"全部", "收入", "支出"};
    /**
     * Parallel to SORT_TYPES: the same index gives a label and its value.
     */
    private static final String[] SORT_TYPE_VALUES = {"", "1", "2"};

    /**
     * The option'th month before this one, e.g. 0 is this month, as "yyyy年MM月".
     */
    public static String getDateText(int option) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over the year: in January, option 1 gives December of the year
        // before.
        calendar.add(Calendar.MONTH, -option);
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "2024年05月" -> "2024-05", the form DateUtil.getCurrentDate() gives.
     */
    public static String toDateValue(String dateText) {
        try {
            return new SimpleDateFormat("yyyy-MM", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).parse(dateText));
        } catch (ParseException e) {
            // Text that is not in the picker's form is returned unchanged instead of failing.
            return dateText;
        }
    }

    public static String getSortTypeText(int option) {
        // option must be 0 to 2, here and in getSortTypeValue; any other value throws
        // ArrayIndexOutOfBoundsException.
        return SORT_TYPES[option];
    }

    /**
     * "" for all, "1" income, "2" expense.
     */
    public static String getSortTypeValue(int option) {
        return SORT_TYPE_VALUES[option];
    }

    public static void showDatePicker(Activity activity, OnOptionsSelectListener listener) {
        List<String> dates = new ArrayList<>();
        // Index i is i months back, so the listener's option can be passed straight to getDateText
        // and then toDateValue.
        for (int i = 0; i < 12; i++) {
            dates.add(getDateText(i));
        }
        // Always opens on index 0, the current month.
        show(activity, dates, 0, listener);
    }

    public static void showSortTypePicker(Activity activity, int selected, OnOptionsSelectListener listener) {
        show(activity, Arrays.asList(SORT_TYPES), selected, listener);
    }

    private static void show(Activity activity, List<String> options, int selected, OnOptionsSelectListener listener) {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, listener).build();
        picker.setPicker(options);
        // selected is the starting position, an index into options.
        picker.setSelectOptions(selected);
        picker.show();
    }
}
