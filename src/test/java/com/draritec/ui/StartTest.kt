package com.draritec.ui

import com.draritec.AppTest
import com.draritec.ui.auth.onboarding.OnboardingController
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun freshInstallOpensOnboarding() {
        launch()
        assertTrue(top is OnboardingController)
        assertTrue(texts().containsAll(listOf("Log in", "Sign up")))
    }
}
