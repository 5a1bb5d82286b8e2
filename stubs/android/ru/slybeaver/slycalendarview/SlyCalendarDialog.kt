// Stand-in for SlyCalendarView's SlyCalendarDialog, written for this project with only the members
// the app calls (the colour setters, setSingle, setCallback and the Callback interface). A
// DialogFragment showing layout slycalendar_main (stubs/android/res): a ViewPager `content` of
// month pages, each page a weekday row (child 0) and a grid of day cells (child 1). Taps pick a
// start and an end date (or one date when single); txtTime opens a time picker; txtSave reports
// the choice to the callback, txtCancel and a cancelled dialog report onCancelled.
package ru.slybeaver.slycalendarview

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.draritec.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date-range picker dialog whose setters return the dialog for chaining; header, button and text
 * colours are applied in onViewCreated. The pager holds 1201 month pages, and page p shows the
 * month p − 600 months from now, so it opens on the current month with 600 months either way. Each
 * page keeps its index as its tag and each real day cell keeps its day number, so showSelection
 * can rebuild every live cell's midnight date and paint it as an end, inside the range, or plain.
 * A tap in single mode, with no start, or after a finished range starts over with that day.
 * Otherwise a day not earlier than the start becomes the end, and an earlier day becomes the start
 * with the old start moved to the end.
 */
open class SlyCalendarDialog : DialogFragment() {

    interface Callback {
        fun onCancelled()
        fun onDataSelected(firstDate: Calendar?, secondDate: Calendar?, hours: Int, minutes: Int)
    }

    private var callback: Callback? = null
    private var single = true
    private var backgroundColor = Color.WHITE
    private var headerColor = Color.rgb(40, 90, 180)
    private var headerTextColor = Color.WHITE
    private var textColor = Color.BLACK
    private var selectedColor = Color.rgb(40, 90, 180)
    private var selectedTextColor = Color.WHITE

    private var firstDate: Calendar? = null
    private var secondDate: Calendar? = null
    private var hours = 0
    private var minutes = 0

