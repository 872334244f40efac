/*
 * Shows a popup anchored to another view, with category titles laid out in a four-column grid;
 * tapping a title opens StoreSecondActivity for the matching category. The constructor stores the
 * lists and ids, then onCreate calls initView, which calls setSecondaryData to wire the grid and
 * its click handler.
 */
package com.j176163009.gkv.mvp.view.widget

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.StoreClassfyData
import com.j176163009.gkv.mvp.view.activity.StoreSecondActivity
import com.j176163009.gkv.mvp.view.adapter.TypeAdapter
import com.lxj.xpopup.core.AttachPopupView

import org.jetbrains.anko.startActivity

class CustomAttachPopup : AttachPopupView {
    private var secondaryAdapter: TypeAdapter? = null
    /**
     * titles and data are matched by position: the grid shows titles, but a tap reads data at the
     * same index, so data needs at least as many items as titles or data[position] throws.
     */
    var titles : MutableList<String>
    var data: MutableList<StoreClassfyData>
    var storeId:String
    var goodsCateId:String
    constructor(context: Context,  titles : MutableList<String>, data: MutableList<StoreClassfyData>,storeId:String,goodsCateId:String):super(context){
        this.titles = titles
        this.data = data
        this.goodsCateId =goodsCateId
        this.storeId =storeId
    }


    override fun onCreate() {
        super.onCreate()
        initView()
    }

    /**
     * Supplies the shape_popu drawable as this popup's background.
     */
    override fun getPopupBackground(): Drawable {
        val shapeDrawable = resources.getDrawable(R.drawable.shape_popu)

        return shapeDrawable
    }

    private fun initView() {
        val secondaryRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        setSecondaryData(secondaryRecyclerView)
    }




    override fun getImplLayoutId() = R.layout.custom_attach_popup


    private fun setSecondaryData(secondaryRecyclerView: RecyclerView) {
        secondaryRecyclerView.setHasFixedSize(true)
        // With four columns, ten titles fill rows of 4, 4 and 2.
        secondaryRecyclerView.layoutManager = GridLayoutManager(context, 4)
 // The adapter receives only titles; storeId and goodsCateId are passed along unchanged with every
 // tap.
 val  mAdapter = TypeAdapter(titles)
        secondaryAdapter = mAdapter
        secondaryRecyclerView.adapter = secondaryAdapter

        // Opens the second-level category screen for the tapped category
        secondaryAdapter?.setOnItemClickListener{adapter,view,position->
            context.startActivity<StoreSecondActivity>(
                "data" to data[position].children,
                "secondId" to data[position].id,
                "oneCid" to data[position].id,
                "title" to data[position].title,
                "storeId" to storeId,
                "goodsCateId" to goodsCateId
            )
        }
    }

}
