/*
 * Shows the input at the bottom at full width. The confirm button and the keyboard's send action
 * both call send, so they share one emptiness check. Closing the dialog in any way, send included,
 * reaches the send listener through its dismiss callback.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDialog
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.norsalin.richtextor.RichEditText
import com.norsalin.richtextor.model.RichModel

/**
 * The comment input over the keyboard: text with @mentions, an @ button and send. Send hands the
 * text and the mentions still whole in it to the listener and closes the input.
 */
class InputTextMsgDialog(context: Context, theme: Int) : AppCompatDialog(context, theme) {

    private val messageText: RichEditText
    private var mOnTextSendListener: OnTextSendListener? = null
    private var atClickListener: AtClickListener? = null

    init {
        setContentView(R.layout.dialog_input_text_msg)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Looked up after setContentView, because the view exists only once the layout is set.
        messageText = findViewById(R.id.et_input_message)!!
        messageText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) send()
            // Returns true only for the send action, so other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEND
        }
        findViewById<View>(R.id.confirm_btn)!!.setOnClickListener { send() }
        findViewById<View>(R.id.tv_at)!!.setOnClickListener { atClickListener?.onAtClick() }
        setOnDismissListener { mOnTextSendListener?.dismiss() }
    }

    private fun send() {
        val msg = messageText.text.toString().trim()
        // Empty or whitespace-only text shows a toast and leaves the dialog open with the text
        // kept.
        if (msg.isEmpty()) {
            AppUtil.showToast("请输入评论内容")
            return
        }
        // The mention list is copied into a new list, so clearing the field next does not empty
        // what the listener received. onTextSend runs before dismiss, so the listener hears of the
        // send before its dismiss callback.
        mOnTextSendListener?.onTextSend(msg, messageText.richModelList.toMutableList())
        messageText.setText("")
        dismiss()
    }

    fun setmOnTextSendListener(listener: OnTextSendListener) {
        mOnTextSendListener = listener
    }

    fun setAtClickListener(listener: AtClickListener) {
        atClickListener = listener
    }

    /**
     * Puts the mention in at the cursor.
     */
    fun setText(richModel: RichModel) {
        messageText.addSpan(richModel)
    }

    fun showSoft() {
        // Focus comes first so the keyboard opens for this field.
        messageText.requestFocus()
        inputMethodManager().showSoftInput(messageText, 0)
    }

    fun hideSoft() {
        inputMethodManager().hideSoftInputFromWindow(messageText.windowToken, 0)
    }

    private fun inputMethodManager() =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    interface OnTextSendListener {
        fun onTextSend(msg: String, aiteUidList: MutableList<RichModel>)
        fun dismiss()
    }

    interface AtClickListener {
        fun onAtClick()
    }
}
