/*
 * Decides between a first-run guide and a direct jump to the splash screen, based on the
 * "isFirstIn" flag in the "welcome" preferences, which defaults to true. On the first run it shows
 * the user-secret dialog over a four-page, non-looping image banner. The last page swaps one start
 * button for another, and both open `MainActivity` and finish this screen. Otherwise, the incoming
 * "minJumpType" extra is forwarded to `SplashActivity` and this activity finishes at once.
 */
package com.j176163009.gkv.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnPageChangeListener
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.WelcomeContact
import com.j176163009.gkv.mvp.presenter.WelcomePresenter
import com.j176163009.gkv.mvp.view.widget.dialog.UserSecretDialog

import org.jetbrains.anko.startActivity

class WelcomeActivity : BaseActivity<WelcomePresenter>(), WelcomeContact.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initPresenter(): WelcomePresenter {
        return WelcomePresenter(this)
    }

    /**
     * A missing preference counts as a first run.
     */
    override fun initView() {
        val settings = getSharedPreferences("welcome", MODE_PRIVATE)
        val isFirstIn = settings.getBoolean("isFirstIn", true)
        if (isFirstIn) {
            var userSecretDialog = UserSecretDialog(this);
            userSecretDialog.show(supportFragmentManager, "")
            initGuidePage()
        } else {
            // A null extra becomes an empty string, so `SplashActivity` always receives a String
            // for "minJumpType".
            var type = intent.getStringExtra("minJumpType")
            if(null == type){
                type = ""
            }
            startActivity<SplashActivity>( "minJumpType" to type)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private var arrayList: ArrayList<Int>? = null

    /**
     * The four image resource ids are shown in list order. `setCanLoop(false)` stops swiping at
     * the last page instead of wrapping back to the first.
     */
    private fun initGuidePage() {
        arrayList = ArrayList()
        arrayList!!.add(R.mipmap.wel_first)
        arrayList!!.add(R.mipmap.wel_second)
        arrayList!!.add(R.mipmap.wel_third)
        arrayList!!.add(R.mipmap.wel_four)

        val convenientBanner = findViewById<ConvenientBanner<Int>>(R.id.cb_test)
        convenientBanner.setPages(object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.image_layout
            }

            override fun createHolder(itemView: View): Holder<Int> {
                return LocalImageHolderView(itemView)
            }
        }, arrayList)
            .setPageIndicator(intArrayOf(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused))
            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            .setPointViewVisible(true)
            .setCanLoop(false);

        convenientBanner.setOnPageChangeListener(object : OnPageChangeListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onPageSelected(index: Int) {
                // With four pages indexed 0 to 3, index 3 is the last page; adding or removing a
                // page requires changing this literal.
                if (index == 3) {
                    findViewById<TextView>(R.id.splase_start_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.enterNow).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.splase_start_btn).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.enterNow).visibility = View.GONE
                }
                findViewById<ConvenientBanner<Int>>(R.id.cb_test).setPointViewVisible(true)
            }

        })
        // Both buttons behave the same; they differ only in which page they are visible on.
        findViewById<TextView>(R.id.splase_start_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<MainActivity>()
                finish()
            }
        })

        findViewById<TextView>(R.id.enterNow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity<MainActivity>()
                finish()
            }
        })
    }

    /**
     * Binds one guide page: `initView` finds the `icon` view and sets it to stretch with FIT_XY,
     * and `updateUI` later sets the page's drawable id on that same view.
     */
    inner class LocalImageHolderView(itemView: View) : Holder<Int>(itemView) {
        private var mImageView: ImageView? = null
        override fun initView(itemView: View) {
            mImageView = itemView.findViewById(R.id.icon) as ImageView
            mImageView!!.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        override fun updateUI(data: Int?) {
            mImageView!!.setImageResource(data!!)
        }
    }
}
