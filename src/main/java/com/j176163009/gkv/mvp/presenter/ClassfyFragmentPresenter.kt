/*
 * Loads one page of goods for the category screen and hands it to the view with its type. On any
 * failure it signals an error and ends both the refresh and load-more states.
 */
package com.j176163009.gkv.mvp.presenter

import com.j176163009.gkv.mvp.contact.ClassfyFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.GoodsListData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

/**
 * 分类界面presenter
 */
class ClassfyFragmentPresenter(val view: ClassfyFragmentContact.View) : ClassfyFragmentContact.Presenter {


    /**
     * 商品列表刷新
     */
    override fun get_goods_list(route: RequestBody, type: String, refreshLayout: SmartRefreshLayout) {
        // This uses RetrofitHelper.getService, whereas the shopping screen calls the same endpoint
        // through a RetrofitHelper(true) instance.
        RetrofitHelper.getService.get_goods_list(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GoodsListData> {
                override fun onComplete() { }

                override fun onError(e: Throwable) {
                    // A stream error and a response with errorMsg take the same steps, so the view
                    // sees one kind of failure.
                    view.setGoodsListError()
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }

                // The Disposable is not stored, and detach and unDisposable below are empty, so
                // nothing in this presenter cancels the request.
                override fun onSubscribe(d: Disposable) { }

                override fun onNext(data: GoodsListData) {
                    if (data.errorMsg != null) {
                        view.setGoodsListError()
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    } else {
                        // The success path leaves refreshLayout untouched, and type returns to the
                        // view unchanged with the page.
                        view.setGoodsListData(data.data, type)
                    }
                }
            })
    }

    override fun start() { }
    override fun detach() {}
    override fun addDisposable(subscription: Disposable) {}
    override fun unDisposable() {}
}
