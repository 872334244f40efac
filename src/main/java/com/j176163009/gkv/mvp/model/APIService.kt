/*
 * Declares the app's HTTP backend as a Retrofit interface. Each abstract method maps one server
 * path under /api/v1 to a request, and Retrofit builds the implementation at runtime, so none of
 * this code runs on its own. Reads are mostly GETs that spread a Map<String, String> into the
 * query string. Writes are POSTs that carry a RequestBody built by the caller, and most carry
 * static JSON Content-Type and Accept headers. Three multipart methods upload files and add a
 * module query parameter. Every method returns an RxJava 2 Observable, so a request is only sent
 * when something subscribes, and each new subscription sends it again. The interface holds no
 * state: callers build the parameter maps and bodies, and they choose the response model by
 * choosing the method.
 */
package com.j176163009.gkv.mvp.model

import com.j176163009.gkv.mvp.model.entity.AccountData
import com.j176163009.gkv.mvp.model.entity.AddressChoodeData
import com.j176163009.gkv.mvp.model.entity.AddressDetailData
import com.j176163009.gkv.mvp.model.entity.AddressListData
import com.j176163009.gkv.mvp.model.entity.AtFriendsData
import com.j176163009.gkv.mvp.model.entity.AtMeData
import com.j176163009.gkv.mvp.model.entity.BannerData
import com.j176163009.gkv.mvp.model.entity.BlackUserData
import com.j176163009.gkv.mvp.model.entity.BuoyData
import com.j176163009.gkv.mvp.model.entity.CallBackData
import com.j176163009.gkv.mvp.model.entity.CallBackPicData
import com.j176163009.gkv.mvp.model.entity.ChatFriendData
import com.j176163009.gkv.mvp.model.entity.ChatMsgData
import com.j176163009.gkv.mvp.model.entity.ChoosePointData
import com.j176163009.gkv.mvp.model.entity.CollectListData
import com.j176163009.gkv.mvp.model.entity.ColloectionData
import com.j176163009.gkv.mvp.model.entity.CommentListData
import com.j176163009.gkv.mvp.model.entity.CommentVideo
import com.j176163009.gkv.mvp.model.entity.DXTIncomeData
import com.j176163009.gkv.mvp.model.entity.DailySaleData
import com.j176163009.gkv.mvp.model.entity.DraftDetailData
import com.j176163009.gkv.mvp.model.entity.DxtDetailData
import com.j176163009.gkv.mvp.model.entity.DxtFrozenData
import com.j176163009.gkv.mvp.model.entity.EnterConfigData
import com.j176163009.gkv.mvp.model.entity.EnterListData
import com.j176163009.gkv.mvp.model.entity.EnterListDetailData
import com.j176163009.gkv.mvp.model.entity.EnteringDetailData
import com.j176163009.gkv.mvp.model.entity.FindVideoData
import com.j176163009.gkv.mvp.model.entity.FocusData
import com.j176163009.gkv.mvp.model.entity.GiftData
import com.j176163009.gkv.mvp.model.entity.GoodsDetailData
import com.j176163009.gkv.mvp.model.entity.GoodsList
import com.j176163009.gkv.mvp.model.entity.GoodsListData
import com.j176163009.gkv.mvp.model.entity.GoodsStore
import com.j176163009.gkv.mvp.model.entity.HitListData
import com.j176163009.gkv.mvp.model.entity.HomePageData
import com.j176163009.gkv.mvp.model.entity.InviteIncomeData
import com.j176163009.gkv.mvp.model.entity.KeyWordData
import com.j176163009.gkv.mvp.model.entity.LikeMeData
import com.j176163009.gkv.mvp.model.entity.MerchantInformationData
import com.j176163009.gkv.mvp.model.entity.MessageCommentData
import com.j176163009.gkv.mvp.model.entity.MessageData
import com.j176163009.gkv.mvp.model.entity.MyDraftVideoData
import com.j176163009.gkv.mvp.model.entity.MyFansData
import com.j176163009.gkv.mvp.model.entity.MyIncomeData
import com.j176163009.gkv.mvp.model.entity.MyPromoteData
import com.j176163009.gkv.mvp.model.entity.NewPeople
import com.j176163009.gkv.mvp.model.entity.NoReadData
import com.j176163009.gkv.mvp.model.entity.NoticeListData
import com.j176163009.gkv.mvp.model.entity.OrderDetailData
import com.j176163009.gkv.mvp.model.entity.OrderEsureData
import com.j176163009.gkv.mvp.model.entity.OrderExchangeEsureData
import com.j176163009.gkv.mvp.model.entity.OrderNum
import com.j176163009.gkv.mvp.model.entity.PopWindowData
import com.j176163009.gkv.mvp.model.entity.RecommdMerchantData
import com.j176163009.gkv.mvp.model.entity.RefundDetailData
import com.j176163009.gkv.mvp.model.entity.ReturnDetailData
import com.j176163009.gkv.mvp.model.entity.RewardData
import com.j176163009.gkv.mvp.model.entity.SearchData
import com.j176163009.gkv.mvp.model.entity.ShopCartData
import com.j176163009.gkv.mvp.model.entity.SpecialPerformanceData
import com.j176163009.gkv.mvp.model.entity.SpikeTimeData
import com.j176163009.gkv.mvp.model.entity.SpikeTimeListData
import com.j176163009.gkv.mvp.model.entity.StoreClassfy
import com.j176163009.gkv.mvp.model.entity.StoreFirstData
import com.j176163009.gkv.mvp.model.entity.StoreListData
import com.j176163009.gkv.mvp.model.entity.TokenPriceData
import com.j176163009.gkv.mvp.model.entity.TopData
import com.j176163009.gkv.mvp.model.entity.TopHomeData
import com.j176163009.gkv.mvp.model.entity.TopListData
import com.j176163009.gkv.mvp.model.entity.TrackLogisData
import com.j176163009.gkv.mvp.model.entity.UserListData
import com.j176163009.gkv.mvp.model.entity.UserOrderInfoData
import com.j176163009.gkv.mvp.model.entity.VersionModel
import com.j176163009.gkv.mvp.model.entity.WeeklyData
import com.j176163009.gkv.mvp.model.entity.WithDRawListData
import com.j176163009.gkv.mvp.model.entity.WithDrawDetailData
import com.j176163009.gkv.mvp.model.entity.WithdrawalData

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit parses each method's annotations on first use and then caches the parsed request shape.
 * A malformed annotation therefore shows up as an IllegalArgumentException at runtime, not at
 * compile time. Paths that begin with a slash resolve from the root of the base URL's host, so any
 * path segment in the base URL is dropped. The Observable return type only works if an RxJava 2
 * call adapter factory is registered on the Retrofit instance. Every response type other than
 * ResponseBody also needs a matching converter factory on that same instance.
 */
