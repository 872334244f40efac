/*
 * The view is itself the edit text. A watcher forwards each finished change to onSearch, and an
 * editor listener forwards the search action to onSearchHint. Both go through the one listener
 * field, which may be set at any time after construction.
 */
package com.j176163009.gkv.mvp.view.widget.fakesearchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A one-line search box: every change of its text is reported to onSearch, the keyboard's search
 * key to onSearchHint, each with the text typed.
 */
public class FakeSearchView extends AppCompatEditText {

    private OnSearchListener mListener;

    public FakeSearchView(Context context) {
        // Chains to the two-argument constructor, so both paths install the same listeners.
        this(context, null);
    }

    public FakeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onSearch(FakeSearchView.this, s);
                }
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            // Any other action, or no listener, returns false so the default editor handling goes
            // on.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || mListener == null) {
                return false;
            }
            mListener.onSearchHint(this, getText());
            return true;
        });
    }

    public void setLeftDrawable(Drawable drawable) {
        // With intrinsic bounds the drawable keeps its own size and sits left of the text.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public void setBackColor(Drawable background) {
        // Replaces the whole background drawable.
        setBackground(background);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    public interface OnSearchListener {
        void onSearch(FakeSearchView fakeSearchView, CharSequence constraint);

        void onSearchHint(FakeSearchView fakeSearchView, CharSequence constraint);
    }
}
