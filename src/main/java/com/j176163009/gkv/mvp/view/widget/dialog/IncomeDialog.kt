/*
 * A DialogFragment whose layout comes from the overridable layout property. onCreateView drops the
 * title and inflates that layout, onActivityCreated wires both buttons to onClick, and onStart
 * makes the window transparent and sets the dialog animation.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.j176163009.gkv.R

/**
 * Consumers share in the platform's income; closed by the close mark or "I know". Other notes of
 * the same form (DXTPlatFormDialog) show their own layout.
 */
open class IncomeDialog : DialogFragment(), View.OnClickListener {

    protected open val layout = R.layout.dialog_income

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val lp = window.attributes
        lp.windowAnimations = R.style.dialogWindowAnim
        window.attributes = lp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A window feature must be requested before content is added, so this has to happen in
        // onCreateView.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every layout used here must contain both ids, or findViewById returns null and the call
        // fails.
        requireView().findViewById<TextView>(R.id.iKnow).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)
    }
}
