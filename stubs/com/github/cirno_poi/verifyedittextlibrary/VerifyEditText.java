// Stand-in for cirno_poi's VerifyEditText (com.github.cirno_poi.verifyedittextlibrary), which no
// registry serves: one numeric EditText for a 6-digit code that tells its listener each time the
// text reaches 6 digits, and turns its text red in the error state.
package com.github.cirno_poi.verifyedittextlibrary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerifyEditText extends EditText {
    private static final int LENGTH = 6;

    public interface inputCompleteListener {
        void inputComplete(VerifyEditText et, String content);
    }

    private inputCompleteListener listener;
    private final ColorStateList normalColors;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColors = getTextColors();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && listener != null) {
                    listener.inputComplete(VerifyEditText.this, s.toString());
                }
            }
        });
    }

    public String getContent() {
        return getText().toString();
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.listener = listener;
    }

    /** true shows the error state (red text), false the normal colours. */
    public void setAllErrorLight(boolean error) {
        if (error) {
            setTextColor(Color.RED);
        } else {
            setTextColor(normalColors);
        }
    }
}
