/*
 * OkHttp interceptor that puts one fixed User-Agent value on every outgoing request. The value is
 * built once per instance from the app name, package name, SDK level and device model.
 */
package com.draritec.data

import android.content.Context
import android.os.Build
import com.draritec.R
import com.draritec.asString
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(context: Context) : Interceptor {

    companion object {

        private const val USER_AGENT: String = "User-Agent"
    }

    private val userAgent = "${R.string.app_name.asString()}/3.1.5 " +
            "(${context.packageName}; build:3001005" +
            " Android SDK ${Build.VERSION.SDK_INT}) ${Build.MODEL}"

    /**
     * header() replaces any User-Agent already on the request before the copy is passed on through
     * chain.proceed.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.request().newBuilder()
            .header(USER_AGENT, userAgent)
            .build()
            .run(chain::proceed)
    }
}
