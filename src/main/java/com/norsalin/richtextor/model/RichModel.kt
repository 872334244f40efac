/*
 * Describes one inserted rich-text token: a rule character, its content, a color and, optionally,
 * a user id or topic. Only rule and textColor can be reassigned after construction. getContentRule
 * and getIdRule build the inserted plain text, and getContentHtml turns the former into a colored
 * span.
 */
package com.norsalin.richtextor.model

import android.text.Html
import android.text.Spanned
import android.text.TextUtils

open class RichModel {

    constructor(contentRule: String, textColor: String) {
        // 把输入的字符串的首尾的空格去掉，首字符作为规则字符，去掉末尾字符后的中间部分作为内容
        val s = contentRule.trim()
        // The trimmed string needs at least two characters or substring throws; " #topic# " gives
        // rule "#" and content "topic".
        rule = s.substring(0, 1)
        content = s.substring(1, s.length - 1)
        this.textColor = textColor
    }

    constructor(rule: String, content: String, textColor: String) {
        this.rule = rule
        this.content = content
        this.textColor = textColor
    }

    constructor(rule: String, content: String, textColor: String, userId : Int) {
        this.rule = rule
        this.content = content
        this.textColor = textColor
        this.userId = userId
    }

    constructor(rule: String, content: String, textColor: String, topicList: TopicList) {
        this.rule = rule
        this.content = content
        this.textColor = textColor
        this.topicList = topicList
    }

    // 插入的规则字符
    var rule = ""

    // 插入规则字符对应的内容
    private var content: String = ""

    // 插入后字符串的颜色
    var textColor = ""

    // 用户对应的Id
    var userId: Int? = null
        private set

    // 话题对应的数据
    var topicList: TopicList? = null
        private set


    open fun isValid(): Boolean {
        // Both rule and content must be non-empty for the token to count as valid.
        return !TextUtils.isEmpty(rule) && !TextUtils.isEmpty(content)
    }


    fun getContent(): String {
        return content
    }

    open fun getContentRule(): String {
        // The closing character dropped by the splitting constructor is not restored: "#" and
        // "topic" give "#topic ".
        return rule + content + " "
    }

    fun getIdRule(): String {
        // Rule "@" with userId 12 gives "@12 "; an unset id is written as null.
        return rule + userId + " "
    }

    fun getContentHtml(): Spanned {// 获取带颜色的html
        // textColor and the HTML-escaped content fill the font tag, which Html.fromHtml turns into
        // a colored span.
        val s = "<font color='%s'>%s</font>"
        val text = String.format(s, textColor, TextUtils.htmlEncode(getContentRule()))
        val result = Html.fromHtml(text)
        return result
    }

    override fun toString(): String {
        return ("RichModel{" +
                "insertRule='" + rule + '\''.toString() +
                ", insertContent='" + getContentRule() + '\''.toString() +
                ", insertColor='" + textColor + '\''.toString() +
                '}'.toString())
    }
}
