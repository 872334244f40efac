/*
 * A Serializable holder for a comment's images: a list of picked LocalMedia items, a list of URL
 * strings and a single goods image string.
 */
package com.j176163009.gkv.mvp.model.entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.List;

public class MemberEntityImpl implements Serializable {
    /**
     * The field is public and also exposed through getCommentImgs/setCommentImgs, so code writing
     * it directly and code using the accessors share the same list reference.
     */
    public List<LocalMedia> CommentImgs;
    private List<String> urlPath;
    private String goodImg;

    public List<String> getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(List<String> urlPath) {
        this.urlPath = urlPath;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(String goodImg) {
        this.goodImg = goodImg;
    }

    public List<LocalMedia> getCommentImgs() {
        return CommentImgs;
    }

    public void setCommentImgs(List<LocalMedia> commentImgs) {
        CommentImgs = commentImgs;
    }
}
