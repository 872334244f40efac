/*
 * Shared text for share features: mutable strings for share links built on one base URL,
 * mini-program page paths, and share titles and bodies. Strings containing %s are templates meant
 * for String.format, with arguments filled in order. Because this is a singleton with var fields,
 * any reassignment is seen app-wide.
 */
package com.j176163009.gkv.mvp.view.widget

object ShareContent {

    var reward_title:String="优选好货，免费兑换"
    var reward_content:String="这是我用DXT免费兑换的哦"

    /**
     * Every derived link below copies this base once, when the object initializes, so reassigning
     * share_url later leaves those links unchanged.
     */
    var share_url:String="http://share.mall.example"
    var time_url:String=share_url+"/timeKill"
    var top_url:String=share_url+"/topList"
    var exchange_url:String=share_url+"/dxtExchange"
    var weekly_url:String=share_url+"/newPeopleExclusive?type=WeeklySelection"
    /**
     * Template example: String.format(store_url, "42") gives share_url + "/store?id=42".
     */
    var store_url:String=share_url+"/store?id=%s"
    var special_activity_url:String=share_url+"/specialActive?id=%s"
    var new_people_url:String=share_url+"/newPeopleExclusive?type=newPeopleExclusive"
    /**
     * Takes two arguments, in order: type, then id.
     */
    var goods_detail_url:String=share_url+"/goodsdetails?type=%s&id=%s"
    var pending_business_url:String=share_url+"/pendingBusiness?type=%s&code=%s"
    var details_of_entry_url:String=share_url+"/detailsOfEntry?id=%s"
    var user_url:String=share_url+"/userAgreeMent"
    var udaren_url:String=share_url+"/darenList"
    /**
     * Derived from udaren_url, so it expands to share_url + "/darenList?name=%s&phone=%s".
     */
    var udaren_vote_url:String=udaren_url+"?name=%s&phone=%s"

    /**
     * These mini-program paths carry no base URL; the goods-detail path takes goodsId, then uid.
     */
    var WX_APPLET_VIDEO_PATH="/pages/videoPlay/videoPlay?id=%s" //视频
    var WX_APPLET_GOODS_DETAIL_PATH="/pages/goodsDetail/goodsDetail?goodsId=%s&uid=%s" //商品详情
    var WX_APPLET_SPECAIL_LIST_PATH="/pages/index/index" //特殊活动列表

    var goods_share_contents:String="我的心头好，安利给你！"
    var goods_new_people_title:String="新人专享，全场五折起！"
    var goods_new_people_content:String="首单底价风暴，越买越省钱~"
    var goods_exchange_title:String="免费兑好礼！不换白不换！"
    var goods_exchange_content:String="别人拿钱买，我拿DXT换！"
    var goods_time_title:String="速来！大家都在抢！"
    var goods_time_content:String="热门好货限量秒杀，抢到赚到！"
    var limit_time_title:String="低价秒杀，每日疯抢！"
    var limit_time_content:String="限时限量款款血亏，等你来抢！"
    // 每周精选
    var share_weekly_title:String="东西太多，选得发愁？来这里,帮你选！"
    var share_weekly_content:String="每周好货不断"
    //特殊活动
    var share_special_title:String="【东西小屋】"
    // TOP爆品
    var share_top_title:String="能上榜的，都是好的"
    var share_top_content:String="Top榜单精选口碑产品，放心买！"
    //店铺
    var share_store_title:String="东西小屋直选优质店铺-"
    var share_store_content:String="恭喜你发现一家宝藏店铺！"

    //待营业店铺
    var share_pending_business_title:String="入驻东西小屋，我们帮你卖更多！"
    var share_pending_business_content:String="即刻入驻东西小屋，加入区块链+大潮，分享平台用户！"

    //待营业店铺列表
    var share_business_list_title:String="好产品我来选，看上就能折扣买！"
    var share_business_list_content:String="来这里，挑选心仪产品吧~"

    //待营产品详情
    var share_pending_business_detail_title:String="【%s】即将入住东西小屋"
    var share_pending_business_detail_content:String="帮我投一票，奖励轻松拿！"
    //达人选拔未命中
    var share_no_hit_title:String="我觉得你是打榜创业的最佳人选"
    /**
     * The %s is filled with the commission share.
     */
    var share_no_hit_content:String="打榜成功即享销售额%s提成，暴富在即！"
    //达人选拔命中
    var share_have_hit_title:String="今天达人榜，明日大富翁"
    /**
     * Takes two arguments, in order.
     */
    var share_have_hit_content:String="我是%s %s，正在打榜创业，投我一票吧，苟富贵不相忘。"


}
