/*
 * Builds a centered invite dialog from the custom_invite_dialog layout, sized by default to 75% of
 * the display width. The Builder inflates the view, lets callers override the width and attach
 * click listeners, and can start a scale animation on the confirm button. build() hands the
 * Builder to the private constructor, which copies its fields for onCreate to apply to the window.
 * The Builder keeps the built dialog so that its dismiss() can be called from a listener.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.j176163009.gkv.R
import org.jetbrains.anko.dip

class CustomInviteDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var view: View? = builder.view
    private var width: Int = builder.width
    private var cancelTouchout: Boolean = builder.cancelTouchout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        cancelTouchout = false
        // Touches outside never cancel this dialog, because the copied flag is forced to false
        // before it is used.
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
        private lateinit var dialog: CustomInviteDialog

        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_invite_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // This is 75% of the display width; for example, 1080 px gives 810 px.
            width = (display.width * 0.75).toInt()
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
        fun dismiss() {
            dialog.dismiss()
        }
        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        /**
         * This sets no text. It only loads the smooth_scale animation and starts it on the yes
         * button of the inflated view.
         */
        fun setContent(): Builder {
            val animation = AnimationUtils.loadAnimation(context, R.anim.smooth_scale)
            view.findViewById<TextView>(R.id.yes).startAnimation(animation)
            return this
        }

        /**
         * Each call creates a new dialog and replaces the one that dismiss() closes.
         */
        fun build(): CustomInviteDialog {
            dialog = CustomInviteDialog(this, R.style.Dialog)
            return dialog
        }
    }
}
