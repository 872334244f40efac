// Stand-in for PayPassView (com.lzj.pass.dialog), the pay-password panel, which no registry serves:
// a close mark, a hint, six cells, a "forget" text and a keypad of digits and a delete key. Once six
// digits are typed the app's listener gets them in onPassFinish; the close mark calls onPayClose and
// the forget text onPayForget.
package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPassView extends LinearLayout {
    private static final int LENGTH = 6;
    private static final String DELETE = "删除";

    private final TextView hint;
    private final TextView forget;
    private final TextView[] cells = new TextView[LENGTH];
    private final StringBuilder typed = new StringBuilder();
    private OnPayClickListener listener;

    public PayPassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        TextView close = text(context, "×", 22);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPayClose();
            }
        });
        hint = text(context, "", 16);
        top.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        top.addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top);

        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = text(context, "", 20);
            cells[i].setBackgroundColor(Color.LTGRAY);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(4, 4, 4, 4);
            row.addView(cells[i], params);
        }
        addView(row);

        forget = text(context, "", 12);
        forget.setGravity(Gravity.END);
        forget.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPayForget();
            }
        });
        addView(forget);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int r = 0; r < 4; r++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                String key = keys[r * 3 + c];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                button.setOnClickListener(v -> press(key));
                keyRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keyRow);
        }
    }

    private static TextView text(Context context, String text, float sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    private void press(String key) {
        if (DELETE.equals(key)) {
            if (typed.length() > 0) {
                typed.deleteCharAt(typed.length() - 1);
            }
        } else if (typed.length() < LENGTH) {
            typed.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < typed.length() ? "●" : "");
        }
        if (typed.length() == LENGTH && !DELETE.equals(key) && listener != null) {
            listener.onPassFinish(typed.toString());
        }
    }

    public String getForgetText() {
        return forget.getText().toString();
    }

    public void setForgetText(String text) {
        forget.setText(text);
    }

    public void setHintText(String text) {
        hint.setText(text);
    }

    public int getForgetColor() {
        return forget.getCurrentTextColor();
    }

    public void setForgetColor(int color) {
        forget.setTextColor(color);
    }

    public void setForgetSize(float sp) {
        forget.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }
}
