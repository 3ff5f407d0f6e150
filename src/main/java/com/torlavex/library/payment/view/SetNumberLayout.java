/*
 * An integer stepper built from pay_view_set_number. The buttons store the new value first and
 * then notify the listener, while typed text goes to the listener without being stored. Minus
 * never goes below 0, but plus has no upper bound, so a listener that needs a limit must call
 * setTvNumber with the clamped value.
 */
package com.torlavex.library.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlavex.library.payment.R;

/**
 * 整数步进输入：减、输入框、加。按钮与输入完成（changeType -1）通知监听；
 * 输入的数由监听调用 setTvNumber 采纳，否则输入框恢复为当前值。setTvNumber 不通知监听
 */
public class SetNumberLayout extends LinearLayout {
    /**
     * These codes arrive as changeType so the listener can tell typed input (-1) from minus (0)
     * and plus (1). SetDoubleValueLayout uses the same codes.
     */
    public static final int CHANGE_INPUT = -1;
    public static final int CHANGE_MINUS = 0;
    public static final int CHANGE_PLUS = 1;

    private final EditText numberText;
    private int currentNumber;
    private OnNumberChangeLis listener;

    public SetNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_view_set_number, this);
        numberText = findViewById(R.id.view_et_number);
        findViewById(R.id.view_btn_minus).setOnClickListener(v -> {
            // At 0 a minus tap does nothing, and the listener is not called.
            if (currentNumber > 0) {
                change(currentNumber - 1, CHANGE_MINUS);
            }
        });
        findViewById(R.id.view_btn_plus).setOnClickListener(v -> change(currentNumber + 1, CHANGE_PLUS));
        numberText.setOnEditorActionListener((v, actionId, event) -> {
            String text = numberText.getText().toString();
            if (!text.isEmpty() && listener != null) {
                listener.onNumberChange(true, Integer.parseInt(text), CHANGE_INPUT);
            }
            // For example, with a current value of 3 the user types 10. If the listener calls
            // setTvNumber(8), the field shows 8; if it ignores the input, the field goes back to
            // 3.
            setTvNumber(currentNumber);
            return false;
        });
        // Starts at 0 so the field shows a number before the first change.
        setTvNumber(0);
    }

    private void change(int number, int changeType) {
        // The value is stored before notifying, so getCurrentNumber inside the callback already
        // returns the new value.
        setTvNumber(number);
        if (listener != null) {
            listener.onNumberChange(true, number, changeType);
        }
    }

    public void setTvNumber(int number) {
        currentNumber = number;
        numberText.setText(String.valueOf(number));
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setOnNumberChangeLis(OnNumberChangeLis listener) {
        this.listener = listener;
    }

    public interface OnNumberChangeLis {
        void onNumberChange(boolean fromUser, int value, int changeType);
    }
}
