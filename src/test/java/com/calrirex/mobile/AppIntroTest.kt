/*
 * Builds the intro activity with Robolectric and checks three things: its pager holds five pages
 * and can move, the login button opens the "LoginBase" page in MOSLCommonActivity, and the
 * open-account button starts the eKYC host.
 */
package com.calrirex.mobile

import android.app.Application
import com.calrirex.mobile.appintro.AppIntroActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import ekyc.EkycHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import viewbinding.ActivityAppIntroBinding

@RunWith(AppTestRunner::class)
class AppIntroTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own intro activity, already
     * created, started and resumed by setup().
     */
    private val intro = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
    /**
     * Binds to the inflated root with id clIntro, so the binding reads the views the activity
     * already shows.
     */
    private val binding = ActivityAppIntroBinding.bind(intro.findViewById(R.id.clIntro))

    @Test
    fun pagesSwipe() {
        assertEquals(5, binding.viewPager.adapter?.itemCount)
        binding.viewPager.currentItem = 1
        assertEquals(1, binding.viewPager.currentItem)
    }

    @Test
    fun loginOpensTheLoginPage() {
        binding.loginButton.performClick()
        val intent = shadowOf(intro).nextStartedActivity
        assertEquals(MOSLCommonActivity::class.java.name, intent.component?.className)
        assertEquals("LoginBase", intent.getStringExtra("pageId"))
    }

    @Test
    fun openAccountStartsEkyc() {
        binding.openAccountButton.performClick()
        val app: Application = RuntimeEnvironment.getApplication()
        // Unlike the login test, this reads the next start from the application's shadow, not the
        // activity's.
        assertEquals(EkycHelper.EKYC_HOST, shadowOf(app).nextStartedActivity.component?.className)
    }
}
