/*
 * Turns a past timestamp in milliseconds into a short relative label measured against the current
 * clock. It tries minutes, hours, days, weeks, months and years in turn and returns at the first
 * unit whose count stays within that unit's limit.
 */
package com.draritec.data.util

import java.util.Calendar

object TimeUtils {

    fun getTimeAgo(time_ago: Long): String {
        val eventSeconds = time_ago / 1000
        val now = Calendar.getInstance().timeInMillis / 1000
        // The difference is in whole seconds. A future timestamp gives a negative diff and
        // therefore "Just now".
        var diff = now - eventSeconds

        if (diff <= 60) {
            return "Just now"
        }

        // Integer division truncates before Math.round runs, so counts are floored: 119 s gives 1
        // and "1 MIN".
        var notation = Math.round((diff / 60).toFloat());
        var result = ""

        if (notation <= 60) {

            if (notation == 1) {
                result = "1 MIN"
            } else {
                result = "$notation MIN"
            }

            return result
        }

        // Example: 3661 s gives 61 minutes, which is over 60, so it falls through to 1 hour and "1
        // H".
        notation = Math.round((diff / 3600).toFloat());

        if (notation <= 24) {

            if (notation == 1) {
                result = "1 H"
            } else {
                result = "$notation H"
            }

            return result
        }

        notation = Math.round((diff / 86400).toFloat());

        if (notation <= 7) {

            if (notation == 1) {
                result = "1 D"
            } else {
                result = "$notation D"
            }

            return result
        }

        notation = Math.round((diff / 604800).toFloat());

        // notation is an Int, so this test passes for at most 4 weeks. For example, 8 days gives
        // 691200 / 604800 = 1, which is "1 W".
        if (notation <= 4.3) {

            if (notation == 1) {
                result = "1 W"
            } else {
                result = "$notation W"
            }

            return result
        }

        // 30.1 days
        notation = Math.round((diff / 2600640).toFloat());

        if (notation <= 12) {

            if (notation == 1) {
                result = "1 MO"
            } else {
                result = "$notation MO"
            }

            return result
        }

        // 361.2 days
        notation = Math.round((diff / 31207680).toFloat());

        // Years have no upper limit, so any larger diff ends here.
        if (notation == 1) {
            result = "1 Y"
        } else {
            result = "$notation Y"
        }

        return result
    }
}
