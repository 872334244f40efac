/*
 * Describes one entry with an integer id, string title, pic, pid, state and ord, and a mutable
 * children list of ThirdGoodsData.
 */
package com.j176163009.gkv.mvp.model.entity

data class StoreClassfyData(var id: Int,
                            var title: String,
                            var pic: String,
                            var pid: String,
                            var state: String,
                            var ord: String,
                            var children: MutableList<ThirdGoodsData>)
