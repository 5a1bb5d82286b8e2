// Stand-in for MPAndroidChart's ValueFormatter, written for this project with only the members the app calls.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}
