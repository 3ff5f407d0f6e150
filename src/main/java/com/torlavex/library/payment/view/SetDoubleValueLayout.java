/*
 * The decimal version of the stepper. Minus and plus move the value by 1, store it and notify the
 * listener. Typed text is only parsed and offered to the listener, and afterwards the field is
 * reset to the stored value unless the listener accepted the input by calling setTvNumber. It
 * reuses SetNumberLayout's layout and change-type codes, and shows values through
 * MoneyFormatter.format.
 */
package com.torlavex.library.payment.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlavex.library.payment.R;

import app.ui.util.MoneyFormatter;

/**
 * 金额步进输入（步长 1 元，可输入小数），规则同 {@link SetNumberLayout}
 */
public class SetDoubleValueLayout extends LinearLayout {
    private final EditText numberText;
    private double currentNumber;
    private OnNumberChangeLis listener;

    public SetDoubleValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.pay_view_set_number, this);
        numberText = findViewById(R.id.view_et_number);
        // Adds decimal entry to the number keyboard. Without the signed flag, a minus sign can't
        // be typed.
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        findViewById(R.id.view_btn_minus).setOnClickListener(v -> {
            if (currentNumber > 0) {
                // Clamped at 0: from 0.5 the step would reach -0.5, so 0 is stored and reported
                // instead.
                change(Math.max(0, MoneyFormatter.subtract(currentNumber, 1)), SetNumberLayout.CHANGE_MINUS);
            }
        });
        findViewById(R.id.view_btn_plus).setOnClickListener(v -> change(MoneyFormatter.add(currentNumber, 1), SetNumberLayout.CHANGE_PLUS));
        numberText.setOnEditorActionListener((v, actionId, event) -> {
            String text = numberText.getText().toString();
            if (!text.isEmpty() && listener != null) {
                // Text such as "." fails to parse, which leaves value null, so the listener is not
                // called.
                Double value = null;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException ignored) {
                }
                if (value != null) {
                    listener.onNumberChange(true, value, SetNumberLayout.CHANGE_INPUT);
                }
            }
            // This runs after the listener. If the listener called setTvNumber, the field shows
            // the accepted value; otherwise it reverts to the previous one.
            setTvNumber(currentNumber);
            // Returning false lets the editor's default action, such as closing the keyboard,
            // still run.
            return false;
        });
        setTvNumber(0);
    }

    private void change(double number, int changeType) {
        setTvNumber(number);
        if (listener != null) {
            listener.onNumberChange(true, number, changeType);
        }
    }

    /**
     * Does not notify the listener, so a listener can call it from onNumberChange without looping.
     */
    public void setTvNumber(double number) {
        currentNumber = number;
        numberText.setText(MoneyFormatter.format(number));
    }

    public double getCurrentNumber() {
        return currentNumber;
    }

    public void setOnNumberChangeLis(OnNumberChangeLis listener) {
        this.listener = listener;
    }

    public interface OnNumberChangeLis {
        void onNumberChange(boolean fromUser, double value, int changeType);
    }
}
