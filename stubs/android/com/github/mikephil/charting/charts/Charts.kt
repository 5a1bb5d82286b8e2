// Stand-in for MPAndroidChart's LineChart and BarChart, written for this project with only the
// members the app calls. Each chart is a plain View that keeps the data and settings it is given,
// draws axes, lines or bars scaled to the view, and reports the entry nearest to a tap to its
// OnChartValueSelectedListener. No zooming or dragging of the view port.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10

abstract class BarLineChartBase<T : ChartData<*>>(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * The right axis takes the left axis's range and label values here, unlike MPAndroidChart,
     * where each axis computes its own.
     */
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    /**
     * The legend and description are kept but never drawn, whereas MPAndroidChart draws both while
     * they are enabled.
     */
    val legend = Legend()
    val description = Description()

    var data: T? = null
        set(value) {
            field = value
            highlighted = null
            invalidate()
        }

    var isHighlightPerDragEnabled = true
    /**
     * Only stored: this chart never pans, unlike MPAndroidChart, where dragging moves a zoomed
     * view port.
     */
    var isDragEnabled = true
    var extraTopOffset = 0f
    private var touchEnabled = true
    private var scaleEnabled = true
    private var pinchZoom = false
    private var autoScaleMinMax = false
    private var drawBorders = false
    private var drawGridBackground = false
    private var viewPortOffsets: FloatArray? = null

    protected var highlighted: Highlight? = null
    private var listener: OnChartValueSelectedListener? = null

    protected val density = resources.displayMetrics.density
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val content = RectF()
    private var xMin = 0f
    private var xMax = 1f
    private var yMin = 0f
    private var yMax = 1f
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { listener = l }
    fun setTouchEnabled(enabled: Boolean) { touchEnabled = enabled }
    /**
     * Scale, pinch zoom and auto-scale are only stored and nothing here zooms, while
     * MPAndroidChart enables these gestures.
     */
    fun setScaleEnabled(enabled: Boolean) { scaleEnabled = enabled }
    fun setPinchZoom(enabled: Boolean) { pinchZoom = enabled }
    fun setAutoScaleMinMaxEnabled(enabled: Boolean) { autoScaleMinMax = enabled }
    fun setDrawBorders(enabled: Boolean) { drawBorders = enabled }
    fun setDrawGridBackground(enabled: Boolean) { drawGridBackground = enabled }

    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        viewPortOffsets = floatArrayOf(left, top, right, bottom)
        invalidate()
    }

    fun clear() {
        data = null
    }

    private fun dataSets(): List<DataSet<*>> = data?.dataSets.orEmpty().filter { it.entries.isNotEmpty() }

    /** Half the width the chart keeps free on each side of the first and last x value. */
    protected open fun xPadding(): Float = 0f

    /** Bars grow from zero, so a bar chart keeps zero inside the y range. */
    protected open fun includesZero(): Boolean = false

    protected abstract fun drawData(canvas: Canvas, set: DataSet<*>, index: Int)

    protected fun px(x: Float) = content.left + (x - xMin) / (xMax - xMin) * content.width()
    protected fun py(y: Float) = content.bottom - (y - yMin) / (yMax - yMin) * content.height()

    private fun format(axis: AxisBase, value: Float, step: Float): String {
        axis.valueFormatter?.let { return it.getFormattedValue(value) }
        val decimals = if (step >= 1f || step <= 0f) 0 else ceil(-log10(step)).toInt()
        return String.format("%.${decimals}f", value)
    }

    private fun labelPaint(axis: AxisBase) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = axis.textColor
        textSize = axis.textSize * density
    }

    private fun showsLabels(axis: AxisBase) = axis.isEnabled && axis.drawsLabels

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = dataSets()
        if (sets.isEmpty()) return
        val entries = sets.flatMap { it.entries }
        xMin = entries.minOf { it.x } - xPadding()
        xMax = entries.maxOf { it.x } + xPadding()
        // The y range is the exact data range, without the 10% top and bottom space that
        // MPAndroidChart's YAxis adds by default.
        yMin = entries.minOf { it.y }
        yMax = entries.maxOf { it.y }
        if (includesZero()) {
            yMin = minOf(yMin, 0f)
            yMax = maxOf(yMax, 0f)
        }
        if (xMax - xMin <= 0f) { xMin -= 0.5f; xMax += 0.5f }
        if (yMax - yMin <= 0f) { yMin -= 1f; yMax += 1f }

        // Labels split the range evenly, whereas MPAndroidChart rounds the interval to a readable
        // value unless labels are forced.
        val yStep = (yMax - yMin) / (axisLeft.labelCount - 1)
        val yLabels = (0 until axisLeft.labelCount).map { yMin + it * yStep }
        val leftPaint = labelPaint(axisLeft)
        val rightPaint = labelPaint(axisRight)
        val xPaint = labelPaint(xAxis)
        val gap = 4 * density
        val offsets = viewPortOffsets ?: floatArrayOf(
            gap + if (showsLabels(axisLeft)) yLabels.maxOf { leftPaint.measureText(format(axisLeft, it, yStep)) } + gap else 0f,
            gap + extraTopOffset * density +
                if (showsLabels(xAxis) && xAxis.position == XAxis.XAxisPosition.TOP) xPaint.textSize + gap else 0f,
            gap + if (showsLabels(axisRight)) yLabels.maxOf { rightPaint.measureText(format(axisRight, it, yStep)) } + gap else 0f,
            gap + if (showsLabels(xAxis) && xAxis.position == XAxis.XAxisPosition.BOTTOM) xPaint.textSize + gap else 0f
        )
        content.set(offsets[0], offsets[1], width - offsets[2], height - offsets[3])
        if (content.width() <= 0f || content.height() <= 0f) return

        paint.style = Paint.Style.FILL
        paint.pathEffect = null
        if (drawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(content, paint)
        }
        paint.strokeWidth = density
        for ((axis, labelPaint, left) in listOf(Triple(axisLeft, leftPaint, true), Triple(axisRight, rightPaint, false))) {
            if (!axis.isEnabled) continue
            val lineX = if (left) content.left else content.right
            for (value in yLabels) {
                if (axis.drawsGridLines) {
                    paint.color = Color.LTGRAY
                    canvas.drawLine(content.left, py(value), content.right, py(value), paint)
                }
                if (axis.drawsLabels) {
                    labelPaint.textAlign = if (left) Paint.Align.RIGHT else Paint.Align.LEFT
                    val textX = if (left) lineX - gap else lineX + gap
                    canvas.drawText(format(axis, value, yStep), textX, py(value) + labelPaint.textSize / 3, labelPaint)
                }
            }
            if (axis.drawsAxisLine) {
                paint.color = axis.axisLineColor
                canvas.drawLine(lineX, content.top, lineX, content.bottom, paint)
            }
        }
        if (xAxis.isEnabled) {
            val count = xAxis.labelCount
            val xLabels = if (xAxis.forceLabels) {
                (0 until count).map { xMin + it * (xMax - xMin) / (count - 1) }
            } else {
                val step = ((xMax - xMin) / (count - 1)).let { if (it >= 1f) ceil(it) else it }
                generateSequence(ceil(xMin / step) * step) { it + step }.takeWhile { it <= xMax }.toList()
            }
            val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
            val lineY = if (bottom) content.bottom else content.top
            xPaint.textAlign = Paint.Align.CENTER
            for (value in xLabels) {
                if (xAxis.drawsGridLines) {
                    paint.color = Color.LTGRAY
                    canvas.drawLine(px(value), content.top, px(value), content.bottom, paint)
                }
                if (xAxis.drawsLabels) {
                    val textY = if (bottom) lineY + gap + xPaint.textSize else lineY - gap
                    canvas.drawText(format(xAxis, value, 1f), px(value), textY, xPaint)
                }
            }
            if (xAxis.drawsAxisLine) {
                paint.color = xAxis.axisLineColor
                canvas.drawLine(content.left, lineY, content.right, lineY, paint)
            }
        }
        if (drawBorders) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            canvas.drawRect(content, paint)
        }

        canvas.save()
        canvas.clipRect(content)
        sets.forEachIndexed { index, set -> drawData(canvas, set, index) }
        canvas.restore()
        for (set in sets) {
            if (!set.drawsValues) continue
            leftPaint.color = set.color
            leftPaint.textAlign = Paint.Align.CENTER
            for (e in set.entries) {
                canvas.drawText(format(axisLeft, e.y, yStep), px(e.x), py(e.y) - gap, leftPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled || dataSets().isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (isHighlightPerDragEnabled && abs(event.x - downX) > touchSlop) {
                parent?.requestDisallowInterceptTouchEvent(true)
                select(event.x, false)
            }
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) <= touchSlop && abs(event.y - downY) <= touchSlop) {
                select(event.x, true)
            }
        }
        return true
    }

    /** Highlights the entry nearest to the touched x; a tap on the highlighted entry clears it. */
    private fun select(touchX: Float, tap: Boolean) {
        var best: Entry? = null
        var bestIndex = 0
        dataSets().forEachIndexed { index, set ->
            for (e in set.entries) {
                if (best == null || abs(px(e.x) - touchX) < abs(px(best!!.x) - touchX)) {
                    best = e
                    bestIndex = index
                }
            }
        }
        val entry = best ?: return
        val current = highlighted
        val same = current != null && current.x == entry.x && current.y == entry.y && current.dataSetIndex == bestIndex
        if (same && !tap) return
        if (same) {
            highlighted = null
            listener?.onNothingSelected()
        } else {
            val h = Highlight(entry.x, entry.y, bestIndex)
            highlighted = h
            listener?.onValueSelected(entry, h)
        }
        invalidate()
    }
}

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<LineData>(context, attrs) {

    override fun drawData(canvas: Canvas, set: DataSet<*>, index: Int) {
        set as LineDataSet
        paint.style = Paint.Style.STROKE
        paint.pathEffect = null
        paint.color = set.color
        paint.strokeWidth = set.lineWidth * density
        val path = Path()
        set.entries.forEachIndexed { i, e ->
            if (i == 0) {
                path.moveTo(px(e.x), py(e.y))
            } else {
                val prev = set.entries[i - 1]
                // Control points sit at the midpoint x, not at MPAndroidChart's cubic-intensity
                // points.
                if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    val midX = (px(prev.x) + px(e.x)) / 2
                    path.cubicTo(midX, py(prev.y), midX, py(e.y), px(e.x), py(e.y))
                } else {
                    path.lineTo(px(e.x), py(e.y))
                }
            }
        }
        canvas.drawPath(path, paint)
        if (set.drawsCircles) {
            paint.style = Paint.Style.FILL
            // Circles use the line colour and a fixed 3 dp radius, unlike MPAndroidChart, which
            // takes the set's circle colours and radius.
            for (e in set.entries) canvas.drawCircle(px(e.x), py(e.y), 3 * density, paint)
        }
        val h = highlighted ?: return
        if (h.dataSetIndex != index) return
        paint.style = Paint.Style.STROKE
        paint.color = set.highLightColor
        paint.strokeWidth = set.highlightLineWidth * density
        paint.pathEffect = set.highlightDash?.let { DashPathEffect(floatArrayOf(it[0] * density, it[1] * density), it[2]) }
        canvas.drawLine(px(h.x), content.top, px(h.x), content.bottom, paint)
        if (set.drawsHorizontalHighlight) canvas.drawLine(content.left, py(h.y), content.right, py(h.y), paint)
        paint.pathEffect = null
    }
}

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<BarData>(context, attrs) {

    private var fitBars = false

    fun setFitBars(enabled: Boolean) { fitBars = enabled }

    override fun xPadding() = if (fitBars) (data?.barWidth ?: 0f) / 2 else 0f

    override fun includesZero() = true

    override fun drawData(canvas: Canvas, set: DataSet<*>, index: Int) {
        set as BarDataSet
        val half = (data?.barWidth ?: 0.85f) / 2
        paint.style = Paint.Style.FILL
        set.entries.forEachIndexed { i, e ->
            val rect = RectF(px(e.x - half), minOf(py(e.y), py(0f)), px(e.x + half), maxOf(py(e.y), py(0f)))
            paint.color = set.colors[i % set.colors.size]
            canvas.drawRect(rect, paint)
            val h = highlighted
            if (h != null && h.dataSetIndex == index && h.x == e.x && h.y == e.y) {
                paint.color = set.highLightColor
                paint.alpha = set.highLightAlpha
                canvas.drawRect(rect, paint)
            }
        }
    }
}
