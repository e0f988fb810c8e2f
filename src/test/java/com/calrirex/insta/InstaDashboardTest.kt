/*
 * Runs the option dashboard under Robolectric against a server that startStandIn starts for each
 * test and tearDown stops. The first test taps the activation invitation row and confirms in
 * ActivateOptionsDialog. It then polls until the user manager reports a pro user and the
 * invitation row is gone, and checks the server's pro-mode dashboard answer. The second test opens
 * the same dialog, recreates the activity and expects a showing dialog with the activate button
 * again.
 */
package com.calrirex.insta

import android.app.Dialog
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.dabbler.activateoption.ActivateOptionsDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The option dashboard from the page host: activating options records it and drops the invitation. */
@RunWith(AppTestRunner::class)
class InstaDashboardTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, and
     * tearDown stops it after that test.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun activatesOptionTradingFromItsInvitation() {
        val dashboard = openDashboard("C003")
        val list = dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.row("Activate options trading").performClick()
        // childOf returns only once this dialog fragment's dialog is showing, so the cast and the
        // button lookup below do not meet a null dialog.
        val dialog = childOf<ActivateOptionsDialog>(dashboard).dialog as Dialog
        dialog.findViewById<android.view.View>(R.id.btnActivate).performClick()
        val users = (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager()
        // Polls rather than asserting right after the click, because the pro flag is set only once
        // the activation has gone through.
        waitUntil { users.user?.details?.isProUser == true }
        // Only the children the list has laid out are scanned, so this passes once no bound row
        // carries the invitation title.
        waitUntil { (0 until list.childCount).none { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.insta_row_title)?.text == "Activate options trading" } }
        assertTrue(server.ask("insta/dashboard?proMode=true", "C003").asJsonObject.get("sectionList").isJsonObject)
    }

    @Test
    fun theActivateDialogOpenWhenTheScreenTurnsIsShownAgain() {
        val dashboard = openDashboard("C003")
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Activate options trading").performClick()
        childOf<ActivateOptionsDialog>(dashboard)
        // Recreate and then idle the main looper, so the new activity and its restored dialog have
        // run their lifecycle before the latest dialog is read.
        dashboard.requireActivity().recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().run { isShowing && findViewById<android.view.View>(R.id.btnActivate) != null })
    }
}