interface APIService {
    /**
     * app版本更新检测
     */
    @GET("/api/v1/account/accounts/get_version")
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    fun getVersionData(@QueryMap option: Map<String, String>): Observable<VersionModel>

    /**
     * 获取轮播图
     */
    @GET("/api/v1/activity/activity/banner_list")
    fun getBannerList(@QueryMap option: Map<String, String>): Observable<BannerData>

    /**
     * Fetches the special list as SpecialPerformanceData. Each map entry becomes one query
     * parameter, and Retrofit URL-encodes both keys and values. For example, a value of a&b is
     * sent as a%26b, so it stays one parameter instead of splitting into two. An empty map sends
     * the bare path with no query string. Unlike the JSON posts in this interface, this method
     * attaches no static headers.
     */
    @GET("/api/v1/activity/activity/get_special_list")
    fun get_special_list(@QueryMap option: Map<String, String>): Observable<SpecialPerformanceData>

    /**
     *  根据id获取协议详情
     */
    @GET("/api/v1/account/accounts/get_entering_config_info")
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    fun get_entering_config_info(@QueryMap option: Map<String, String>): Observable<EnterConfigData>

    /**
     * 点亮星球活动配置信息
     */
    @GET ("/api/v1/activity/hit_activity/get_details")
    /**
     * Parsed as HitListData. It reads from the same hit_activity path segment that play_list,
     * vote_hit_apply, increase_share_num and increase_view_num post to. The query map is the only
     * input. Parameters appear in the URL in the map's iteration order, and a map from mapOf keeps
     * insertion order. For example, mapOf("a" to "1", "b" to "2") produces ?a=1&b=2.
     */
    fun get_hint_details(@QueryMap option: Map<String, String>): Observable<HitListData>
    /**
     * 浮标
     */
    @GET ("/api/v1/activity/activity/get_buoy")
    /**
     * Loads BuoyData with a plain GET. The return value is a cold Observable, so calling get_buoy
     * only prepares the request. The HTTP call happens on subscribe, and disposing the
     * subscription before the reply arrives cancels the call in flight.
     */
    fun get_buoy(@QueryMap option: Map<String, String>): Observable<BuoyData>

    /**
     * 挑选站点
     */
    @GET ("/api/v1/account/store/get_pick_site_list")
    /**
     * Lists pick sites as ChoosePointData from the account/store path segment, which it shares
     * with get_store and the collect_store calls. The return type is a plain Observable of the
     * model. With the RxJava 2 adapter, a non-2xx status therefore reaches the subscriber's
     * onError as an HttpException, never as a parsed model. Network failures reach onError as the
     * underlying IOException.
     */
    fun get_pick_site_list(@QueryMap option: Map<String, String>): Observable<ChoosePointData>

