/*
 * Holds a CollectionData with mutable String-to-Boolean flags; plain class, so equality is
 * identity.
 */
package com.j176163009.gkv.mvp.model.entity

class BabyListData(
        var collectionData: CollectionData,
        var map: MutableMap<String, Boolean>
)
