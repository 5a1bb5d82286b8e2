/*
 * Its toString gives the lowercase constant name, so WEEK prints as "week".
 */
package com.draritec.data.model

enum class DateFrame {
    DAY, WEEK, MONTH, YEAR;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
