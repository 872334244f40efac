/*
 * A plain mutable holder filled field by field. Every field starts as an empty string and is never
 * null.
 */
package com.j176163009.gkv.mvp.view.widget.galleryview

/**
 * One page of the mall home's ranking gallery: a ranking's first goods (imgUrl, id) and its last
 * (imgUrl1, id1).
 */
class GalleryEntity {
    var imgUrl: String = ""
    var id: String = ""
    var imgUrl1: String = ""
    var id1: String = ""
}
