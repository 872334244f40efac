/*
 * Shows the device's local videos in a three-column grid, lets the user pick one, and passes it on
 * to CutVideoActivity. VideoUtil.getLocalVideoFiles emits the list, which replaces the adapter
 * data. Taps come back through onItemClick, because the activity registers itself as the adapter's
 * listener. That callback records the path, width, height and duration in fields, which video_next
 * reads. The query's subscription is kept in mDisposables and disposed in onDestroy.
 */
package com.j176163009.gkv.mvp.view.activity

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseActivity
import com.j176163009.gkv.mvp.contact.EmptyPageContact
import com.j176163009.gkv.mvp.model.entity.LocalVideoModel
import com.j176163009.gkv.mvp.presenter.EmptyPagePresenter
import com.j176163009.gkv.mvp.view.adapter.ChooseVideoAdapter
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.VideoUtil

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_choose_video.*

import org.jetbrains.anko.startActivity

/**
 * Implements ChooseVideoAdapter.OnItemClickListener so initRecyclerView can register the activity
 * itself for item taps.
 */
class ChooseVideoActivity : BaseActivity<EmptyPagePresenter>(), EmptyPageContact.View, ChooseVideoAdapter.OnItemClickListener {

    override fun initPresenter(): EmptyPagePresenter {
        return EmptyPagePresenter(this)
    }

    override fun initView() {
        changeActionBarColor()
        initRecyclerView()
        getData()
        setClick()
    }

    private fun setClick() {
        video_next.setOnClickListener {
            // isSelect turns true only in onItemClick, so before the first tap a toast is shown
            // and nothing starts.
            if (!isSelect) {
                AppUtil.showToast("请选择上传的视频哦")
            } else {
                // All four extras are passed as Strings; duration was turned from Long to text in
                // onItemClick.
                startActivity<CutVideoActivity>(*arrayOf("selectPath" to selectPath,
                        "videoWith" to videoWith,
                        "videoHeight" to videoHeight,
                        "duration" to duration))
                // Closing here takes this screen off the back stack once the cut screen opens.
                finish()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        // Every emission replaces the whole grid. An error is only printed, which leaves the grid
        // empty.
        VideoUtil.getLocalVideoFiles(this).subscribe(object : Observer<ArrayList<LocalVideoModel>> {
            override fun onSubscribe(d: Disposable) {
                // Kept so onDestroy can cancel a query that is still running.
                mDisposables!!.add(d)
            }

            override fun onNext(localVideoModels: ArrayList<LocalVideoModel>) {
                adapter!!.replaceData(localVideoModels)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onComplete() {

            }

        })
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)

        val gridLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = gridLayoutManager
        adapter = ChooseVideoAdapter(mutableListOf())
        recyclerView.adapter = adapter
        adapter!!.setOnItemListener(this)
    }


    private fun changeActionBarColor() {
        toolbar.setNavigationOnClickListener { finish() }
        this.setStatusBarColor(resources.getColor(R.color.blue_bg), 0, this, false)
    }

    private var adapter: ChooseVideoAdapter? = null

    private val mDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_video
    }


    /**
     * dispose cancels every held subscription. A CompositeDisposable that is already disposed is
     * skipped.
     */
    fun unsubscribe() {
        if (mDisposables != null && !mDisposables!!.isDisposed()) {
            mDisposables!!.dispose()
            mDisposables!!.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
    }

    private var isSelect: Boolean = false
    private var selectPath = ""
    private var videoWith = ""
    private var videoHeight = ""
    private var duration = ""
    /**
     * Clears check on every row and then sets it on the tapped one, so at most one row is marked.
     * Tapping row 2 after row 0 leaves only row 2 checked, and notifyDataSetChanged redraws all
     * rows. The fields keep only the latest pick, e.g. a duration of 15000 is stored as "15000".
     */
    override fun onItemClick(position: Int, videoPath: String, videoWith: String, videoHeight: String, duration: Long) {
        isSelect = true
        for (index in 0 until adapter!!.data.size) {
            adapter!!.data[index].check = false;
        }
        adapter!!.getItem(position)!!.check = true;
        adapter!!.notifyDataSetChanged()
        selectPath = videoPath
        this.videoWith = videoWith
        this.videoHeight = videoHeight
        this.duration = duration.toString()
    }
}
