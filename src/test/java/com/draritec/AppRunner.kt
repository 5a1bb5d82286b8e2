package com.draritec

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox

/**
 * Robolectric, starting the content providers of the app's manifest before the app's onCreate, as
 * Android does when it starts the app's process (Robolectric leaves this off unless told).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getSandbox(method: FrameworkMethod): AndroidSandbox = super.getSandbox(method).also {
        it.testEnvironment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(it.testEnvironment, true)
    }
}
