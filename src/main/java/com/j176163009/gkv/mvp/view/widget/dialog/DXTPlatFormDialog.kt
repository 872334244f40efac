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
 * What is DXT: it gains value as the platform trades; closed by the close mark or "I know".
 */
class DXTPlatFormDialog : DialogFragment(), View.OnClickListener {

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val lp = window.attributes
        lp.windowAnimations = R.style.dialogWindowAnim
        window.attributes = lp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_dxt_platform, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.iKnow).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(this)
    }
}
