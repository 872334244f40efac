/*
 * Shows a video's comments in a bottom dialog as one flat list of rows typed parent, child,
 * more-replies or empty, which the presenter fills page by page. Taps on a row, the like icon or
 * the comment bar build JSON request bodies and call the presenter. Its callbacks then edit `list`
 * by position and push it to the adapter with replaceData. Every view is looked up through
 * `dialog`, so onCreateDialog must have built the window before onActivityCreated calls initView.
 * An @-mention picked in AtFriendActivity comes back as a RichModel over EventBus into the open
 * input dialog.
 */
package com.j176163009.gkv.mvp.view.widget.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.j176163009.gkv.R
import com.j176163009.gkv.common.BaseBottomFragment
import com.j176163009.gkv.mvp.contact.BottomCommendContact
import com.j176163009.gkv.mvp.model.entity.CommentEntity
import com.j176163009.gkv.mvp.model.entity.CommentVideos
import com.j176163009.gkv.mvp.model.entity.FindVideoList
import com.j176163009.gkv.mvp.model.entity.UserInfo
import com.j176163009.gkv.mvp.presenter.BottomCommentPresenter
import com.j176163009.gkv.mvp.view.activity.AtFriendActivity
import com.j176163009.gkv.mvp.view.activity.HomePageActivity
import com.j176163009.gkv.mvp.view.adapter.CommentDialogAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norsalin.richtextor.model.RichModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 底部评论列表
 */
