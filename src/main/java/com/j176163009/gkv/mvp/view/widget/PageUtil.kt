package com.j176163009.gkv.mvp.view.widget

object PageUtil {
    //pageNum当前页
    //pageSize每页个数
    //list总数据
    fun startPage(list: List<Any>, pageNum: Int, pageSize: Int): List<Any>? {
        //如果集合为空
        if (list.isEmpty()) return null
        //list集合长度
        val listSize = list.size
        //总页数
        val pageSum: Int = if (listSize % pageSize == 0) listSize / pageSize else listSize / pageSize + 1
        if (pageNum > pageSum) return null
        //当前页码需要截取到list的位置坐标
        val index = (pageNum - 1) * pageSize
        //到达总页数如果为最后一页，则需要list的有效长度，否则要最后一位坐标偏移量
        val lastIndex = if (pageNum == pageSum) listSize else index + pageSize
        // pageNum is 1-based: with 23 items and pageSize 10, page 3 is items 20 to 22; a later
        // page returns null.
        return list.subList(index, lastIndex)
    }
}
