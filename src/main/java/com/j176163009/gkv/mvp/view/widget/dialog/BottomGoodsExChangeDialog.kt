/*
 * Shows a bottom-sheet dialog where the user picks a goods specification and a quantity, then adds
 * it to the cart or requests an order confirmation. GoodsAttrsAdapter reports picks and unpicks
 * through the SKUInterface callbacks. These record each choice per attribute group in selectId,
 * build a key from the choices and match it against goodsSpecData to update price, stock and
 * image. A matched spec wires the ensure button, which sends a JSON body through AddCartPresenter
 * according to type. The presenter's AddCartContact.View callbacks open the next activity and
 * close the dialog.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.j176163009.commend_lib.baseadapter.photobrowser.PhotoBrowserProcessor
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseDialogFragment
import com.j176163009.gkv.mvp.contact.AddCartContact
import com.j176163009.gkv.mvp.model.entity.GoodsDetail
import com.j176163009.gkv.mvp.model.entity.GoodsSpecData
import com.j176163009.gkv.mvp.model.entity.OrderEasureListData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEasureListData
import com.j176163009.gkv.mvp.model.entity.PropertyData
import com.j176163009.gkv.mvp.presenter.AddCartPresenter
import com.j176163009.gkv.mvp.view.activity.GoodsDetailActivity
import com.j176163009.gkv.mvp.view.activity.OrderEasureActivity
import com.j176163009.gkv.mvp.view.activity.OrderEnsureExchangeActivity
import com.j176163009.gkv.mvp.view.widget.AppUtil
import com.j176163009.gkv.mvp.view.widget.getTranslatToNumber
import com.j176163009.gkv.mvp.view.widget.goods.GoodsAttrsAdapter
import com.j176163009.gkv.mvp.view.widget.goods.SKUInterface
import kotlinx.android.synthetic.main.bottom_goods_exchange.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.startActivity

/**
 * type selects the request made by the ensure button: "shopcart" adds to cart, "freeExchange" asks
 * for an exchange order, and any other value asks for a normal order. goodsSpecData may be null
 * here, but selectedAttribute dereferences it with !!, so it must be set before the first pick
 * arrives.
 */
