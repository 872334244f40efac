/*
 * Holds app-wide constants: preference keys and status strings used with the preference helpers,
 * the tab bar's icon and title arrays, and storage paths. The three tab arrays are read by index,
 * so entry n of each (five entries in each) belongs to the same tab. The middle tab uses the same
 * drawable in both states and has an empty title.
 */
package com.j176163009.gkv.extensions

import android.os.Environment

import com.j176163009.gkv.R

import java.io.File

/**
 * @description SharedPreference 所需要的kEY
 */

const val SUCCESS = "success"
const val FAILED = "failed"
const val ERROR = "error"
const val EMPTY = "empty"

const val PASSWORD = "password"
const val PHONE = "phone"
const val CID = "Imeil"
const val USERTOKEN = "Token"//用户标识符
const val COOKIE = "Cookie"
const val USERID = "userId"
const val REFRESH_MINE = "refreshMine"
const val REFRESH_INCOME = "refreshIncome"
const val REFRESH_GOODS_LIST = "refreshGoodsList"
const val REFRESH_MOVEIN = "refreshMoveIn"
const val REFRESH_MINE_RECEIVE = "refreshMineReceive"
const val GOODSLIST = "godsList"
const val HAVE_READ = "haveRead"
const val DXTPRICE = "dxtPrice"
const val SOURSE = "Source"

const val LOGINSTATE = "loginSuccess"
const val USERSTATE = "user_state"
const val JPUSHUSERSTATE = "jpush_user_state"

const val WECHAT_ID = "YOUR_WECHAT_APP_ID"
const val WX_APPLET_ID = "YOUR_WX_APPLET_ID" //原始 ID （微信公众平台的原始 ID）

const val INVITECODE = "inviteCode"
const val ISFIRSTIN = "isFirstIn"

const val NET_WORK_DIR = "netWordCache"

val mIconUnselectIcons = intArrayOf(R.drawable.home_tabbar_icon_house_default,
        R.drawable.home_tabbar_icon_video_default, R.drawable.dxt,
        R.drawable.home_tabbar_icon_ruzhu_default, R.drawable.home_tabbar_icon_my_default)
val mIconSelectIcons = intArrayOf(R.drawable.home_tabbar_icon_house_selected,
        R.drawable.home_tabbar_icon_video_select, R.drawable.dxt,
        R.drawable.home_tabbar_icon_ruzhu_selected, R.drawable.home_tabbar_icon_my_selected)
val mTitles = arrayOf("商城", "教程", "", "入驻", "我的")


//foreground,background
var PAUSE = "pause"
var START = "start"

var DB_NAME = "sharemessages.db"
val APP_LOCAL_DIR = File.separator + "东西小屋"//本地应用路径
/**
 * The path values are top-level vals computed once, when this file's class is first loaded.
 * PIC_FILE is the external storage root plus APP_LOCAL_DIR, and RECORD_VIDEO_PATH adds another
 * separator and record_video below that.
 */
val PIC_FILE = Environment.getExternalStorageDirectory().absolutePath + APP_LOCAL_DIR//图片存储路径
val RECORD_VIDEO_PATH = PIC_FILE + File.separator + "record_video"//视频缓存路径

var KEY_PATH = "path"
