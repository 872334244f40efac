/*
 * Sets up an MPAndroidChart LineChart for price plots and fills it with lines. The constructor
 * reads the left Y axis and the X axis once and styles the chart, and every later call reuses
 * those same axis objects. Data enters through showOneLineChart, showMultiNormalLineChart or
 * showLineChart, each of which replaces the chart's LineData. addLine and resetLine change data
 * that is already on the chart, so one of the show methods has to run before them. Every point
 * takes its list index as its x value, every set is styled by initLineDataSet, and the axis,
 * limit-line, fill and marker methods adjust the chart and redraw it.
 */
package com.j176163009.gkv.mvp.view.widget.linechart

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.j176163009.gkv.R
import com.j176163009.gkv.mvp.model.entity.TokenPrice

/**
 * Wraps one chart for its whole life; the axis fields are references into that chart, so changing
 * them changes what the chart draws.
 */
class LineChartManager(private val lineChart: LineChart) {

    private val leftYAxis: YAxis?
    private var xAxis: XAxis?
    private var limitLine: LimitLine? = null
    private var legend: Legend? = null

    /**
     * The axes must be read before initChart runs, because initChart dereferences both fields with
     * !!.
     */
    init {
        leftYAxis = lineChart.axisLeft
        xAxis = lineChart.xAxis
        initChart(lineChart)
    }


    /**
     * 初始化LineChart
     */
    private fun initChart(lineChart: LineChart) {
        ///设置图表
        lineChart.setDrawGridBackground(false)  //是否显示表格颜色
        lineChart.setBackgroundColor(Color.WHITE)   //设置图表背景颜色
        lineChart.setDrawBorders(false)  //是否在图表的四周绘制线

        //隐藏右侧Y轴
        val rightYAxis = lineChart.axisRight
        rightYAxis.isEnabled = false
        lineChart.setDoubleTapToZoomEnabled(false)
        //不显示描述文本
        val description = Description()
        description.isEnabled = false
        lineChart.description = description

        //设置X轴
        xAxis!!.position = XAxis.XAxisPosition.BOTTOM  //设置x轴的显示位置
        // The X axis stays disabled, so its value formatter shows up only where other code reads
        // it, such as the marker built in setMarkerView.
        xAxis!!.isEnabled = false

        xAxis!!.enableGridDashedLine(10f, 10f, 0f)  //设置虚线

        //设置Y轴
        leftYAxis!!.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        // Labels drawn inside the chart leave no room reserved for the Y axis on the left edge.
        leftYAxis!!.enableGridDashedLine(10f, 10f, 0f)  //设置虚线

        //折线图例 标签 设置
        legend = lineChart.legend
        legend!!.form = Legend.LegendForm.LINE //设置图例的形状
        legend!!.textSize = 12f  //设置图例的大小

        legend!!.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM  //设置图例垂直方向的位置
        legend!!.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT  //设置图例水平方向的位置
        legend!!.orientation = Legend.LegendOrientation.HORIZONTAL  //设置图例 呈水平方向
        legend!!.setDrawInside(false)   //设置图例 是否内嵌在图表内部
        // The legend is switched off, so the form, size and alignment set above take effect only
        // if it is enabled later.
        legend!!.isEnabled = false   //设置图例是否显示
    }


    /**
     * Shared styling for every data set that this class creates: points are hidden, both highlight
     * lines are drawn in the highlight colour, and the area under the line is filled.
     */
    private fun initLineDataSet(
        lineDataSet: LineDataSet,
        color: Int,
        mode: LineDataSet.Mode,
        activity: FragmentActivity?
    ) {
        lineDataSet.setColor(color)  //设置折线的颜色
        lineDataSet.setCircleColor(color)
        lineDataSet.setLineWidth(1f)  //设置折线的线宽
        lineDataSet.setCircleRadius(3f) //设置折线圆点的半径
        // The highlight colour is read from the activity's resources, which is why every public
        // method that builds a line needs an activity.
        lineDataSet.setHighLightColor(activity!!.resources.getColor(R.color.light_pink))
        lineDataSet.setDrawCircles(false)   //判断是否绘制折线圆点
        lineDataSet.setDrawVerticalHighlightIndicator(true)
        lineDataSet.setDrawHorizontalHighlightIndicator(true)
        lineDataSet.setDrawValues(false)    //是否显示每个点的数值
        lineDataSet.setValueTextSize(10f)

        lineDataSet.setDrawFilled(true)  //设置是否启用绘制填充区域

        lineDataSet.setFormLineWidth(1f)
        lineDataSet.setFormSize(15f)

        //所有折线统一使用水平贝塞尔曲线
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
    }