    fun setCallback(callback: Callback?): SlyCalendarDialog = apply { this.callback = callback }
    fun setSingle(single: Boolean): SlyCalendarDialog = apply { this.single = single }
    fun setBackgroundColor(color: Int): SlyCalendarDialog = apply { backgroundColor = color }
    fun setHeaderColor(color: Int): SlyCalendarDialog = apply { headerColor = color }
    fun setHeaderTextColor(color: Int): SlyCalendarDialog = apply { headerTextColor = color }
    fun setTextColor(color: Int): SlyCalendarDialog = apply { textColor = color }
    fun setSelectedColor(color: Int): SlyCalendarDialog = apply { selectedColor = color }
    fun setSelectedTextColor(color: Int): SlyCalendarDialog = apply { selectedTextColor = color }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.slycalendar_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(backgroundColor)
        view.findViewById<View>(R.id.slyHeader).setBackgroundColor(headerColor)
        view.findViewById<TextView>(R.id.txtYear).setTextColor(headerTextColor)
        view.findViewById<TextView>(R.id.slyRange).setTextColor(headerTextColor)
        view.findViewById<TextView>(R.id.slyMonth).setTextColor(textColor)
        view.findViewById<TextView>(R.id.txtCancel).apply {
            setTextColor(selectedColor)
            setOnClickListener {
                callback?.onCancelled()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.txtSave).apply {
            setTextColor(selectedColor)
            setOnClickListener {
                callback?.onDataSelected(firstDate, secondDate, hours, minutes)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.txtTime).apply {
            setTextColor(textColor)
            setOnClickListener {
                TimePickerDialog(context, { _, h, m ->
                    hours = h
                    minutes = m
                    showSelection()
                }, hours, minutes, true).show()
            }
        }
        val pager = view.findViewById<ViewPager>(R.id.content)
        pager.adapter = MonthAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showMonthTitle(position)
        })
        pager.currentItem = CURRENT_MONTH
        showMonthTitle(CURRENT_MONTH)
        showSelection()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancelled()
    }

    /** First day of the month shown on [page]; page CURRENT_MONTH is the current month. */
    private fun monthAt(page: Int): Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.MONTH, page - CURRENT_MONTH)
    }

    private fun showMonthTitle(page: Int) {
        view?.findViewById<TextView>(R.id.slyMonth)?.text =
            SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(monthAt(page).time)
    }

    private fun onDayClick(page: Int, day: Int) {
        val date = monthAt(page).apply { set(Calendar.DAY_OF_MONTH, day) }
        val first = firstDate
        if (single || first == null || secondDate != null) {
            firstDate = date
            secondDate = null
        } else if (date.before(first)) {
            firstDate = date
            secondDate = first
        } else {
            secondDate = date
        }
        showSelection()
    }

    /** Writes the header and time texts and colours the day cells of every live page. */
    private fun showSelection() {
        val view = view ?: return
        val format = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
        view.findViewById<TextView>(R.id.txtYear).text = (firstDate ?: Calendar.getInstance()).get(Calendar.YEAR).toString()
        view.findViewById<TextView>(R.id.slyRange).text =
            listOfNotNull(firstDate, secondDate).joinToString(" - ") { format.format(it.time) }
        view.findViewById<TextView>(R.id.txtTime).text = String.format(Locale.US, "%02d:%02d", hours, minutes)
        val pager = view.findViewById<ViewPager>(R.id.content)
        for (i in 0 until pager.childCount) {
            val page = pager.getChildAt(i) as ViewGroup
            val grid = page.getChildAt(1) as ViewGroup
            for (j in 0 until grid.childCount) paintDay(grid.getChildAt(j) as TextView, page.tag as Int)
        }
    }

    private fun paintDay(cell: TextView, page: Int) {
        val day = cell.tag as? Int
        if (day == null) {
            cell.setBackgroundColor(Color.TRANSPARENT)
            return
        }
        val time = monthAt(page).apply { set(Calendar.DAY_OF_MONTH, day) }.timeInMillis
        val first = firstDate?.timeInMillis
        val second = secondDate?.timeInMillis
        when {
            time == first || time == second -> {
                cell.setBackgroundColor(selectedColor)
                cell.setTextColor(selectedTextColor)
            }
            first != null && second != null && time in first..second -> {
                cell.setBackgroundColor(ColorUtils.setAlphaComponent(selectedColor, 0x55))
                cell.setTextColor(textColor)
            }
            else -> {
                cell.setBackgroundColor(Color.TRANSPARENT)
                cell.setTextColor(textColor)
            }
        }
    }

    private fun cell(text: String) = TextView(requireContext()).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(0, 16, 0, 16)
        setTextColor(textColor)
    }

    private inner class MonthAdapter : PagerAdapter() {
        override fun getCount() = 2 * CURRENT_MONTH + 1

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val month = monthAt(position)
            val firstDayOfWeek = month.firstDayOfWeek
            val names = DateFormatSymbols.getInstance().shortWeekdays
            val page = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL
                tag = position
            }
            val week = LinearLayout(container.context)
            for (i in 0 until 7) {
                week.addView(cell(names[(firstDayOfWeek - 1 + i) % 7 + 1]), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            val grid = GridLayout(container.context).apply { columnCount = 7 }
            val lead = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7
            val days = month.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 0 until 42) {
                val day = i - lead + 1
                val dayCell = cell(if (day in 1..days) day.toString() else "")
                if (day in 1..days) {
                    dayCell.tag = day
                    dayCell.setOnClickListener { onDayClick(position, day) }
                }
                paintDay(dayCell, position)
                grid.addView(dayCell, GridLayout.LayoutParams(GridLayout.spec(i / 7), GridLayout.spec(i % 7, 1f)).apply { width = 0 })
            }
            page.addView(week, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            page.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    private companion object {
        const val CURRENT_MONTH = 600
    }
}