    /**
     * 动态列表
     */
    @GET ("/api/v1/video/video/get_find_list")
    /**
     * Returns FindVideoData. The same model is shared by get_follow_list, get_release_list and
     * get_his_video_like_list. Any change to the fields of FindVideoData changes how all four
     * responses are parsed, so check every caller of those four methods before editing it.
     */
    fun get_find_list(@QueryMap option: Map<String, String>): Observable<FindVideoData>

    /**
     * 点赞列表
     */
    @GET ("/api/v1/video/video/get_video_like_list")
    /**
     * Returns LikeMeData. get_his_video_like_list has a similar path but is parsed as
     * FindVideoData, so the two like lists deserialize into different models. Do not swap one
     * method for the other without also changing the type the caller expects.
     */
    fun get_video_like_list(@QueryMap option: Map<String, String>): Observable<LikeMeData>

    /**
     * 关注用户的动态列表
     */
    @GET ("/api/v1/video/video/get_follow_list")
    /**
     * Uses the same response type as get_find_list and differs only in its path. Switching a
     * screen between the two feeds therefore needs only a different method call. The caller still
     * decides which query parameters each path is given.
     */
    fun get_follow_list(@QueryMap option: Map<String, String>): Observable<FindVideoData>
    /**
     * 获取视频评论列表
     */
    @GET ("/api/v1/video/video/get_video_comment_list")
    /**
     * Returns CommentVideo. Other comment calls sit on neighbouring paths under the same video
     * module: replies come from get_message_comment_list, likes on a comment are posted with
     * add_video_comment_like, and new comments are posted with add_video_comment. Only this list
     * method parses into CommentVideo.
     */
    fun get_video_comment_list(@QueryMap option: Map<String, String>): Observable<CommentVideo>

    /**
     * 评论回复列表
     */
    @GET ("/api/v1/video/video/get_message_comment_list")
    /**
     * Parsed as MessageCommentData. This is a separate model from CommentVideo, even though both
     * lists come from the video module. The two lists cannot share one deserialized type without
     * changing one of these signatures.
     */
    fun get_message_comment_list(@QueryMap option: Map<String, String>): Observable<MessageCommentData>

    /**
     * 获取挑战列表
     */
    @GET ("/api/v1/video/video/get_release_list")
    /**
     * The third caller of FindVideoData. Each subscription to the returned Observable sends a
     * fresh GET. Re-subscribing on a retry or refresh repeats the request instead of replaying an
     * earlier result, so any caching has to happen outside this interface.
     */
    fun get_release_list(@QueryMap option: Map<String, String>): Observable<FindVideoData>

    /**
     * 热门挑战参与用户列表
     */
    @GET ("/api/v1/video/video/get_topic_list")
    /**
     * Returns TopData. The map's value type is String, so numeric arguments must be converted with
     * toString() before they go into the map. Retrofit sends each value as text exactly as given,
     * apart from percent-encoding.
     */
    fun get_topic_list(@QueryMap option: Map<String, String>): Observable<TopData>

    /**
     * 反馈意见
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/add_feedback")
    fun add_feedback(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 关注
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST ("/api/v1/video/video/add_follow")
    fun add_follow(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 发布动态
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/add")
    fun add_video(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 个人中心主页
     */
    @GET("/api/v1/video/video/get_home_page")
    fun get_home_page(@QueryMap option: Map<String, String>): Observable<HomePageData>

    /**
     * 我关注的人的列表
     */
    @GET("/api/v1/video/video/get_my_follow_list")
    fun get_my_follow_list(@QueryMap option: Map<String, String>): Observable<FocusData>
    /**
     *  粉丝列表
     */
    @GET ("/api/v1/video/video/get_fans_list")
    /**
     * Returns MyFansData. The list from get_my_follow_list comes back as FocusData, so the two
     * directions of the follow lists use different models, and a shared list screen would need to
     * map both.
     */
    fun get_fans_list(@QueryMap option: Map<String, String>): Observable<MyFansData>

    /**
     *  他人视频点赞列表
     */
    @GET ("/api/v1/video/video/get_his_video_like_list")
    /**
     * Parsed as FindVideoData, not as LikeMeData like get_video_like_list. This response therefore
     * fits the feed model used by get_find_list rather than the model of the like list.
     */
    fun get_his_video_like_list(@QueryMap option: Map<String, String>): Observable<FindVideoData>

    /**
     *  修改昵称和用户签名
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_user")
    fun modify_user(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 修改背景
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_background")
    fun modify_background(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 取消关注
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/cancel_follow")
    fun cancel_follow(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 图片上传
     */
    @Multipart
    @POST("/api/v1/common/commons/upload_pic")
    fun upload_pic(@Part file: MultipartBody.Part, @Query("module") module: String): Observable<CallBackData>

    /**
     * 视频上传
     */
    @Multipart
    @POST("/api/v1/platform/operation_pic/upload_pic")
    fun upload(@Part file: MultipartBody.Part, @Query("module") module: String): Observable<CallBackData>