    //设置单条线
    fun showOneLineChart(
        yData: List<Float>,
        lineName: String,
        color: Int,
        activity: FragmentActivity
    ) {
        // Each value's index becomes its x, so [5f, 7f] is plotted at (0,5) and (1,7).
        val yValue = ArrayList<Entry>()

        for (i in yData.indices) {
            // Each value is placed at its position in the list.
            yValue.add(Entry(i.toFloat(), yData[i]))
        }

        val lineDataSet = LineDataSet(yValue, lineName)

        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER, activity)

        val lineData = LineData()
        lineData.addDataSet(lineDataSet)

        // Assigning new data replaces any lines already on the chart.
        lineChart.data = lineData
    }

    //设置多条普通线
    fun showMultiNormalLineChart(
        yDataList: List<List<Float>>,
        lineNames: List<String>,
        colors: List<Int>,
        activity: FragmentActivity
    ) {
        val lineDataSets = ArrayList<ILineDataSet>()

        // Outer index i selects the line, its name and its colour, so the three lists stay aligned
        // by position.
        for (i in yDataList.indices) {
            val yValue = ArrayList<Entry>()

            for (j in yDataList[i].indices) {
                // As with the single line, every value is placed at its index, and lineNames and colors
                // must hold at least as many items as yDataList.
                yValue.add(Entry(j.toFloat(), yDataList[i][j]))
            }

            val lineDataSet = LineDataSet(yValue, lineNames[i])
            initLineDataSet(lineDataSet, colors[i], LineDataSet.Mode.CUBIC_BEZIER, activity)

            lineDataSets.add(lineDataSet)
        }

        // All the sets share index-based x values, so lines of different lengths start together at
        // x = 0.
        val lineData = LineData(lineDataSets)
        lineChart.data = lineData
    }

    /**
     * Fixes the X range instead of letting it follow the data. With force set to false, labelCount
     * is only a target for the number of labels.
     */
    fun setXAxisData(min: Float, max: Float, labelCount: Int) {

        xAxis!!.axisMinimum = min
        xAxis!!.axisMaximum = max
        xAxis!!.setLabelCount(labelCount, false)

        lineChart.invalidate()
    }

    /**
     * Labels wrap around by modulo: with three strings, x = 4 shows xAxisStr[1].
     */
    fun setXAxisData(xAxisStr: List<String>, labelCount: Int) {
        xAxis!!.setLabelCount(labelCount, false)
        xAxis!!.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                return xAxisStr[value.toInt() % xAxisStr.size]
            }
        }
        lineChart.invalidate()
    }

    /**
     * The argument order is max before min, which is the reverse of the numeric setXAxisData.
     */
    fun setYAxisData(max: Float, min: Float, labelCount: Int) {
        leftYAxis!!.axisMaximum = max
        leftYAxis!!.axisMinimum = min
        leftYAxis!!.setLabelCount(labelCount, false)

        lineChart.invalidate()
    }


    /**
     * The Y formatter maps the integer part of each value through modulo, so y = 5.7 with two
     * strings shows yAxisStr[1].
     */
    fun setYAxisData(yAxisStr: List<String>, labelCount: Int) {
        leftYAxis!!.setLabelCount(labelCount, false)
        leftYAxis!!.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                return yAxisStr[value.toInt() % yAxisStr.size]
            }
        }
        lineChart.invalidate()
    }

    //设置高限制线
    fun setHighLimitLine(high: Float, name: String?, color: Int) {
        var name = name
        if (name == null) {
            name = "高限制线"
        }
        val highLimit = LimitLine(high, name)
        highLimit.lineWidth = 2f
        highLimit.textSize = 10f
        highLimit.lineColor = color
        highLimit.textColor = color
        leftYAxis!!.addLimitLine(highLimit)
        lineChart.invalidate()
    }

    //设置低限制线
    fun setLowLimitLine(low: Float, name: String?, color: Int) {
        var name = name
        if (name == null) {
            name = "低限制线"
        }
        val highLimit = LimitLine(low, name)
        highLimit.lineWidth = 2f
        highLimit.textSize = 10f
        highLimit.lineColor = color
        highLimit.textColor = color
        leftYAxis!!.addLimitLine(highLimit)
        lineChart.invalidate()
    }


    /**
     * A new Description is enabled by default, so this undoes the hidden description set in
     * initChart.
     */
    fun setDescription(str: String) {
        val description = Description()
        description.text = str
        lineChart.description = description
        lineChart.invalidate()
    }

    /**
     * Only the first data set gets the drawable; with no data, the call does nothing and does not
     * redraw.
     */
    fun setChartFillDrawable(drawable: Drawable) {
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            val lineDataSet =
                lineChart.getData().getDataSetByIndex(0) as LineDataSet
            lineDataSet.setDrawFilled(true)
            lineDataSet.fillDrawable = drawable
            lineChart.invalidate()
        }
    }

    /**
     * 显示图表
     */
    fun showLineChart(
        dataList: List<TokenPrice>,
        name: String,
        color: Int,
        activity: FragmentActivity,
        isShow: Boolean
    ) {
        val entries = ArrayList<Entry>()
        // A point that has a circle carries it as the Entry's third argument; a point without one
        // gets a plain entry.
        for (i in dataList.indices) {
            if (dataList[i].circle != null) {
                entries.add(
                    Entry(
                        i.toFloat(), dataList[i].price,
                        dataList[i].circle
                    )
                )
            } else {
                entries.add(Entry(i.toFloat(), dataList[i].price))
            }
        }

        xAxis!!.setDrawScale(false)
        // The x label comes from the createAt of the point at that index, wrapping by modulo: with
        // 10 points, x = 3 shows dataList[3].createAt.
        xAxis!!.setValueFormatter(object : IAxisValueFormatter {

            override fun getFormattedValue(value: Float, axis: AxisBase): String {


                var xValue = dataList[value.toInt() % dataList.size].createAt

                return xValue
            }
        })
        leftYAxis!!.setDrawScale(false)
        leftYAxis!!.setDrawZeroLine(false)
        leftYAxis!!.zeroLineColor = activity!!.resources.getColor(R.color.enter_title_bg)
        leftYAxis!!.textSize = 10f
        leftYAxis!!.textColor = activity!!.resources.getColor(R.color.un_selected_color)
        leftYAxis!!.axisLineColor = activity!!.resources.getColor(R.color.enter_title_bg)
        // Y labels are the raw float text, so 12.5 shows as "12.5" with no rounding.
        leftYAxis!!.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                return value.toString()
            }
        }

        val lineDataSet = LineDataSet(entries, name)

        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER, activity)
        val lineData = LineData(lineDataSet)

        // Replaces any lines already on the chart but leaves redrawing to the caller, since this
        // method does not invalidate.
        lineChart!!.data = lineData
    }

    /**
     * Appends to the chart's current LineData, so showLineChart or another show method must have
     * set data first.
     */
    fun addLine(dataList: List<TokenPrice>, name: String, color: Int, activity: FragmentActivity) {
        val entries = ArrayList<Entry>()
        for (i in dataList.indices) {
            // Destructuring binds component1 of each TokenPrice as the y value.
            val (price) = dataList[i]
            entries.add(Entry(i.toFloat(), price))
        }
        val lineDataSet = LineDataSet(entries, name)

        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR, activity)

        lineChart.lineData.addDataSet(lineDataSet)
        // Setting the data again makes the chart recompute its axis ranges with the added line.
        lineChart.data = lineChart.lineData

        lineChart.invalidate()
    }




    /**
     * Replaces the line at a given position and keeps the other lines and their order.
     */
    fun resetLine(
        position: Int,
        dataList: List<TokenPrice>,
        name: String,
        color: Int,
        activity: FragmentActivity
    ) {
        val lineData = lineChart.data
        // A position past the end leaves the chart unchanged: with two lines, position 2 returns
        // at once.
        if (lineData.dataSets.size <= position) {
            return
        }
        val entries = ArrayList<Entry>()
        for (i in dataList.indices) {
            entries.add(Entry(i.toFloat(), dataList[i].price))
        }
        val lineDataSet = LineDataSet(entries, name)
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR, activity)

        // Writes into the existing list of sets, which is then wrapped in a fresh LineData below.
        lineData.dataSets.set(position, lineDataSet)
        // New data over the same lines recomputes their value range, and setting it makes the
        // chart recompute its axis ranges.
        lineChart.data = LineData(lineData.dataSets)
        lineChart.invalidate()
    }

    /**
     * The marker is given the X formatter that is set at the time of the call, so call this after
     * showLineChart or setXAxisData to get their labels.
     */
    fun setMarkerView(context: Context) {
        val markerView = LineChartMarkView(context, xAxis!!.valueFormatter)
        markerView.setChartView(lineChart)
        lineChart.marker = markerView as IMarker
        lineChart.invalidate()
    }
}
