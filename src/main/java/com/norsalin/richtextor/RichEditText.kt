/*
 * Each inserted piece carries a private RichSpan, a ForegroundColorSpan that also holds its model,
 * so the text itself is the only store of models. After every edit a text watcher checks each span
 * and drops it when its text no longer equals the model's content rule. richModelList then reads
 * the spans that are left, in text order.
 */
package com.norsalin.richtextor

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.norsalin.richtextor.model.RichModel

/**
 * An EditText holding #topics and @mentions as coloured pieces of its text. addSpan puts a
 * RichModel's "rule + content + space" in at the cursor; richModelList is the models whose piece is
 * still whole, in text order. Editing inside a piece makes it plain text again.
 */
class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatEditText(context, attrs) {

    /**
     * A private type, so getSpans finds only the spans this class added.
     */
    private class RichSpan(val model: RichModel, color: Int) : ForegroundColorSpan(color)

    val richModelList: List<RichModel>
        get() {
            val text = text ?: return emptyList()
            return text.getSpans(0, text.length, RichSpan::class.java)
                    .sortedBy { text.getSpanStart(it) }
                    .map { it.model }
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                s.getSpans(0, s.length, RichSpan::class.java).forEach {
                    // Example: editing "#cat " into "#cbt " fails this comparison, so the span
                    // goes and the characters stay as plain text.
                    if (s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() != it.model.getContentRule()) {
                        s.removeSpan(it)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * A "#word" or "@word" being typed just before the cursor (rule character, no space inside, not
     * part of another piece) is replaced by the piece; otherwise the piece goes in at the cursor.
     */
    fun addSpan(richModel: RichModel) {
        val editable = text ?: return
        val piece = richModel.getContentRule()
        // A negative selection means there is no cursor, so the piece goes at the end.
        val end = if (selectionEnd < 0) editable.length else selectionEnd
        var start = if (selectionStart < 0) end else minOf(selectionStart, end)
        // Searches back from the character before the cursor. With "#ca" typed and the cursor at
        // 3, ruleAt is 0. With the cursor at 0 the search starts at -1 and finds nothing.
        val ruleAt = editable.lastIndexOf(richModel.rule, start - 1)
        // The rule character is used only if it is not inside an existing piece and no space lies
        // between it and the cursor, apart from trailing ones.
        if (ruleAt >= 0 && editable.getSpans(ruleAt, ruleAt + 1, RichSpan::class.java).isEmpty() &&
                !editable.subSequence(ruleAt, start).toString().trimEnd().contains(" ")) {
            start = ruleAt
        }
        editable.replace(start, end, piece)
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span, so typing there
        // does not break the piece.
        editable.setSpan(RichSpan(richModel, Color.parseColor(richModel.textColor)), start,
                start + piece.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(start + piece.length)
    }
}