    /**
     * 多个文件上传
     */
    @Multipart
    @POST("/api/v1/common/commons/upload_pics")
    fun upload_pics(@Part file: List<MultipartBody.Part>, @Query("module") module: String): Observable<CallBackPicData>

    /**
     * 删除视频
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/del_video")
    fun del_video(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 通知列表
     */
    @GET("/api/v1/account/accounts/get_notify_list")
    fun get_notify_list(@QueryMap option: Map<String, String>): Observable<NoticeListData>

    /**
     * 用户列表
     */
    @GET("/api/v1/account/accounts/get_user_list")
    fun get_user_list(@QueryMap option: Map<String, String>): Observable<UserListData>

    /**
     * 屏蔽他的视频
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/shield_video")
    fun shield_video(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 举报视频
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/report_video")
    fun report_video(@Body route: RequestBody): Observable<CallBackData>

    /**
     *  视频打赏配置信息
     */
    @GET("/api/v1/video/video/get_video_reward_config")
    fun get_video_reward_config(@QueryMap option: Map<String, String>): Observable<GiftData>

    /**
     * 视频打赏
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/video_reward")
    fun video_reward(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 他-我们的动态列表
     */
    @GET("/api/v1/video/video/get_aite_my_list")
    fun get_aite_my_list(@QueryMap option: Map<String, String>): Observable<AtMeData>

    /**
     * 艾特关注好友
     */
    @GET("/api/v1/video/video/get_aite_friend_list")
    fun get_aite_friend_list(@QueryMap option: Map<String, String>): Observable<AtFriendsData>

    /**
     * 关注点赞
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/add_video_like")
    fun add_video_like(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 取消点赞
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/del_video_like")
    fun del_video_like(@Body route: RequestBody): Observable<CallBackData>
    /**
     * 提交评论
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/add_video_comment")
    fun add_video_comment(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 说说评论点赞
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/add_video_comment_like")
    fun add_video_comment_like(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 取消说说点赞
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/cancel_video_comment_like")
    fun cancel_video_comment_like(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 转发视频
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/add_video_forward")
    fun add_video_forward(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 播放视频记录
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/add_video_play_record")
    fun add_video_play_record(@Body route: RequestBody): Observable<CallBackData>

    /**
     *  搜索关键词配置信息
     */
    @GET("/api/v1/common/commons/get_search_config_list")
    fun get_search_config_list(@QueryMap option: Map<String, String>):Observable<SearchData>

    /**
     *  tab顶级分类
     */
    @GET("/api/v1/commodity/goods_category/top_list")
    fun top_list(@QueryMap option: Map<String, String>):Observable<TopListData>

    /**
     * 商品分类
     */
    @GET("/api/v1/commodity/goods_category/get_list")
    fun goods_category_list(@QueryMap option: Map<String, String>):Observable<GoodsList>

    /**
     * 获取热门商家
     */
    @GET("/api/v1/account/accounts/get_recommended_merchant_list")
    fun get_recommended_merchant_list(@QueryMap option: Map<String, String>):Observable<RecommdMerchantData>

    /**
     * 点赞夺宝
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/hit_activity/join_hit")
    fun play_list(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 点赞夺宝投票
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/hit_activity/vote")
    fun vote_hit_apply(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 新人专享列表
     */
    @GET("/api/v1/activity/activity/get_new_exclusive_list")
    fun get_new_exclusive_list(@QueryMap option: Map<String, String>):Observable<NewPeople>

    /**
     * 获取热门商品
     */
    @GET("/api/v1/commodity/goods/get_top_goods_list")
    fun get_top_goods_list (@QueryMap option: Map<String, String>):Observable<TopHomeData>

    /**
     * 每周商品列表
     */
    @GET("/api/v1/commodity/goods/get_week_goods_list")
    fun get_week_goods_list (@QueryMap option: Map<String, String>):Observable<WeeklyData>

    /**
     *  获取商品详情
     */
    @GET("/api/v1/commodity/goods/get_detail")
    fun get_goods_detail (@QueryMap option: Map<String, String>):Observable<GoodsDetailData>

    /**
     * 我的订单数量
     */
    @GET("/api/v1/account/accounts/my_order_num")
    fun my_order_num (@QueryMap option: Map<String, String>):Observable<OrderNum>

    /**
     * 订单确认页
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/get_confirm_order")
    fun get_confirm_order(@Body route: RequestBody): Observable<OrderEsureData>

    /**
     * 订单兑换确认页
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/get_exchange_confirm_order")
    fun get_exchange_confirm_order(@Body route: RequestBody): Observable<OrderExchangeEsureData>

    /**
     * 兑换下单
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("api/v1/order/order/exchange_place_order")
    fun exchange_place_order(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 地址列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_address_list")
    fun get_address_list(@Body route: RequestBody): Observable<AddressListData>

    /**
     * 下单
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/place_order")
    fun place_order(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 支付
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/pay/pay/pay")
    fun pay(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 支付宝支付回调
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/pay/pay/alipay_notify")
    fun alipay_notify(@QueryMap option: Map<String, String>): Observable<CallBackData>

    /**
     * 获取用户订单列表
     */
    @GET("/api/v1/order/order/get_user_order_info_list")
    fun get_user_order_info_list(@QueryMap option: Map<String, String>):Observable<UserOrderInfoData>

