/*
 * Builds a centered confirm-style dialog from the custom_del_dialog layout through a Builder. The
 * Builder inflates the layout, sets its texts and click listeners, and picks a width. build()
 * passes the Builder to the private constructor, which copies the view, width and flag, and
 * onCreate then applies them to the window. The Builder keeps the built dialog so that its own
 * dismiss() can close it from a click listener.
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

class CustomDelDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var view: View? = builder.view
    private var width: Int = builder.width
    private var cancelTouchout: Boolean = builder.cancelTouchout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        // This overwrites the copied flag, so touches outside never cancel this dialog, whatever
        // cancelTouchout value was given to the Builder.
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
        private lateinit var dialog: CustomDelDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_del_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // The default width is 80% of the display width; for example, 1080 px gives 864 px.
            // The width methods below replace it.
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
         * Call this only after build(), because dialog is lateinit and reading it earlier throws.
         */
        fun dismiss() {
            dialog.dismiss()
        }
        /**
         * The id must exist in the inflated layout. The listener goes on the same view object the
         * dialog shows, so it still works if added after build().
         */
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }
        fun setContent(content:String,yes:String):Builder{
            view.findViewById<TextView>(R.id.tv_content).text = content
            view.findViewById<TextView>(R.id.yes).text=yes
            return this
        }


        fun build(): CustomDelDialog {
            dialog = CustomDelDialog(this, R.style.Dialog)
            return dialog
        }
    }
    interface OnClick{
        fun listener()
    }

}
