/*
 * Builds a centered dialog from the custom_enter_dialog layout, whose title, content and
 * confirm-button text are all set through setContent. The Builder inflates the view, collects the
 * width and click listeners, and build() passes the Builder to the private constructor. onCreate
 * then installs the view and fits the window to that width, with wrapped height and a transparent
 * background. The Builder keeps the built dialog so that a click listener can close it through the
 * Builder's dismiss().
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

class CustomEnterDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var view: View? = builder.view
    private var width: Int = builder.width
    private var cancelTouchout: Boolean = builder.cancelTouchout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        // This overwrites the copied flag, so outside touches never cancel this dialog even if the
        // Builder set cancelTouchout(true).
        cancelTouchout = false
        setCanceledOnTouchOutside(cancelTouchout)
        val window = window
        val lp = window!!.attributes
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
        private lateinit var dialog: CustomEnterDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_enter_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // The default is 80% of the display width; for example, a display 720 px wide gives
            // 576 px.
            width = (display.width * 0.8).toInt()
        }

        fun widthpx(w: Int): Builder {
            this.width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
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
         * This is valid only after build(), because the lateinit dialog is unset before then.
         */
        fun dismiss() {
            dialog.dismiss()
        }
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }
        /**
         * Each lookup needs its id to exist in the inflated layout; a missing id fails when the
         * text is set.
         */
        fun setContent(title:String="提示", content:String, yes:String):Builder{
            view.findViewById<TextView>(R.id.title).text=title
            view.findViewById<TextView>(R.id.tv_content).text = content
            view.findViewById<TextView>(R.id.yes).text = yes
            return this
        }


        fun build(): CustomEnterDialog {
            dialog = CustomEnterDialog(this, R.style.Dialog)
            return dialog
        }
    }
    interface OnClick{
        fun listener()
    }

}