    /**
     * 单个订单
     */
    @GET("/api/v1/order/order/get_user_order_detail")
    fun get_user_order_detail(@QueryMap option: Map<String, String>):Observable<OrderDetailData>

    /**
     * 订单取消
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/cancel_order")
    fun cancel_order(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 删除订单
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/delete_order")
    fun delete_order(@Body route: RequestBody): Observable<CallBackData>
    /**
     * 确认收货
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/order/order/confirm_order")
    fun confirm_order(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 商品列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/get_list")
    fun get_goods_list(@Body route: RequestBody): Observable<GoodsListData>

    /**
     * 收藏商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/user_collection_list")
    fun user_collection_list(@Body route: RequestBody): Observable<CollectListData>

    /**
     * 分享是+1得产币
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/hit_activity/increase_share_num")
    fun increase_share_num(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 点赞是+1，浏览量
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/hit_activity/increase_view_num")
    fun increase_view_num(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 我的收藏商品数量
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/my_collection_num")
    fun my_collection_num(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 收藏
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/collection")
    fun collection(@Body route: RequestBody): Observable<ColloectionData>

    /**
     * 取消收藏
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/cancel_collection")
    fun cancel_collection(@Body route: RequestBody): Observable<CallBackData>


    /**
     * 提交评论
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/comment")
    fun comment(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 评论列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/commodity/goods/get_comment_list")
    fun get_comment_list(@Body route: RequestBody): Observable<CommentListData>

    /**
     * 发送验证码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_reg_sms_code")
    fun gt2(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 获取登录验证码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_login_sms_code")
    fun get_login_sms_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 注册
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/register")
    fun register(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 用户验证码登录
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/login_code")
    fun login(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 用户密码登录
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/login_pwd")
    fun loginPwd(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 获取商家店铺列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_waiting_list")
    fun get_waiting_list(@Body route: RequestBody): Observable<EnterListData>

    /**
     * 获取店铺正式信息
     */
    @GET("/api/v1/account/accounts/get_merchant_information")
    fun get_merchant_information(@QueryMap option: Map<String, String>): Observable<MerchantInformationData>

    /**
     * 进驻详情
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_entering_detail")
    fun get_entering_detail(@Body route: RequestBody): Observable<EnteringDetailData>

    /**
     * 获取进驻等待详情
     */
    @GET("/api/v1/account/accounts/get_entering_waiting_detail")
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    fun get_entering_waiting_detail(@QueryMap option: Map<String, String>): Observable<EnterListDetailData>

    /**
     * 商家投票
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/vote_entering_apply")
    fun vote_entering_apply(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 拉票成功的商家
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/pull_vote_entering_apply")
    fun pull_vote_entering_apply(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 申请店铺入住
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/apply_entry")
    fun apply_entry(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 店铺更换修改申请
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_entering")
    fun modify_entering(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 查询是否存在用户
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/is_exist_user")
    fun isExistUser(@Body route: RequestBody): Observable<CallBackData>



    /**
     * 推荐商品
     */
    @GET("/api/v1/common/commons/store_recommended")
    fun store_recommended(@QueryMap option: Map<String, String>): Observable<GoodsStore>

    /**
     * 获取弹窗信息
     */
    @GET("/api/v1/activity/activity/get_popup_Window")
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    fun get_popup_Window(@QueryMap option: Map<String, String>): Observable<PopWindowData>

    /** 购物车 **/

    /**
     * 加入购物车
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/add")
    fun addCart(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 从购物车中删除
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/del")
    fun delCart(@Body route: RequestBody):Observable<CallBackData>


    /**
     * 获取购物车列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/get_cart_list")
    fun get_cart_list(@Body route: RequestBody):Observable<ShopCartData>

    /**
     * 更新购物车商品数量
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/add_goods_num")
    fun add_goods_num(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 更新购物车商品数量
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/reduce_goods_num")
    fun reduce_goods_num(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 选择购物车商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/choose_one")
    fun choose_one(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 取消选择购物车商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/cancel_choose")
    fun cancel_choose(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 选择全部商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/choose_all")
    fun choose_all(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 取消选择全部商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/cancel_all_choose")
    fun cancel_all_choose(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 选择店铺下全部商品
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/choose_store_all")
    fun choose_store_all(@Body route: RequestBody):Observable<CallBackData>

    /**
     * Posts to the counterpart path of choose_store_all. Like every cart call in this group, it
     * sends a JSON RequestBody built by the caller and gets back CallBackData. Among the cart
     * methods, only get_cart_list is typed as ShopCartData.
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/cart/cancel_store_all_choose")
    fun cancel_store_all_choose(@Body route: RequestBody):Observable<CallBackData>

    /** 聊天 **/

