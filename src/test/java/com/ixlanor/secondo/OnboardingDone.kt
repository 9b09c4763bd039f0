package com.ixlanor.secondo

import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.screens.onboarding.Onboarding
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/** Marks the onboarding done, as a second start finds it, so that the app starts on the menu. */
fun skipOnboarding() = Onboarding(ApplicationProvider.getApplicationContext()).run { Onboarding.State.entries.forEach { setHandled(it) } }

/** [skipOnboarding] as a rule, for tests whose activity a rule starts: it must come first, `@get:Rule(order = 0)`. */
class OnboardingDone : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            skipOnboarding()
            base.evaluate()
        }
    }
}
