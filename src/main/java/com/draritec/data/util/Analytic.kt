package com.draritec.data.util

import android.util.Log

/**
 * Reports screens and events. No analytics service is linked into this build, so each report
 * goes to the log under the tag "Analytic".
 */
object Analytic {
    private const val TAG = "Analytic"

    fun screen(name: String) {
        Log.d(TAG, "screen $name")
    }

    fun event(action: AnalyticsAction, vararg params: Pair<AnalyticsKeys, Any?>) {
        Log.d(TAG, "event ${action.name} ${params.joinToString { "${it.first.name}=${it.second}" }}")
    }

    fun event(action: AnalyticsAction, key: AnalyticsKeys, value: String) = event(action, key to value)
}