    /**
     * 获取最近联系人
     */
    @GET("/api/v1/account/accounts/get_recent_friends_list")
    fun get_recent_friends_list(@QueryMap option: Map<String, String>): Observable<ChatFriendData>

    /**
     * 获取对应id聊天消息的聊天对象信息
     */
    @GET("/api/v1/account/accounts/get_friends_list")
    fun get_friends_list(@QueryMap option: Map<String, String>): Observable<ChatFriendData>


    /**
     * 获取对应id的消息列表
     */
    @GET("/api/v1/account/accounts/get_chat_msg")
    fun get_chat_msg(@QueryMap option: Map<String, String>): Observable<ChatMsgData>

    /**
     * 站内信列表
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/get_inside_letter_list")
    fun get_inside_letter_list(@Body route: RequestBody):Observable<MessageData>

    /**
     * 聊天对象已读
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/read_all_msg")
    fun read_all_msg(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 所有聊天对象已读
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/read_all_inside_letter")
    fun read_all_inside_letter(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 设置对应id的屏蔽聊天
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/disturb_chat")
    fun disturb_chat(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 取消聊天屏蔽
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/cancel_disturb_chat")
    fun cancel_disturb_chat(@Body route: RequestBody):Observable<CallBackData>
    /**
     * 设置对应id批量免打扰
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/shield_chat")
    fun shield_chat(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 设置批量取消免打扰
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/cancel_shield_chat")
    fun cancel_shield_chat(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 删除对应id的聊天
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/del_chat")
    fun del_chat(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 初始化聊天
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/initiate_chat")
    fun initiate_chat(@Body route: RequestBody):Observable<CallBackData>


    /**
     * 拉黑名单用户
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/add_blackliste")
    fun add_blackliste(@Body route: RequestBody):Observable<CallBackData>


    /**
     * 取消拉黑名单用户
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/remove_blackliste")
    fun remove_blackliste(@Body route: RequestBody):Observable<CallBackData>

    /**
     * 获取黑名单用户列表
     */
    @GET("/api/v1/account/accounts/get_blackliste")
    fun get_blackliste(@QueryMap option: Map<String, String>): Observable<BlackUserData>

    /**
     * 获取未读消息数
     */
    @GET("/api/v1/account/accounts/get_no_read_num")
    fun get_no_read_num(@QueryMap option: Map<String, String>): Observable<NoReadData>

    /**
     * 获取全部未读消息数
     */
    @GET("/api/v1/account/accounts/get_all_no_read_num")
    fun get_all_no_read_num(@QueryMap option: Map<String, String>): Observable<CallBackData>

    /**
     * Sends a chat message as a POST with JSON headers, and gets only CallBackData back. Messages
     * are read through get_chat_msg as ChatMsgData, and initiate_chat posts to its own path under
     * the same account module. Re-subscribing to this Observable after an error posts the same
     * body again.
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/send_msg")
    fun send_msg(@Body route: RequestBody):Observable<CallBackData>


    /** 钱包 **/

    /**
     *  token收入记录
     */
    @GET("/api/v1/account/accounts/get_token_earnings_record_list")
    fun get_token_earnings_record_list(@QueryMap option: Map<String, String>): Observable<DxtDetailData>

    /**
     * 每日特卖申请列表
     */
    @GET("/api/v1/activity/special_price/get_apply_list")
    fun get_daily_special_list(@QueryMap option: Map<String, String>): Observable<DailySaleData>

    /**
     * 邀请之月奖励列表
     */
    @GET("/api/v1/account/accounts/promote_income")
    fun promote_income(@QueryMap option: Map<String, String>): Observable<InviteIncomeData>

    /**
     * 获取账户信息
     */
    @GET("/api/v1/account/accounts/get_account")
    fun get_account(@QueryMap option: Map<String, String>): Observable<AccountData>

    /**
     * 获取收益记录
     */
    @GET("/api/v1/account/accounts/get_earnings_record_list")
    fun get_earnings_record_list(@QueryMap option: Map<String, String>): Observable<ReturnDetailData>

    /**
     * 我的收益
     */
    @GET("/api/v1/account/accounts/my_income")
    fun my_income(@QueryMap option: Map<String, String>): Observable<MyIncomeData>

    /**
     * 店铺收益，店主推广收益
     */
    @GET("/api/v1/account/accounts/my_promotion")
    fun my_promotion(@QueryMap option: Map<String, String>): Observable<MyPromoteData>

