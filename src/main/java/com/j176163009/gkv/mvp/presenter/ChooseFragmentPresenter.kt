/*
 * Fetches the data for the shopping screen from the backend and hands each result to the bound
 * view. Every request method follows the same path: it builds the call from RetrofitHelper, runs
 * it on the io scheduler and switches to the Android main thread. In onNext it treats a null
 * errorMsg as success before calling the matching view setter. Each subscription is added to one
 * shared CompositeDisposable through addDisposable, and detach clears it. Only the reminder,
 * account config, goods list, banner and daily sale calls show any failure, through ErrorUtil, a
 * toast or the refresh layout; the rest drop it.
 */
package com.j176163009.gkv.mvp.presenter

import androidx.fragment.app.Fragment
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.contact.ChooseFragmentContact
import com.j176163009.gkv.mvp.model.RetrofitHelper
import com.j176163009.gkv.mvp.model.entity.BannerData
import com.j176163009.gkv.mvp.model.entity.BuoyData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.DailySaleData
import com.j176163009.gkv.mvp.model.entity.ErrorUtil
import com.j176163009.gkv.mvp.model.entity.GoodsListData
import com.j176163009.gkv.mvp.model.entity.GoodsStore
import com.j176163009.gkv.mvp.model.entity.HitListData
import com.j176163009.gkv.mvp.model.entity.NewPeople
import com.j176163009.gkv.mvp.model.entity.SpikeTimeListData
import com.j176163009.gkv.mvp.model.entity.TopHomeData
import com.j176163009.gkv.mvp.model.entity.WeeklyData
import com.j176163009.gkv.mvp.model.entity.WithdrawalData
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

/**
 * 选购界面presenter
 */
class ChooseFragmentPresenter(val view: ChooseFragmentContact.View) : ChooseFragmentContact.Presenter {

