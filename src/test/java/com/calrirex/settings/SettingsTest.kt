package com.calrirex.settings

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrirex.home.logInAsCustomer
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.profile.ProfileFragment
import com.calrirex.mobile.settings.SettingFragment
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings from the profile's link after a customer's login: a limit changed, saved on back, and shown again. */
@RunWith(AppTestRunner::class)
class SettingsTest {

    private val server = startStandIn()
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aChangedMaximumQuantityIsSavedOnBackAndComesBack() {
        val profile = openProfile()
        val first = openSettings(profile)
        waitUntil { first.page.binding.tvCash.text.toString() == "5000" }

        first.page.binding.tvCash.performClick()
        val dialog = shownDialog()
        dialog.findViewById<TextInputEditText>(R.id.et_value)!!.setText("2500")
        dialog.findViewById<Button>(R.id.btn_submit)!!.performClick()
        assertEquals("2500", first.page.binding.tvCash.text.toString())

        // The change is unsaved, so back saves it and the page closes once the server has kept it.
        first.host.onBackPressed()
        waitUntil { first.host.isFinishing }

        val second = openSettings(profile)
        waitUntil { second.page.binding.tvCash.text.toString() == "2500" }
        assertEquals("5000", second.page.binding.tvFno.text.toString())
    }

    @Test
    fun aLimitOfZeroIsRefusedAndTheDialogStaysOpen() {
        val settings = openSettings(openProfile())
        waitUntil { settings.page.binding.tvCash.text.toString() == "5000" }

        settings.page.binding.tvCash.performClick()
        val dialog = shownDialog()
        dialog.findViewById<TextInputEditText>(R.id.et_value)!!.setText("0")
        dialog.findViewById<Button>(R.id.btn_submit)!!.performClick()

        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.error_msg_enter_valid_value), dialog.findViewById<TextView>(R.id.txt_error)!!.text.toString())
        assertEquals("5000", settings.page.binding.tvCash.text.toString())
    }

    private class Opened(val host: MOSLCommonActivity, val page: SettingFragment)

    private fun openProfile(): ProfileFragment {
        val home = logInAsCustomer(server).get()
        shadowOf(home).clickMenuItem(R.id.nav_profile)
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return host.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    private fun openSettings(profile: ProfileFragment): Opened {
        profile.binding.textLabelSettings.performClick()
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return Opened(host, host.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single())
    }
}