    /**
     *  店主推广收益数量
     */
    @GET("/api/v1/account/accounts/promotion_num")
    fun promotion_num(@QueryMap option: Map<String, String>): Observable<CallBackData>

    /**
     * 店主申请提现
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/income_withdrawal")
    fun income_withdrawal(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 提交的提现申请记录
     */
    @GET("/api/v1/account/accounts/get_withdrawal_list")
    fun get_withdrawal_list(@QueryMap option: Map<String, String>): Observable<WithDRawListData>

    /**
     * 提现详情
     */
    @GET("/api/v1/account/accounts/get_withdrawal_details")
    fun get_withdrawal_details(@QueryMap option: Map<String, String>): Observable<WithDrawDetailData>

    /**
     * 新增地址
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/add_address")
    fun add_address(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 地址详情
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_address_by_id")
    fun get_address_by_id(@Body route: RequestBody): Observable<AddressDetailData>

    /**
     * 修改地址
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_address")
    fun modify_address(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 删除地址
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/del_address")
    fun del_address(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 地址区域查询接口
     */
    @GET("/api/v1/common/commons/get_region_by_parent_id")
    fun get_region_by_parent_id(@QueryMap option: Map<String, String>): Observable<AddressChoodeData>

    /**
     *  冻结产币记录
     */
    @GET("/api/v1/account/accounts/get_token_frozen_record")
    fun get_token_frozen_record(@QueryMap option: Map<String, String>): Observable<DxtFrozenData>

    /**
     * 免费奖励的币
     */
    @GET("/api/v1/activity/activity/get_dxt_exchange_list")
    fun rewardLists(@QueryMap option: Map<String, String>): Observable<RewardData>

    /**
     * 修改签名
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_signature")
    fun modify_signature(@Body route: RequestBody): Observable<CallBackData>

    /**
     *  验证支付密码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/verify_pay_pwd")
    fun verify_pay_pwd(@Body route: RequestBody): Observable<CallBackData>

    /**
     *  修改支付密码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/modify_pay_pwd")
    fun modify_pay_pwd(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 发送修改密码验证码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_modify_pay_pwd_code")
    fun get_modify_pay_pwd_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 发送重置密码验证码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_reset_pwd_code")
    fun get_reset_pwd_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 重置密码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/reset_pwd")
    fun resetPwd(@Body route: RequestBody): Observable<CallBackData>

    /**
     *  极验登录验证
     */
    @GET("/api/v1/common/commons/gee_test_login")
    fun gt1(@QueryMap option: Map<String, String>): Observable<ResponseBody>

    /**
     * 发送短信验证码
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/common/commons/send_sms_code")
    fun send_link_sms_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 提交验证码验证
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/common/commons/verify_sms_code")
    fun verify_sms_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 店铺收益提现
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/store_income_withdrawal")
    fun store_income_withdrawal(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 邀请提现
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/transfer_token")
    fun transfer_token(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 用户提现提交账号配置（支付宝）
     */
    @GET("/api/v1/common/commons/get_withdrawal_config_list")
    fun get_withdrawal_config_list(@QueryMap option: Map<String, String>): Observable<WithdrawalData>

    /**
     * 获取海报图
     */
    @GET("/api/v1/common/commons/get_poster_map")
    fun get_poster_map(@QueryMap option: Map<String, String>): Observable<CallBackData>
    /**
     * 获取账户支付配置（支付宝）
     */
    @GET("/api/v1/account/accounts/get_account_config_list")
    fun get_account_config_list(@QueryMap option: Map<String, String>): Observable<WithdrawalData>

    /**
     * 收藏店铺
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/store/collect_store")
    fun collect_store(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 我的收藏店铺
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/store/get_collect_store_list")
    fun collect_store_list(@Body route: RequestBody): Observable<StoreListData>
    /**
     * 删除收藏的店铺
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/store/del_collect_store")
    fun del_collect_store(@Body route: RequestBody): Observable<CallBackData>

    /** 云商 **/
    /**
     * 查询云商信息
     */
    @GET("/api/v1/account/store/get_store")
    fun get_store(@QueryMap option: Map<String, String>): Observable<StoreFirstData>

    /**
     * 查询店铺商品分类
     */
    @GET("/api/v1/commodity/goods/get_store_cate_list")
    fun get_store_cate_list(@QueryMap option: Map<String, String>): Observable<StoreClassfy>

    /**
     * 选择定价套餐
     */
    @GET("/api/v1/activity/spike/get_period")
    fun get_period(@QueryMap option: Map<String, String>): Observable<SpikeTimeData>

    /**
     * 特价申请列表
     */
    @GET("/api/v1/activity/spike/get_apply_list")
    fun get_apply_list(@QueryMap option: Map<String, String>): Observable<SpikeTimeListData>

    /**
     * 视频夺宝首页活动配置
     */
    @GET("/api/v1/activity/spike/get_home_list")
    fun get_home_list(@QueryMap option: Map<String, String>): Observable<SpikeTimeListData>

