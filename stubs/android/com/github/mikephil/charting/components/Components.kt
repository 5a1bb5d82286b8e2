// Stand-in for MPAndroidChart's chart components (axes, legend, description), written for this
// project with only the members the app calls. They hold settings that the charts read when drawing.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
    @set:JvmName("changeTextColor")
    var textColor = Color.BLACK
    var textSize = 10f

    fun setTextColor(color: Int) { textColor = color }
}

/** Kept as settings only: the stand-in charts draw no legend. */
class Legend : ComponentBase()

/** Kept as settings only: the stand-in charts draw no description. */
class Description : ComponentBase()

open class AxisBase : ComponentBase() {
    var drawsGridLines = true
    var drawsAxisLine = true
    var drawsLabels = true
    var axisLineColor = Color.GRAY
    var labelCount = 6
    var forceLabels = false
    var valueFormatter: ValueFormatter? = null

    fun setDrawGridLines(enabled: Boolean) { drawsGridLines = enabled }

    fun setDrawAxisLine(enabled: Boolean) { drawsAxisLine = enabled }

    fun setDrawLabels(enabled: Boolean) { drawsLabels = enabled }

    fun setLabelCount(count: Int, force: Boolean = false) {
        labelCount = count.coerceIn(2, 25)
        forceLabels = force
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase()