class BottomGoodsExChangeDialog(
    var goodsSpecData: List<GoodsSpecData>?,
    var propertyList: List<PropertyData>,
    var goods: GoodsDetail,
    var type: String,
    var mContext: GoodsDetailActivity
) : BaseDialogFragment<AddCartPresenter>(), AddCartContact.View, SKUInterface {
    private var mAdapter: GoodsAttrsAdapter? = null
    private var listener: PriorityListener? = null
    /**
     * Upper bound for the plus button; install sets it from goods.stock, a matched spec replaces
     * it, and uncheckAttribute restores the goods value.
     */
    private var stock = 0
    private var largePic = ""
    private var mPhotoBrowserProcessor: PhotoBrowserProcessor? = null
    /**
     * One slot per attribute group, indexed by positionG, holding "proId:index" or an empty or
     * null entry; the fixed size caps the group index at 99.
     */
    private val selectId = arrayOfNulls<String>(100)
    /**
     * Only a mirror of the quantity: both counter buttons reparse it from mTextViewMiddleCart on
     * every click, so the text view holds the real value.
     */
    var count = 1


    /**
     * Forwards the result to OrderEnsureExchangeActivity under the orderEasureListData extra, with
     * isCart as the string "false" rather than a Boolean, then closes the dialog.
     */
    override fun setOrderExchangeEasureData(data: OrderExchangeEasureListData) {
        mContext.startActivity<OrderEnsureExchangeActivity>(
            "orderEasureListData" to data,
            "isCart" to "false"
        )
        this.dialog?.dismiss()
    }

    /**
     * Same hand-off as the exchange case, but to OrderEasureActivity, and the goods id, spec id
     * and quantity go along as separate string extras.
     */
    override fun setOrderEasureData(
        data: OrderEasureListData,
        goodsId: String,
        specId: String,
        goodsNum: String
    ) {
        mContext.startActivity<OrderEasureActivity>(
            "orderEasureListData" to data,
            "isCart" to "false", "goodsId" to goodsId, "specId" to specId,
            "goodsNum" to goodsNum
        )
        this.dialog?.dismiss()
    }

    /**
     * Closes the dialog only; the chosen spec and the quantity text are left as they were.
     */
    override fun setAddCartSuccess() {
        this.dialog?.dismiss()

    }

    /**
     * The cast succeeds only if GoodsDetailActivity implements PriorityListener, otherwise it
     * throws ClassCastException here.
     */
    fun setPriorityListener(listener: GoodsDetailActivity) {
        this.listener = listener as PriorityListener
    }

    /**
     * initView reads dialog, which the DialogFragment has only after onCreateDialog has returned,
     * so the view is filled here and not while the dialog is built.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * The presenter gets this fragment as its view, which is how the set… callbacks above are
     * reached.
     */
    override fun initPresenter(): AddCartPresenter {
        return AddCartPresenter(this)
    }

    /**
     * Builds a titleless, transparent dialog that slides in from the bottom and is not closed by
     * touches outside it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : Dialog(activity!!, R.style.BottomDialog) {
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.bottom_goods_exchange)
        val window = dialog.window
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.setCanceledOnTouchOutside(false)
        window.setWindowAnimations(R.style.AnimBottom)
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        val lp = window.attributes
        // Bottom gravity plus MATCH_PARENT width pin the sheet full-width to the screen's lower
        // edge; the change takes effect only when the attributes are assigned back to the window.
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        return dialog
    }

    /**
     * Fills the sheet with goods-level data before any spec is chosen: attribute list, name, total
     * stock, price labels, image and the quantity buttons.
     */
    private fun install() {
        mAdapter = GoodsAttrsAdapter(
            activity, propertyList,
            goodsSpecData
        )
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        dialog!!.cartRecyclerView.layoutManager = manager
        dialog!!.cartRecyclerView.isFocusable = false
        mAdapter!!.setSKUInterface(this)
        dialog!!.cartRecyclerView.adapter = mAdapter
        dialog!!.goodsName.text = goods.goodsName
        dialog!!.mTextViewCartStock.text = "库存：" + goods.stock
        // Assigning flags outright replaces the paint's other flags; goodsPrice is drawn struck
        // through in every branch below, while dxtNum is not.
        dialog!!.goodsPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        var activityType = goods.activityType?:""
        // Only "exchange" goods show the price followed by "DXT"; the promotion types also relabel
        // the badge, and every branch fills the price fields.
        if(activityType=="exchange"){
            dialog!!.goodsPrice.text =
                "售价：￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = getTranslatToNumber(goods.price) + "DXT"
        }else if(activityType =="newExclusive"){
            dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
            if(goods.isNewPerson){
                dialog!!.activityType.text ="新人价"
            }else{
                dialog!!.activityType.text ="非新人价"
            }
            dialog!!.goodsPrice.text =
                "￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = "￥" + getTranslatToNumber(goods.price)

        }else if (activityType =="spikeActivity"){
            dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
            dialog!!.activityType.text ="秒杀价"
            dialog!!.goodsPrice.text =
                "￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = "￥" + getTranslatToNumber(goods.price)
        }else{
            dialog!!.goodsPrice.text =
                "售价：￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = "￥" + getTranslatToNumber(goods.price)
        }
        Glide.with(this).load(goods.goodsImg).centerCrop()
            .into(dialog!!.mImageViewCartPic)

        // setNumClick reads stock when a button is clicked, not when it is wired, so a later spec
        // match changes the limit without rewiring the buttons.
        stock = goods.stock
        setNumClick(goods.limitNum, goods.isPurchaseLimit)
        largePic = goods.goodsImg

    }


    /**
     * Handles a pick in group positionG. It enables the ensure button only when no entry of attr
     * is empty, then rebuilds the selection key and applies the first spec whose properties equal
     * it.
     */
    override fun selectedAttribute(
        attr: Array<String>,
        i: Int,
        proId: Int,
        positionG: Int,
        positionC: Int,
        size: Int
    ) {
        // Example: picking option 2 of property 7 in group 0 stores "7:2" at index 0, replacing
        // any earlier pick in that group.
        selectId[positionG] = "$proId:$i"
        var params = ""
        // The label is built only for the 无 test below; each empty attr entry turns into 无.
        for (param in attr) {
            params += " ："
            if (TextUtils.isEmpty(param)) {
                params += "无" + " "
            } else {
                params += param + " "
            }
        }

        val isNoAttr = params.contains("无")
        dialog!!.mButtonCartEnsure.isEnabled = !isNoAttr
        // 已选的 "proId:index" 排序后用逗号拼接，与规格的 properties 比对
        var nums = arrayOf<String?>()
        for (selectId in selectId) {
            if (selectId != null && selectId != "") {
                nums += selectId
            }
        }
        // Sorting makes the key independent of the order in which groups were picked: "9:1" in
        // group 0 and "3:0" in group 1 give "3:0,9:1". The sort is by string, so "10:0" comes
        // before "3:0", and spec.properties must be written in that same order to match.
        java.util.Arrays.sort(nums)
        var hasChange = ""
        for (id in nums.indices) {
            hasChange += nums[id] + ","
        }
        // Drops the trailing comma; with nothing selected the key stays empty.
        if (hasChange.isNotEmpty()) {
            hasChange = hasChange.substring(0, hasChange.length - 1)
        }
        // With no equal properties string, nothing below runs: labels, stock and any earlier
        // ensure listener keep their previous values.
        for (spec in goodsSpecData!!) {
            if (hasChange != spec.properties) {
                continue
            }
            dialog!!.mTextViewCartStock.text = "库存：" + spec.stock
            var activityType = goods.activityType?:""
            if(activityType=="exchange"){
                dialog!!.goodsPrice.text =
                    "售价：￥" + getTranslatToNumber(spec.cost)
                dialog!!.dxtNum.text = getTranslatToNumber(spec.price) + "DXT"
            }else{
                if(activityType =="newExclusive"){
                    dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
                    if(goods.isNewPerson){
                        dialog!!.activityType.text ="新人价"
                    }else{
                        dialog!!.activityType.text ="非新人价"
                    }

                }else if (activityType == "spikeActivity"){
                    dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
                    dialog!!.activityType.text ="秒杀价"
                }

                dialog!!.goodsPrice.text =
                    "￥" + getTranslatToNumber(spec.cost)
                dialog!!.dxtNum.text = "￥" + getTranslatToNumber(spec.price)
            }
            // From here on the plus button and the ensure check use this spec's stock instead of
            // the goods total.
            stock = spec.stock
            Glide.with(this).load(spec.img).centerCrop()
                .into(dialog!!.mImageViewCartPic)
            largePic = spec.img
            // The ensure listener is wired only after a full match, and each new match replaces it
            // with one bound to that spec.
            setEnsureClick(spec)
            break
        }
    }

    /**
     * Checks the quantity against spec.stock, then picks the request by type. The body keys
     * differ: goodsSpecId for the cart, specId with an empty addressId for an exchange, and
     * additionally isCart "false" for a normal order.
     */
    private fun setEnsureClick(spec: GoodsSpecData) {//确认：加入购物车或确认订单
        dialog!!.mButtonCartEnsure.setOnClickListener {
            // toInt throws unless the counter text is a plain integer; the counter buttons only
            // ever write integers there.
            val num = dialog!!.mTextViewMiddleCart.text.toString().toInt()
            if (num > spec.stock) {
                AppUtil.showToast(" 亲，库存不够哟")
                return@setOnClickListener
            }
            if (type == "shopcart") {
                val hashMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
                hashMap.put("goodsId", spec!!.goodsId.toString())
                hashMap.put("goodsSpecId", spec.id.toString())
                hashMap.put("goodsNum", num.toString())
                // Gson keeps the LinkedHashMap insertion order, e.g.
                // {"goodsId":"5","goodsSpecId":"12","goodsNum":"2"}, with every value sent as a
                // string.
                val content = Gson().toJson(hashMap).toString()
                val body: RequestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),
                    content
                )
                mPresenter?.addCart(body)
            } else if (type == "freeExchange") {
                val hashMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
                hashMap.put("goodsId", spec!!.goodsId.toString())
                hashMap.put("specId", spec.id.toString())
                hashMap.put("goodsNum", num.toString())
                hashMap.put("addressId", "")
                val content = Gson().toJson(hashMap).toString()
                val body: RequestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),
                    content
                )
                mPresenter?.get_exchange_confirm_order(body)
            } else {
                val hashMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
                hashMap.put("isCart", "false")
                hashMap.put("goodsId", spec!!.goodsId.toString())
                hashMap.put("specId", spec.id.toString())
                hashMap.put("goodsNum", num.toString())
                hashMap.put("addressId", "")
                val content = Gson().toJson(hashMap).toString()
                val body: RequestBody = RequestBody.create(
                    "application/json; charset=utf-8".toMediaTypeOrNull(),
                    content

                )
                // Besides the body, the ids and quantity are passed separately as strings.
                mPresenter?.get_confirm_order(
                    body, spec.goodsId.toString(),
                    spec.id.toString(), num.toString()
                )
            }
        }
    }

    /**
     * Wires the plus and minus buttons; each click reparses the current count from the middle text
     * view before checking limits.
     */
    private fun setNumClick(limitNum: String?, purchaseLimit: Int) {
        dialog!!.mTextViewRightCart.setOnClickListener {
            count = dialog!!.mTextViewMiddleCart.text.toString().toInt()
            // The limit applies only when purchaseLimit equals 2 and limitNum is present: with
            // limitNum "3" and a count of 3 the click shows the toast and stops. limitNum.toInt()
            // throws if the string is not an integer.
            if (purchaseLimit == 2 && limitNum != null) {
                if (count >= limitNum.toInt()) {
                    AppUtil.showToast("该商品限购${limitNum}件")
                    return@setOnClickListener
                }
            }
            // Checked after the purchase limit: a count of 5 with stock 5 is refused, so the count
            // never goes above stock through this button.
            if (count >= stock) {
                AppUtil.showToast("亲，库存不足啦")
                return@setOnClickListener
            }
            // The prefix increment updates count before it is formatted, so the field and the text
            // stay equal.
            dialog!!.mTextViewMiddleCart.text = "${++count}"

        }
        dialog!!.mTextViewLeftCart.setOnClickListener {
            count = dialog!!.mTextViewMiddleCart.text.toString().toInt()
            // Keeps 1 as the floor; a count of 1 shows the toast and stays 1.
            if (count == 1 || count < 1) {
                AppUtil.showToast("亲，不能再减啦")
                return@setOnClickListener
            }
            dialog!!.mTextViewMiddleCart.text = "${--count}"
        }
    }

    /**
     * Handles an unpick in group positionG: clears that group's slot, recomputes whether the
     * ensure button is enabled, and restores the goods-level name, stock, prices and image. It
     * does not rebuild a key or match a spec.
     */
    override fun uncheckAttribute(
        attr: Array<String>,
        i: Int,
        proId: Int,
        positionG: Int,
        positionC: Int
    ) {
        var params2 = ""
        for (param in attr) {
            params2 += " ："
            if (TextUtils.isEmpty(param)) {
                params2 += "无" + " "
            } else {
                params2 += param + " "
            }
        }
        // An empty string, like null, is skipped when selectedAttribute collects the picks, so
        // this group drops out of the next key.
        selectId[positionG] = ""
        val isNoAttr = params2.contains("无")
        dialog!!.mButtonCartEnsure.isEnabled = !isNoAttr
        dialog!!.goodsName.text = goods.goodsName
        dialog!!.mTextViewCartStock.text = "库存：" + goods.stock
        var activityType = goods.activityType?:""
        if(activityType=="exchange"){
            dialog!!.goodsPrice.text =
                "售价：￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = getTranslatToNumber(goods.price) + "DXT"
        }else{
            if(activityType =="newExclusive"){
                dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
                if(goods.isNewPerson){
                    dialog!!.activityType.text ="新人价"
                }else{
                    dialog!!.activityType.text ="非新人价"
                }

            }else if (activityType == "spikeActivity"){
                dialog!!.activityType.background=mContext.resources.getDrawable(R.drawable.shape_radius_secondary)
                dialog!!.activityType.text ="秒杀价"
            }

            // For types other than exchange the price has no "售价：" prefix; install shows it
            // only for goods with no activity type.
            dialog!!.goodsPrice.text =
                "￥" + getTranslatToNumber(goods.cost)
            dialog!!.dxtNum.text = "￥" + getTranslatToNumber(goods.price)
        }
        // Resets the plus-button limit to the goods total, matching the stock label set above.
        stock = goods.stock
        largePic = goods.goodsImg
        Glide.with(this)
            .load(goods.goodsImg)
            .centerCrop()
            .into(dialog!!.mImageViewCartPic)


    }

    /**
     * The cancel button only closes the dialog; no request is sent.
     */
    private fun setClick() {
        dialog!!.mButtonCartCancel.setOnClickListener {
            dialog!!.dismiss()
        }
    }

    /**
     * Both steps dereference dialog, so they must run after onCreateDialog, which
     * onActivityCreated ensures.
     */
    override fun initView() {
        install()
        setClick()
    }

    /**
     * Callback type for setPriorityListener, which stores the activity under this type.
     */
    interface PriorityListener {
        fun refreshPriorityUI(str: String)
    }

}