class BottomCommentDialog(var videoId: Int, var uid: Int,var tvComment:TextView,var item:FindVideoList) :
    BaseBottomFragment<BottomCommentPresenter>(), BottomCommendContact.View,TextView.OnEditorActionListener {

    /**
     * Created in initRecyclerView; the callbacks use it with !!, so they must not run before the
     * list is set up.
     */
    private var adapter: CommentDialogAdapter? = null
    private var inputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Top offset of the tapped row's container: the list scrolls by it when the input opens and
     * back by its negative on dismiss.
     */
    private var offsetY = 0
    /**
     * These three are empty until setAccount runs, and they feed the comments built locally after
     * a successful post.
     */
    private var userId = ""
    private var headUrl = ""
    private var userName = ""
    /**
     * The one source of rows; positions from adapter clicks and presenter callbacks are indices
     * into it.
     */
    val list: MutableList<CommentEntity> = mutableListOf()
    /**
     * Only the first response that reaches set_video_comment_list may add the empty placeholder
     * row.
     */
    private var isFirst:Boolean = true  //是否首次加载
    private var morePageNum = 1         //查看更多的分页
    private var commentPageNum = 1      //评论更多的分页
    private var morePageSize = 10       //查看更多的分页
    private var commentPageSize = 10    //评论更多的分页
    /**
     * 保存当前账号信息
     */
    override fun setAccount(data: UserInfo) {
        userId = data.id.toString()
        headUrl = data.headUrl
        userName = data.userName
    }

    /**
     * 取消点赞
     */
    override fun cancel_video_comment_like_success(position: Int) {
        // Only rows that carry comment data can be liked; the row keeps its own type.
        val entity = list[position].commentDatas
        if (entity != null)  {
            // The same entity object is changed in place and rewrapped with its old row type, e.g.
            // likeNum 3 becomes 2 and isLike false.
            entity.likeNum = entity.likeNum - 1
            entity.isLike = false
            list[position] = CommentEntity(list[position].type,entity)
            adapter!!.notifyDataSetChanged()
        }
    }
    /**
     * 点赞
     */
    override fun add_video_comment_like_success(position: Int) {
        val entity = list[position].commentDatas
        if (entity != null)  {
            // Mirror of the cancel path: likeNum 2 becomes 3 and isLike true before the row is
            // rewrapped and the whole adapter refreshed.
            entity.likeNum = entity.likeNum + 1
            entity.isLike = true
            list[position] = CommentEntity(list[position].type,entity)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Receives one page of comments: for top-level pages type is 0 and position 0; for a
     * more-replies tap, position is the MORE row and parentId the parent's id.
     */
    override fun set_video_comment_list(datas: List<CommentVideos>,position: Int,type:Int,parentId:String) {
        // If the refresh layout can't be found, nothing changes, not even isFirst.
        if (dialog!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) {
            return
        }
        // Empty page: top-level loads are marked as having no more data, while an empty reply page
        // just removes the MORE row that asked for it.
        if (datas.size == 0) {
            if (isFirst){
                list.add(CommentEntity(CommentEntity.TYPE_COMMENT_EMPTY, null))
            }
            if (type != CommentEntity.TYPE_COMMENT_MORE){
                dialog!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }else{
                list.removeAt(position)
            }
            adapter!!.replaceData(list)
        }else{
            // A non-empty top-level page only ends the current load, so pulling up can fetch the
            // next page.
            dialog!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // The MORE row is dropped so the fetched replies take its slot.
            if (type == CommentEntity.TYPE_COMMENT_MORE){
                list.removeAt(position)
            }
            // Replies go in at this index one after another, in the order the server gives them.
            var replyAt = position
            for (i in datas.indices){
                if (datas[i].parentId == "0"){  //如果是父评论0
                    // Top-level comments go to the end, each followed by its newest reply and,
                    // when replyNum is over 1, a MORE row that can fetch the rest.
                    list.add(CommentEntity(CommentEntity.TYPE_COMMENT_PARENT, datas[i]))
                    if (datas[i].replyVideoComment != null){  //如果有子评论，最新的一个
                        list.add(CommentEntity(CommentEntity.TYPE_COMMENT_CHILD,datas[i].replyVideoComment))
                    }
                    if (datas[i].replyNum > 1){      //如果有多个
                        list.add(CommentEntity(CommentEntity.TYPE_COMMENT_MORE,datas[i]))
                    }
                }else{  //子评论
                    // A reply page is spliced in where the MORE row at position was, so the row
                    // above it is the last child already shown; a child with that same id is
                    // skipped to avoid showing it twice.
                    if (list[position-1].commentDatas!!.id != datas[i].id){
                        // Example: MORE row at 5 removed, list[4] holds reply r1; a page r1, r2,
                        // r3 skips r1 and puts r2 at 5 and r3 at 6.
                        list.add(replyAt++, CommentEntity(CommentEntity.TYPE_COMMENT_CHILD, datas[i]))
                    }
                    //添加更多
                    if (datas.size == commentPageSize && i == datas.size-1){
                        // When a full page of replies came back, a new MORE row is put after them,
                        // built from the parent comment whose id is parentId, so another page can be
                        // fetched; a short page means no more replies and adds no MORE row.
                        list.add(replyAt,CommentEntity(CommentEntity.TYPE_COMMENT_MORE,list.first { it.type == CommentEntity.TYPE_COMMENT_PARENT && it.commentDatas?.id.toString() == parentId }.commentDatas!!))
                    }
                }
            }
            // Only a non-empty page moves a counter; top-level loads then ask for commentPageNum,
            // which starts at 1 and goes to 2 after the first page.
            if (type == CommentEntity.TYPE_COMMENT_MORE){
                morePageNum++
            }else{
                commentPageNum++
            }
            adapter!!.replaceData(list)
        }
        isFirst = false
    }

    /**
     * Posts a comment as JSON with videoId, parentId, content, byReplyUid and aiteUidList; the
     * local list here hides the field list.
     */
    private fun addCommend(comment: String, parentId: String, byReplyUid: String, commentPosition: Int, item: CommentVideos?,aiteUidList:MutableList<RichModel>) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["videoId"] = videoId.toString()
        paramsMap["parentId"] = parentId
        paramsMap["content"] = comment
        paramsMap["byReplyUid"] = byReplyUid
        val list:MutableList<Int> = mutableListOf()
        // Mentions with no userId are dropped, so aiteUidList holds only the known ids.
        aiteUidList.forEach {
            if (it.userId != null){
                list.add(it.userId!!)
            }
        }
        paramsMap["aiteUidList"] = list

        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(paramsMap))
        // add_video_comment_success later takes a position, the replied comment and a reply uid to
        // place the new row.
        mPresenter?.add_video_comment(body,commentPosition,item,byReplyUid,comment)
    }

    /**
     * Both like requests send only commentId; the position rides along so the matching success
     * callback can update that row.
     */
    private fun addCancelLike(commentId: String, commentPosition: Int) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["commentId"] = commentId
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(paramsMap))
        mPresenter?.cancel_video_comment_like(body,commentPosition)
    }
    private fun addLike(commentId: String, commentPosition: Int) {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["commentId"] = commentId
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(paramsMap))
        mPresenter?.add_video_comment_like(body,commentPosition)
    }

    /**
     * 添加评论成功
     */
    override fun add_video_comment_success(position: Int, commentDatas: CommentVideos?, byReplyUid: String,respone:String) {
        // The count is kept on the shared FindVideoList and shown both in the outside tvComment
        // and in this dialog's header.
        item.commentNum = item.commentNum + 1
        tvComment.text = item.commentNum.toString()
        dialog!!.findViewById<TextView>(R.id.tvNum).text = "全部评论（${item.commentNum}）"
        // No replied comment means a new top-level comment, so the empty placeholder has to go
        // first.
        if (commentDatas == null){
            for (item in list){
                if (item.type == CommentEntity.TYPE_COMMENT_EMPTY){
                    // Breaking right after the removal ends the for-each before the list's
                    // iterator is used again, avoiding ConcurrentModificationException.
                    list.remove(item)
                    break
                }
            }
            // The row is built locally from respone, the saved account fields and the current time
            // in milliseconds instead of being reloaded.
            var newItem = CommentVideos(0,videoId,"0",respone,userId,userName,headUrl,
                System.currentTimeMillis().toString(),false,0,
                1,0,byReplyUid,"",null)
            // A top-level post from the comment bar passes -1, which lands here and puts the
            // comment at index 0.
            if (position <= 0){
                list.add(0, CommentEntity(CommentEntity.TYPE_COMMENT_PARENT,newItem))
            }else{
                list.add(position-1, CommentEntity(CommentEntity.TYPE_COMMENT_PARENT,newItem))
            }
        }else{
            var newItem = CommentVideos(0,videoId,"0",respone,userId,userName,headUrl,
                System.currentTimeMillis().toString(),false,0,
                1,0,byReplyUid,commentDatas.userName,null)
            // A reply goes directly below the row that was tapped.
            list.add(position+1, CommentEntity(CommentEntity.TYPE_COMMENT_CHILD,newItem))
        }
        adapter!!.replaceData(list)
    }

    override fun initPresenter(): BottomCommentPresenter = BottomCommentPresenter(this)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registering before initView means a mention event can reach onMessage as soon as the
        // input dialog exists; onDestroyView unregisters, so the default bus keeps no reference
        // after that.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun initView() {
        initRecyclerView()
        // parentId "0" with type 0 asks for the first page of top-level comments and takes the
        // non-MORE path when it comes back.
        initData("0", 0,0,commentPageNum,commentPageSize)
        getAccount()
    }
    private fun getAccount(){
        mPresenter?.getAccount(mutableMapOf())
    }
    /**
     * 评论列表
     */
    private fun initRecyclerView(){
        var llm = LinearLayoutManager(activity!!)
        llm.orientation = LinearLayoutManager.VERTICAL
        dialog!!.findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = llm
        adapter = CommentDialogAdapter(mutableListOf())
        dialog!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            var item = adapter!!.data[position] as CommentEntity
            if (item.commentDatas != null){
                val type = view.tag as Int
                if (type == CommentEntity.TYPE_COMMENT_PARENT){    //1.父评论的回复和点赞
                    when {
                        view.id == R.id.rl_group -> {
                            // Replying to a parent uses the parent's own id as parentId and its
                            // author's uid as byReplyUid.
                            initInputTextMsgDialog(view.parent as View,item.commentDatas!!.id.toString(),position,item.commentDatas!!.uid,item.commentDatas!!)
                        }
                        view.id == R.id.iv_like -> {
                            // isLike decides the request: a liked comment sends a cancel, any
                            // other sends a like.
                            if (item.commentDatas!!.isLike){
                                addCancelLike(item.commentDatas!!.id.toString(),position)
                            }else{
                                addLike(item.commentDatas!!.id.toString(),position)
                            }
                        }
                        view.id == R.id.headUrl -> {
                            activity!!.startActivity<HomePageActivity>("uid" to item.commentDatas!!.uid.toString())
                        }
                    }
                }else if (type == CommentEntity.TYPE_COMMENT_CHILD){    //2.子评论的回复和点赞
                    when {
                        view.id == R.id.rl_group -> {
                            // Replying to a child uses the child's parentId, so the reply hangs
                            // under the same parent while byReplyUid names the child's author.
                            initInputTextMsgDialog(view.parent as View,item.commentDatas!!.parentId,position,item.commentDatas!!.uid,item.commentDatas!!)
                        }
                        view.id == R.id.iv_like -> {
                            if (item.commentDatas!!.isLike){
                                addCancelLike(item.commentDatas!!.id.toString(),position)
                            }else{
                                addLike(item.commentDatas!!.id.toString(),position)
                            }
                        }
                        view.id == R.id.headUrl -> {
                            activity!!.startActivity<HomePageActivity>("uid" to item.commentDatas!!.uid.toString())
                        }
                    }
                }else if (type == CommentEntity.TYPE_COMMENT_MORE){     //3.更多回复
                    // Each tap restarts at page 1 with a page size of replyNum, so one request
                    // asks for all of that comment's replies.
                    morePageNum = 1
                    morePageSize = item.commentDatas!!.replyNum
                    initData(item.commentDatas!!.id.toString(), position,type,morePageNum,morePageSize)
                }
            }


        }
        setRefresh()
    }
    /**
     * 上拉加载监听
     */
    private fun setRefresh(){
        //触发加载事件
        dialog!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Pull-up loading always fetches top-level comments at the next page number, which
            // set_video_comment_list advances.
            initData("0", 0,0,commentPageNum,commentPageSize)
        }
    }
    /**
     * id is the parentId filter, with "0" meaning top-level; position, type and id go to the
     * presenter alongside the query.
     */
    private fun initData(id: String, position: Int,type:Int,pageNum:Int,pageSize:Int) {
        //查找
        val params = mutableMapOf<String, String>()
        params["pageSize"] = pageSize.toString()
        params["pageNum"] = pageNum.toString()
        params["videoId"] = videoId.toString()
        params["parentId"] = id
        mPresenter?.get_video_comment_list(params,position,type,id)
    }
    private fun setClick(close: ImageView,search:ImageView,comment:LinearLayout){
        /**
         * 关闭评论列表
         */
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        /**
         * 评论
         */
        comment.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The comment bar opens the input with no row and position -1, which addComment
                // turns into a top-level post.
                initInputTextMsgDialog(null,"0",-1,"0",null)
            }
        })
    }

    /**
     * 初始化评论框
     */
    private fun initInputTextMsgDialog(view:View?,id:String,position:Int,byReplyUid:String,item:CommentVideos?) {
        // The old input dialog is always torn down and nulled, so the listener built below holds
        // this call's id, position, uid and comment.
        dismissInputDialog()
        if (view != null){
            // The list scrolls by the row container's top so the tapped row moves up while typing;
            // dismiss scrolls back by the same amount.
            offsetY = view.top
            scrollLocation(offsetY)
        }
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = InputTextMsgDialog(activity!!,R.style.dialog_center)
            inputTextMsgDialog!!.setmOnTextSendListener(object:InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String, aiteUidList: MutableList<RichModel>) {
                    addComment(id,position,msg,byReplyUid,item,aiteUidList)
                }
                override fun dismiss() {
                    scrollLocation(-offsetY)
                }
            })
        inputTextMsgDialog!!.setAtClickListener(object : InputTextMsgDialog.AtClickListener {
            override fun onAtClick() {
                //此处执行跳转@好友列表，同时改变inputTextMsgDialog状态
                inputTextMsgDialog!!.hideSoft()//隐藏键盘
                activity!!.startActivity<AtFriendActivity>("type" to "chat")
            }
        })
        }
        showInputTextMsgDialog()
    }

    private fun addComment(id:String,position:Int,msg:String,byReplyUid:String,item:CommentVideos?,aiteUidList:MutableList<RichModel>){
        // Any position of 0 or more is a reply to that row; a negative one posts top-level with
        // parentId and byReplyUid both "0", ignoring id.
        if (position >= 0) {
            addCommend(msg,id,byReplyUid,position,item,aiteUidList)
        }else{
            addCommend(msg,"0","0",position,item,aiteUidList)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        var mBottomSheetDialog: Dialog = object : Dialog(activity!!, R.style.BottomDialog1) {
        }
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题栏
        mBottomSheetDialog.setContentView(R.layout.bottom_comment);
        mBottomSheetDialog.setCanceledOnTouchOutside(false);
        val window = mBottomSheetDialog.window;
        // The window is aligned to the bottom, full width and transparent behind the content, and
        // a tap outside doesn't close it.
        window!!.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(R.color.transparent);
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val wl = window.attributes;
        wl.gravity = Gravity.BOTTOM
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math: a 1920-pixel-tall screen gives 1920 * 3 / 4 = 1440 pixels.
        wl.height = displayMetrics.heightPixels * 3/4;
        window.attributes = wl;
        // The header starts from the count carried by item and is rewritten after each successful
        // post.
        mBottomSheetDialog.findViewById<TextView>(R.id.tvNum).text = "全部评论（${item.commentNum}）"

        var close = mBottomSheetDialog.findViewById<ImageView>(R.id.close)
        var search= mBottomSheetDialog.findViewById<ImageView>(R.id.search)
        var comment= mBottomSheetDialog.findViewById<LinearLayout>(R.id.re_comment)

        setClick(close,search,comment)

        return mBottomSheetDialog
    }

    private fun dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog!!.isShowing) {
                // The dialog is dismissed if it is showing, then cancelled and dropped, so the
                // next initInputTextMsgDialog builds a new one.
                inputTextMsgDialog!!.dismiss()
            }
            inputTextMsgDialog!!.cancel()
            inputTextMsgDialog = null
        }
    }

    /**
     * 滑动多少距离
     *
     * @param offsetY the offset y
     */
    fun scrollLocation(offsetY:Int) {
        try {
            // Any exception here, such as a missing dialog or list, is printed and the scroll is
            // skipped.
            dialog!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollBy(0,offsetY)
        } catch (e:Exception ){
            e.printStackTrace()
        }
    }

    private fun showInputTextMsgDialog() {
        inputTextMsgDialog!!.show()
    }

    /**
     * Delivered on the main thread; the mention goes into the input dialog that opened
     * AtFriendActivity, and the keyboard opens again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(aiteUserEntity: RichModel){
        inputTextMsgDialog!!.setText(aiteUserEntity)
        inputTextMsgDialog!!.showSoft()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true only for the IME send action, which marks that action as handled without
        // doing anything else.
        return actionId == EditorInfo.IME_ACTION_SEND
    }
}
