/*
 * Builds a centered prompt dialog from the custom_dialog layout. The Builder inflates the view,
 * fills its title and content, attaches click listeners and sets a width, and build() hands the
 * Builder to the private constructor. onCreate installs that view and sizes the window to the
 * chosen width, with wrapped height over a transparent background. This dialog applies the
 * Builder's cancelTouchout flag as given, and that flag defaults to false.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.j176163009.gkv.R
import org.jetbrains.anko.dip

 class CustomDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var view: View? = builder.view
    private var width: Int = builder.width
    private var cancelTouchout: Boolean = builder.cancelTouchout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        setCanceledOnTouchOutside(cancelTouchout)
        val window=window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    class Builder (val context: Context) {
        var view: View
        var width: Int = 0
        var cancelTouchout: Boolean = false
        private lateinit var dialog: CustomDialog

        init {
            // The layout is inflated without a parent, so the root's XML layout params are dropped
            // and the window width set in onCreate decides the size.
            view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            width = (display.width * 0.8).toInt()
        }

        fun widthpx(w: Int): Builder {
            this.width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // This converts dp to pixels with the context's density; for example, 300 dp at
            // density 2.0 gives 600 px.
            this.width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            this.width = context.resources.getDimensionPixelOffset(dimenRes)
            return this
        }
        fun cancelTouchout(value: Boolean): Builder {
            cancelTouchout = value
            return this
        }
        /**
         * This throws if build() has not been called yet, because dialog is lateinit.
         */
        fun dismiss() {
            dialog.dismiss()
        }
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }
        /**
         * Because title has a default, callers that skip it must name the content argument, for
         * example setContent(content = text).
         */
        fun setContent(title:String="提示",content:String):Builder{
            view.findViewById<TextView>(R.id.title).text=title
            view.findViewById<TextView>(R.id.tv_content).text = content
            return this
        }


        fun build(): CustomDialog {
            dialog = CustomDialog(this, R.style.Dialog)
            return dialog
        }
    }
}
