/*
 * A MarkerView inflated from layout_markview. The chart calls refreshContent for each highlighted
 * entry before drawing the marker, and the marker fills its two TextViews from that entry.
 */
package com.j176163009.gkv.mvp.view.widget.linechart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.j176163009.gkv.R

/**
 * The marker over a selected point of the price chart: its x label through the chart's
 * formatter, and its price.
 */
class LineChartMarkView(context: Context, private val xAxisValueFormatter: IAxisValueFormatter) :
        MarkerView(context, R.layout.layout_markview) {

    private val tvDate: TextView = findViewById(R.id.tv_date)
    private val tvValue: TextView = findViewById(R.id.tv_value)

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Formats e.x with the formatter given at construction, against the x axis of the chart
        // this marker is attached to.
        tvDate.text = xAxisValueFormatter.getFormattedValue(e.x, chartView.xAxis)
        tvValue.text = "￥" + e.y
        // Called last, so the superclass measures and lays out the marker with the new texts.
        super.refreshContent(e, highlight)
    }
}
