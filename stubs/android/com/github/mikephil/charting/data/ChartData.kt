// Stand-in for MPAndroidChart's data classes (BarEntry, data sets, LineData, BarData), written for
// this project with only the members the app calls. The settings are plain fields read by the charts.
package com.github.mikephil.charting.data

import android.graphics.Color

/**
 * Plain fields the charts read when drawing; a data set's color reads the first entry of colors,
 * and setting it replaces the list with one color.
 */
class BarEntry(x: Float, y: Float) : Entry(x, y)

abstract class DataSet<E : Entry>(val entries: List<E>, val label: String?) {
    var colors: List<Int> = listOf(Color.rgb(64, 160, 255))
    var color: Int
        get() = colors.first()
        set(value) { colors = listOf(value) }
    var highLightColor = Color.BLACK
    var drawsValues = true

    fun setDrawValues(enabled: Boolean) { drawsValues = enabled }
}

class LineDataSet(entries: List<Entry>, label: String?) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var mode = Mode.LINEAR
    var lineWidth = 1f
    var highlightLineWidth = 0.5f
    var drawsCircles = true
    var drawsHorizontalHighlight = true
    var highlightDash: FloatArray? = null

    fun setDrawCircles(enabled: Boolean) { drawsCircles = enabled }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { drawsHorizontalHighlight = enabled }

    fun enableDashedHighlightLine(lineLength: Float, spaceLength: Float, phase: Float) {
        highlightDash = floatArrayOf(lineLength, spaceLength, phase)
    }
}

class BarDataSet(entries: List<BarEntry>, label: String?) : DataSet<BarEntry>(entries, label) {
    var highLightAlpha = 120
}

open class ChartData<S : DataSet<*>>(val dataSets: List<S>)

class LineData(dataSets: List<LineDataSet>) : ChartData<LineDataSet>(dataSets)

class BarData(dataSets: List<BarDataSet>) : ChartData<BarDataSet>(dataSets) {
    var barWidth = 0.85f
}
