/*
 * Builds its own row in code: an edit text taking the spare width, and a clear label shown only
 * while there is text. One text watcher drives both the label's visibility and onSearch, and an
 * editor listener handles submit. The clear label empties the text before calling onDelete.
 * searchText reads and writes the edit text directly.
 */
package com.j176163009.gkv.mvp.view.widget.fakesearchview

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.j176163009.gkv.R

/**
 * A search box: typing reports each change (onSearch), the keyboard's search key submits
 * (onSearchHint), and the clear button empties the box (onDelete).
 */
class DetailFakeSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private val editText = AppCompatEditText(context)
    private val delete = AppCompatTextView(context)
    private var searchListener: OnSearchListener? = null
    private var deleteListener: OnDeleteListener? = null

    /**
     * Setting it goes through the text watcher, so it also reports onSearch and updates the clear
     * label.
     */
    var searchText: String
        get() = editText.text?.toString() ?: ""
        set(value) = editText.setText(value)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.background = null
        editText.isSingleLine = true
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A width of 0 with weight 1 makes the edit text fill whatever the clear label leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        delete.setText(R.string.clear)
        delete.visibility = View.GONE
        addView(delete, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                delete.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                searchListener?.onSearch(this@DetailFakeSearchView, s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The event may be null, so it is read with ?.; a hardware Enter counts only on key down,
        // so one press submits once.
        editText.setOnEditorActionListener { _, actionId, event ->
            val submit = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (submit) searchListener?.onSearchHint(editText, this, searchText)
            // Returning true only on submit leaves other actions to the default handling.
            submit
        }
        delete.setOnClickListener {
            // Emptying the text fires the watcher first, so onSearch gets the empty text and the
            // label hides before onDelete runs.
            editText.setText("")
            deleteListener?.onDelete(editText)
        }
    }

    fun setHintText(hint: String) {
        editText.hint = hint
    }

    fun setSelection(index: Int) {
        // The index must lie within the current text.
        editText.setSelection(index)
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        searchListener = listener
    }

    fun setDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    interface OnSearchListener {
        fun onSearch(fakeSearchView: DetailFakeSearchView, constraint: CharSequence)

        fun onSearchHint(wrappedEditText: EditText, fakeSearchView: DetailFakeSearchView, constraint: CharSequence)
    }

    interface OnDeleteListener {
        fun onDelete(wrappedEditText: EditText)
    }
}
