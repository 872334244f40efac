/*
 * Shows a centered vote-result dialog whose content is filled in through a Builder before the
 * dialog exists. The Builder inflates custom_vote_dialog in its init block and sets a default
 * width. The width setters, setContent and addViewOnclick then change that one inflated view in
 * place. build() passes the Builder to the private constructor, which copies the view and width.
 * onCreate installs the view and sizes the window. The Builder's dismiss and isShowing act on the
 * built dialog, so build() must be called first.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber

import org.jetbrains.anko.dip

/**
 * The constructor is private, so instances come only from Builder.build(), which supplies
 * R.style.Dialog as the theme.
 */
class CustomVoteDialog private constructor(builder: Builder, resStyle: Int) : Dialog(builder.context, resStyle) {

    private var cancelTouchout: Boolean = builder.cancelTouchout

    private var view: View? = builder.view

    private var width: Int = builder.width

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builder.view is non-null by type, so the assertion only guards the nullable copy held
        // here.
        setContentView(view!!)
        cancelTouchout = false
        setCanceledOnTouchOutside(false)
        window!!.also {
            val lp = it.attributes
            lp.gravity = Gravity.CENTER
            // The width is in pixels, exactly as the Builder left it; the height wraps the
            // content.
            lp.width = width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    class Builder(val context: Context) {

        var view: View
        var width: Int
        var cancelTouchout: Boolean = false


        init {
            view = LayoutInflater.from(context).inflate(R.layout.custom_vote_dialog, null)!!
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            // The default is 80% of the display width, truncated; for example, 1080 px becomes
            // 864.
            width = (display.width * 0.8).toInt()
        }

        /**
         * dismiss() and isShowing() read this field, so calling either before build() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var dialog: CustomVoteDialog

        fun widthpx(w: Int): Builder {
            width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // dip converts dp to pixels with the screen density; at density 3, 300 dp gives 900
            // px.
            width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            // getDimensionPixelOffset truncates the dimension to a whole pixel count.
            width = context.resources.getDimensionPixelOffset(dimenRes)
            return this
        }

        fun cancelTouchout(value: Boolean): Builder {
            cancelTouchout = value
            return this
        }

        fun dismiss() {
            dialog.dismiss()
        }

        fun isShowing(): Boolean {
            return dialog.isShowing
        }

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        private fun setLeftDrawable(textView: TextView, leftDrawable: Drawable?) {
            // 提供要描述drawable的边界的矩形。必须在绘制之前进行设置。如果边界是空的，那么一个可绘制的只占据了0，0。
            // setBounds(left, top, right, bottom)，这里第1、2个参数为坐标原点坐标
            // （ps：坐标原点为所在view的左上角），第3、4个参数为右下角的坐标
            leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
            // setCompoundDrawables draws the drawable at the bounds set above; passing null
            // removes any left drawable.
            textView.setCompoundDrawables(leftDrawable, null, null, null)
        }


        fun setContent(
            tokenNum: String = "",
            content: String,
            yes: String,
            data: String,
            voteBg: Drawable
        ): Builder {
            // data picks the layout: "0" shows the raw tokenNum at 20sp with no coin; "-1" and
            // "-2" hide the number and hint and show content in hint2; any other value shows a
            // coin icon and "+<converted>DXT".
            when (data) {
                "0" -> {
                    view.findViewById<TextView>(R.id.dxtNum).setTextSize(20f)
                    // Clears a coin icon that an earlier call on the same Builder's view may have
                    // added in the else branch.
                    setLeftDrawable(view.findViewById<TextView>(R.id.dxtNum), null)
                    view.findViewById<TextView>(R.id.dxtNum).text = tokenNum
                    view.findViewById<TextView>(R.id.hint).text = content
                }
                "-1" -> {
                    view.findViewById<TextView>(R.id.dxtNum).visibility = View.GONE
                    view.findViewById<TextView>(R.id.hint).visibility = View.GONE
                    view.findViewById<TextView>(R.id.hint2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.hint2).text = content
                }
                "-2" -> {
                    view.findViewById<TextView>(R.id.dxtNum).visibility = View.GONE
                    view.findViewById<TextView>(R.id.hint).visibility = View.GONE
                    view.findViewById<TextView>(R.id.hint2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.hint2).text = content
                }
                else -> {
                    setLeftDrawable(
                        view.findViewById<TextView>(R.id.dxtNum),
                        context.resources.getDrawable(R.drawable.big_gold_coin)
                    )
                    // The label is "+", then tokenNum passed through getTranslatToNumber, then
                    // "DXT".
                    view.findViewById<TextView>(R.id.dxtNum).text =
                        "+${tokenNum.getTranslatToNumber()}DXT"
                    view.findViewById<TextView>(R.id.hint).text = content
                }
            }

            view.findViewById<ImageView>(R.id.voteOrPull).background = voteBg
            view.findViewById<TextView>(R.id.yes).text = yes
            // The animation is loaded and started on the yes label on every setContent call.
            val animation = AnimationUtils.loadAnimation(context, R.anim.smooth_scale)
            view.findViewById<TextView>(R.id.yes).startAnimation(animation)
            return this
        }


        fun build(): CustomVoteDialog {
            // Each build() creates a new dialog around the same view and replaces the stored
            // reference, so dismiss and isShowing target the latest one.
            dialog = CustomVoteDialog(this, R.style.Dialog)
            return dialog
        }

    }
}