    /**
     * 提醒我
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/spike/remind_me")
    fun remind_me(@Body route: RequestBody): Observable<CallBackData>

    /**
     * 取消提醒
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/activity/spike/cancel_remind")
    fun cancel_remind(@Body route: RequestBody): Observable<CallBackData>

    /**
     * Returns DXTIncomeData from a plain GET with no static headers, and the query map is its only
     * input. As with every GET here, the map cannot be null, because the Kotlin parameter type is
     * non-null.
     */
    @GET("/api/v1/account/accounts/get_dxt_type")
    fun get_dxt_type(@QueryMap option: Map<String, String>): Observable<DXTIncomeData>

    /**
     * Posts the caller's JSON body to login_out and returns CallBackData. Disposing the
     * subscription before the reply arrives cancels the HTTP call on the client side only. The
     * request may already have reached the server by then.
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/login_out")
    fun login_out(@Body route: RequestBody): Observable<CallBackData>

    /**
     * Posts to get_forget_pwd_code. forget_pwd below uses the neighbouring path.
     * get_reset_pwd_code and resetPwd are a separate pair of paths under the same account module,
     * so keep each flow's calls matched when editing either.
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_forget_pwd_code")
    fun get_forget_pwd_code(@Body route: RequestBody): Observable<CallBackData>

    /**
     * Posts to forget_pwd and returns CallBackData, the generic result type shared by most of the
     * write calls in this interface. The caller alone decides the fields of the body.
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/forget_pwd")
    fun forget_pwd(@Body route: RequestBody): Observable<CallBackData>

    /**
     * Returns DxtDetailData through a POST with a JSON body. get_token_earnings_record_list
     * returns the same DxtDetailData through a GET with a query map. Changing that class affects
     * how both responses are parsed, even though the two requests are built differently.
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/account/accounts/get_dxt_detail")
    fun get_dxt_detail(@Body route: RequestBody): Observable<DxtDetailData>

    /**
     * Returned as CallBackData. find_by_token_price_list, which is on the same commons path
     * segment, returns its own TokenPriceData. The two token price calls share a module but not a
     * response model.
     */
    @GET("/api/v1/common/commons/get_token_price")
    fun get_token_price(@QueryMap option: Map<String, String>): Observable<CallBackData>
    /**
     * 视频编辑发布
     */
    @Headers("Content-Type:application/json;charset=utf-8;","Accept:application/json;")
    @POST("/api/v1/video/video/modify")
    fun modify_video(@Body route: RequestBody): Observable<CallBackData>


    /**
     * Posts to del_all_msg with a JSON body. The Accept header asks the server for JSON, and the
     * converter registered on the Retrofit instance turns that reply into CallBackData.
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/account/accounts/del_all_msg")
    fun del_all_msg(@Body route: RequestBody):Observable<CallBackData>

    /**获取草稿箱列表*/
    @GET("/api/v1/video/video/get_my_draft_box")
    fun get_my_draft_box(@QueryMap option: Map<String, String>): Observable<MyDraftVideoData>

    /**
     * Posts to del_my_draft_box. Drafts are listed by get_my_draft_box as MyDraftVideoData, and a
     * single draft is read by get_detail as DraftDetailData. This call only returns CallBackData,
     * so an updated list needs another request.
     */
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/video/video/del_my_draft_box")
    fun del_my_draft_box(@Body route: RequestBody):Observable<CallBackData>

    /**获取草稿详情*/
    @GET("/api/v1/video/video/get_detail")
    fun get_detail(@QueryMap option: Map<String, String>): Observable<DraftDetailData>

    /**退货退款记录*/
    @GET("/api/v1/order/order/get_refund_detail")
    fun get_refund_detail(@QueryMap option: Map<String, String>): Observable<RefundDetailData>

    /**订单退货退款*/
    @Headers("Content-Type:application/json;charset=utf-8;", "Accept:application/json;")
    @POST("/api/v1/order/order/refund")
    fun refund_order(@Body route: RequestBody):Observable<CallBackData>

    @GET("/api/v1/order/order/get_order_express_info")
    fun get_order_express_info(@QueryMap option: Map<String, String>): Observable<TrackLogisData>
    /**
     * token计价列表
     */
    @GET("/api/v1/common/commons/find_by_token_price_list")
    fun find_by_token_price_list(@QueryMap option: Map<String, String>): Observable<TokenPriceData>

    /**
     * Returns KeyWordData, while get_search_config_list returns SearchData. Put a search term into
     * the map exactly as typed: Retrofit percent-encodes query values, including the percent sign
     * itself. A term that was already encoded would be encoded a second time. For example, %20
     * would be sent as %2520.
     */
    @GET("/api/v1/common/commons/key_word_search")
    fun key_word_search(@QueryMap option: Map<String, String>): Observable<KeyWordData>

}