    /**
     * Shared by every request method below through addDisposable; it holds each subscription from
     * the moment onSubscribe fires until unDisposable clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * 获取浮标数据
     */
    override fun get_buoy(map: Map<String, String>) {
        // This call uses a new RetrofitHelper(true) instance, while remind_me, cancel_remind and
        // get_daily_special_list use RetrofitHelper.getService, so the two kinds of call do not
        // share a helper object.
        RetrofitHelper(true).service.get_buoy(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BuoyData> {
                // The subscription is tracked so detach() cancels the request and the view
                // callback does not run afterwards.
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: BuoyData) {
                    // Success needs both a null errorMsg and non-null data; any other response
                    // ends here without the view being called.
                    if (data.errorMsg == null) {
                        if (data.data != null) {
                            view.set_buoy(data.data)
                        }

                    }
                }

                // Any stream error is swallowed here, so set_buoy is simply never called for that
                // request.
                override fun onError(e: Throwable) { }
            })
    }


    /**
     * 提醒购买
     */
    override fun remind_me(route: RequestBody,position: Int){
        // The request body is passed straight through; position is kept only for the success
        // callback.
        RetrofitHelper.getService.remind_me(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null){
                        // The cast to Fragment and the !! on context, errorCode and errorMsg
                        // require the view to be a Fragment attached to a host and every errorMsg
                        // to come with an errorCode; otherwise this line throws instead of showing
                        // the error.
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,true)
                    }else {
                        // position comes back unchanged, so a reminder set from list item 3 ends
                        // in remind_me_success(3) and the view can update just that item.
                        view.remind_me_success(position)
                    }
                }
                // A failed request gives no feedback, so the item stays in its unreminded state as
                // far as this presenter is concerned.
                override fun onError(e: Throwable) { }
            })
    }

    /**
     * 取消提醒
     */
    override fun cancel_remind(route: RequestBody, position: Int) {
        // Same flow as remind_me with the same Fragment and !! requirements, but it reports
        // through cancel_remind_me_success.
        RetrofitHelper.getService.cancel_remind(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CallBackData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: CallBackData) {
                    if (data.errorMsg != null){
                        ErrorUtil.setErrorMsg((view as Fragment).context!!,data.errorCode!!,data.errorMsg!!,true)
                    }else {
                        view.cancel_remind_me_success(position)
                    }
                }
                override fun onError(e: Throwable) { }
            })
    }


    /**
     * 获取账户配置列表
     */
    override fun get_account_config_list(map: Map<String, String>, type: String) {
        // type is not sent to the server; it is only carried through to set_account_config_list so
        // the view can tell which request the list answers.
        RetrofitHelper(true).service.get_account_config_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WithdrawalData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: WithdrawalData) {
                    if (data.errorMsg != null){
                        // The last argument is false here, where the reminder calls pass true.
                        ErrorUtil.setErrorMsg((view as Fragment).context!!, data.errorCode!!, data.errorMsg!!,false)
                    }else {
                        view.set_account_config_list(data.data,type)
                    }
                }

                override fun onError(e: Throwable) { }
            })
    }

    /**
     * 获取店铺推荐商品
     */
    override fun store_recommended(map: Map<String, String>) {
        RetrofitHelper(true).service.store_recommended(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GoodsStore> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: GoodsStore) {
                    if (data.errorMsg == null) {
                        // Unlike get_buoy and get_hit_details, data.data is passed on without a
                        // null check.
                        view.set_store_recommended(data.data)
                    }
                }

                override fun onError(e: Throwable) { }
            })
    }

    /**
     * 获取周商品列表
     */
    override fun get_week_goods_list(map: Map<String, String>) {
        RetrofitHelper(true).service.get_week_goods_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<WeeklyData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: WeeklyData) {
                    if (data.errorMsg == null) {
                        // Only a null errorMsg reaches the view; errors and failures are dropped.
                        view.set_week_goods_list(data.data)
                    }
                }

                override fun onError(e: Throwable) { }
            })
    }


    /**
     * 首页top入口
     */
    override fun get_top_goods_list(map: Map<String, String>) {
        RetrofitHelper(true).service.get_top_goods_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TopHomeData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: TopHomeData) {
                    if (data.errorMsg == null) {
                        // Same success rule as the other list loaders: a null errorMsg means
                        // data.data is handed over as is.
                        view.set_top_goods_list(data.data)
                    }
                }

                override fun onError(e: Throwable) { }
            })
    }

    /**
     * 获取首页秒杀列表
     */
    override fun get_home_list(map: Map<String, String>) {
        RetrofitHelper(true).service.get_home_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<SpikeTimeListData> {
                override fun onComplete() { }

                // Failures of the home list are ignored without any message.
                override fun onError(e: Throwable) { }

                override fun onNext(data: SpikeTimeListData) {
                    if (data.errorMsg == null) {
                        view.set_home_list(data.data)
                    }
                }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }
            })
    }

    /**
     * 获取新人专享
     */
    override fun get_new_exclusive_list(map: Map<String, String>) {
        RetrofitHelper(true).service.get_new_exclusive_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<NewPeople> {
                override fun onComplete() { }

                override fun onError(e: Throwable) { }

                override fun onNext(data: NewPeople) {
                    if (data.errorMsg == null) {
                        // Only a successful response calls the view; there is no error path for
                        // the new-user list.
                        view.set_new_exclusive_list(data.data)
                    }
                }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }
            })
    }


    /**
     * 获取商品列表
     */
    override fun get_goods_list(route: RequestBody, type: String, refreshLayout: SmartRefreshLayout) {
        // One call serves both the first page and later pages, and refreshLayout is passed in so
        // the presenter can end its spinners on failure.
        RetrofitHelper(true).service.get_goods_list(route)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GoodsListData> {
                override fun onComplete() { }

                override fun onError(e: Throwable) {
                    // Both finishRefresh and finishLoadMore are called with false because this
                    // method does not know which gesture started the request. Unlike the errorMsg
                    // branch, setGoodsListError is not called here.
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: GoodsListData) {
                    if (data.errorMsg != null) {
                        view.setGoodsListError()
                        refreshLayout.finishRefresh(false)
                        refreshLayout.finishLoadMore(false)
                    } else {
                        // The success path does not touch refreshLayout, and type goes back to the
                        // view unchanged with the page data.
                        view.setGoodsListData(data.data, type)
                    }
                }
            })
    }

    /**
     * 获取轮播图列表
     */
    override fun getBannerList(map: Map<String, String>, refreshLayout: SmartRefreshLayout) {
        RetrofitHelper(true).service.getBannerList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BannerData> {
                override fun onComplete() { }

                override fun onError(e: Throwable) {
                    // A stream error is logged and shown as the network_wrong toast. A response
                    // that carries errorMsg is ignored without a message.
                    e.printStackTrace()
                    AppUtil.showToast(R.string.network_wrong)
                }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: BannerData) {
                    if (data.errorMsg == null) {
                        // data.data is handed over without a null check once errorMsg is null.
                        view.setBannerList(data.data)
                    }

                }
            })
    }


    /**
     * 获取提示详情
     */
    override fun get_hit_details(map: Map<String, String>) {
        // The service method called is get_hint_details, while the view setter is set_hit_details.
        RetrofitHelper(true).service.get_hint_details(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<HitListData> {

                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: HitListData) {
                    if (data.errorMsg == null) {
                        // As in get_buoy, the view is only called when errorMsg is null and data
                        // is present.
                        if (data.data != null) {
                            view.set_hit_details(data.data)
                        }
                    }
                }

                override fun onError(e: Throwable) { }
            })
    }

    /**
     * 获取每日特卖
     */
    override fun get_daily_special_list(map: Map<String, String>) {
        RetrofitHelper.getService.get_daily_special_list(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<DailySaleData> {
                override fun onComplete() { }

                override fun onSubscribe(d: Disposable) { addDisposable(d) }

                override fun onNext(data: DailySaleData) {
                    if (data.errorMsg == null) {
                        view.set_daily_special_list(data.data)
                    }
                }

                override fun onError(e: Throwable) {
                    // Stream errors show the shared network_wrong toast, but a response with
                    // errorMsg is dropped silently.
                    AppUtil.showToast(R.string.network_wrong)
                }
            })
    }



    /**
     * Subscriptions made above are tracked and disposed when the presenter is detached.
     */
    override fun start() { }
    /**
     * detach only delegates to unDisposable, so both entry points end every tracked request.
     */
    override fun detach() { unDisposable() }
    override fun addDisposable(subscription: Disposable) { disposables.add(subscription) }
    /**
     * clear() disposes every held subscription but, unlike dispose(), leaves the container open,
     * so requests started after detach are still tracked.
     */
    override fun unDisposable() { disposables.clear() }
}
