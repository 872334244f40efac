/*
 * Styles a SmartRefreshLayout's classic header. initRefresh takes the header, sets its time format
 * and finds the progress image's drawable. It then calls setThemeColor, which sets the layout's
 * primary colours and tints that drawable. The drawable is kept in a field so setThemeColor can
 * reach it, which is why initRefresh must run first.
 */
package com.j176163009.gkv.mvp.view.widget.refresh

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.view.widget.DynamicTimeFormat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.text.SimpleDateFormat
import java.util.Locale

class RefreshUtil {
    private var mClassicsHeader: ClassicsHeader? = null
    private var mDrawableProgress: Drawable? = null

    /**
     * 初始化刷新
     */
    fun initRefresh(smartRefreshLayout: SmartRefreshLayout, activity: FragmentActivity?) {
        // The layout's header must be a non-null ClassicsHeader, or the cast or the !! throws.
        mClassicsHeader = smartRefreshLayout.getRefreshHeader() as ClassicsHeader?
        mClassicsHeader!!.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        mClassicsHeader!!.setTimeFormat(DynamicTimeFormat("更新于 %s"))
        val mDrawableProgress1 = (mClassicsHeader!!.findViewById<View>(ClassicsHeader.ID_IMAGE_PROGRESS) as ImageView).drawable
        mDrawableProgress = mDrawableProgress1

        // For a layered drawable only the first layer is kept, so the tint goes to that layer
        // rather than the whole stack.
        if (mDrawableProgress1 is LayerDrawable) {
            mDrawableProgress = (mDrawableProgress1 as LayerDrawable).getDrawable(0)
        }
        setThemeColor(R.color.enter_title_bg, smartRefreshLayout, activity)
    }

    /**
     * 设置主题色
     * @param colorPrimaryDark 主题色
     */
    private fun setThemeColor(colorPrimaryDark: Int, smartRefreshLayout: SmartRefreshLayout, activity: FragmentActivity?) {
        ///颜色
        smartRefreshLayout.setPrimaryColorsId(colorPrimaryDark, android.R.color.white)
        // From Lollipop any drawable can be tinted. On older versions only a VectorDrawableCompat
        // is, and other drawables keep their colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDrawableProgress!!.setTint(-1)
        } else if (mDrawableProgress is VectorDrawableCompat) {
            (mDrawableProgress as VectorDrawableCompat).setTint(-1)
        }
    }

}
