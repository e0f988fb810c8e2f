/*
 * Tests the settings page reached from the profile: limit editing, the bottom-menu editor and bar,
 * the start-up page, and logout. Each navigation only records the activity it starts. openProfile,
 * openSettings and openMenuEditor therefore build a MOSLCommonActivity from the last recorded
 * intent and take its single fragment of the expected type. openSettings also keeps the controller
 * so a test can pause and resume the host. limitDialog and logOut search every shown dialog for
 * the one they need, because another page may show a dialog above it. State that must survive a
 * logout or a new page is read back through a fresh login or page.
 */
package com.calrirex.settings

import android.Manifest
import android.app.Application
import android.content.Intent
import android.widget.LinearLayout
import com.calrirex.home.textsOf
import com.calrirex.mobile.core.PageRegistry
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrirex.home.logInAsCustomer
import com.calrirex.home.logInAsMeera
import com.calrirex.home.openedHome
import com.calrirex.home.viewWithText
import com.calrirex.mobile.click
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.profile.ProfileFragment
import com.calrirex.mobile.messageText
import com.calrirex.mobile.settings.SettingFragment
import com.calrirex.mobile.settings.aboutapp.AboutAppFragment
import com.calrirex.mobile.splash.SplashActivity
import com.calrirex.mobile.settings.StartUpSpinnerData
import com.calrirex.mobile.settings.primarymenu.PrimaryMenuFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import menuitems.MenuItemViewModel
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

/** The settings from the profile's link after a customer's login: a limit changed, saved on back and shown again; the bottom menu's five items and the start-up page, each customer's own. */
@RunWith(AppTestRunner::class)
class SettingsTest {

    /**
     * JUnit builds a new instance for each test, so each test has its own server, which tearDown
     * stops.
     */
    private val server = startStandIn()
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aChangedMaximumQuantityIsSavedOnBackAndComesBack() {
        val profile = openProfile()
        val first = openSettings(profile)
        // 5000 is the cash limit as loaded. Waiting for it means the edit starts from the server's
        // value.
        waitUntil { first.page.binding.tvCash.text.toString() == "5000" }

        first.page.binding.tvCash.performClick()
        val dialog = limitDialog()
        dialog.findViewById<TextInputEditText>(R.id.et_value)!!.setText("2500")
        dialog.findViewById<Button>(R.id.btn_submit)!!.performClick()
        // Submit updates the label at once, before anything is saved.
        assertEquals("2500", first.page.binding.tvCash.text.toString())

        // The change is unsaved, so back saves it and the page closes once the server has kept it.
        first.host.onBackPressed()
        waitUntil { first.host.isFinishing }

        // Opens settings a second time from the same profile fragment, so the value comes from a
        // fresh load.
        val second = openSettings(profile)
        waitUntil { second.page.binding.tvCash.text.toString() == "2500" }
        // Only the cash limit changed, so the other limit keeps 5000.
        assertEquals("5000", second.page.binding.tvFno.text.toString())
    }

    @Test
    fun aLimitOfZeroIsRefusedAndTheDialogStaysOpen() {
        val settings = openSettings(openProfile())
        waitUntil { settings.page.binding.tvCash.text.toString() == "5000" }

        settings.page.binding.tvCash.performClick()
        val dialog = limitDialog()
        dialog.findViewById<TextInputEditText>(R.id.et_value)!!.setText("0")
        dialog.findViewById<Button>(R.id.btn_submit)!!.performClick()

        // Zero is refused: the dialog stays open with the resource's error text, and the label
        // keeps 5000.
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.error_msg_enter_valid_value), dialog.findViewById<TextView>(R.id.txt_error)!!.text.toString())
        assertEquals("5000", settings.page.binding.tvCash.text.toString())
    }

    @Test
    fun fivePickedBottomMenuItemsAreSavedNamedOnTheSettingsAndShownInTheBottomBar() {
        val settings = openSettings(openProfile())
        waitUntil { settings.page.binding.tvCash.text.toString() == "5000" }
        val bar = settings.host.findViewById<LinearLayout>(R.id.bottom_bar)
        // The host's bar stays hidden while no picks are saved.
        assertEquals(View.GONE, bar.visibility)

        val menu = openMenuEditor(settings)
        // Four picks keep Save disabled, and the fifth enables it.
        listOf("Home", "Watchlist", "Orders", "Portfolio").forEach { menu.tap(it) }
        assertFalse(menu.binding.btnSave.isEnabled)
        menu.tap("Funds")
        assertTrue(menu.binding.btnSave.isEnabled)

        // A sixth item is refused while the menu holds five.
        menu.tap("IPO")
        // The refusal appears as a message dialog, which must be dismissed before Save can be
        // clicked.
        assertEquals(app.getString(R.string.app_msg_delete_existing_menu_item_to_add_another), shownDialog().messageText)
        shownDialog().dismiss()

        menu.binding.btnSave.performClick()
        waitUntil { menu.requireActivity().isFinishing }
        // The line is checked after the host is paused and resumed, as happens when the editor's
        // activity closes.
        settings.controller.pause().resume()
        assertEquals("Home, Watchlist, Orders, Portfolio, Funds", settings.page.binding.tvPrimaryMenu.text.toString())

        // The host's bottom bar shows the picks in their order; a tap opens the item's page.
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf("Home", "Watchlist", "Orders", "Portfolio", "Funds"), textsOf(bar))
        // Child 2 is Orders, the third pick, and its page id is orderbooktradebook.
        bar.getChildAt(2).performClick()
        assertEquals("orderbooktradebook", shadowOf(settings.host).nextStartedActivity.getStringExtra(PageRegistry.PAGE_ID))
        // A page whose layout says so hides it.
        val baskets = Robolectric.buildActivity(MOSLCommonActivity::class.java, Intent(app, MOSLCommonActivity::class.java).putExtra(PageRegistry.PAGE_ID, "bulk_orders")).setup().get()
        val hidden = baskets.findViewById<LinearLayout>(R.id.bottom_bar)
        // The bar is still filled with five items, yet the page keeps it GONE.
        waitUntil { hidden.childCount == 5 }
        assertEquals(View.GONE, hidden.visibility)
    }

    @Test
    fun eachCustomerSeesTheBottomMenuPicksTheServerKeepsForHerAfterHerLogin() {
        // Five picks, the count the editor needs before Save is enabled.
        val picks = listOf("Markets", "IPO", "Mutual Funds", "Portfolio", "Watchlist")
        val meera = openSettings(openProfile(logInAsMeera().get()))
        val menu = openMenuEditor(meera)
        picks.forEach { menu.tap(it) }
        menu.binding.btnSave.performClick()
        waitUntil { menu.requireActivity().isFinishing }
        // Logging out before C001's login means each login starts from the server's own data.
        logOut(meera)

        // C001 keeps no picks at the server: her settings line names none and her bar stays hidden.
        val home = logInAsCustomer(server).get()
        val asha = openSettings(openProfile(home))
        waitUntil { asha.page.binding.tvCash.text.toString() == "5000" }
        // No picks give an empty settings line.
        assertEquals("", asha.page.binding.tvPrimaryMenu.text.toString())
        assertEquals(View.GONE, home.findViewById<LinearLayout>(R.id.bottom_bar).visibility)
        logOut(asha)

        // C003's picks come back with her next login.
        val bar = logInAsMeera().get().findViewById<LinearLayout>(R.id.bottom_bar)
        // The bar is filled after login from the picks the server kept, so the test waits for its
        // five children.
        waitUntil { bar.childCount == 5 }
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(picks, textsOf(bar))
        // She holds no portfolio: her bar's Portfolio opens the day-zero page.
        viewWithText(bar, "Portfolio")!!.performClick()
        // The bar belongs to the activity that recorded the start, so its context is cast to read
        // it.
        assertEquals("portfoliodayzero", shadowOf(bar.context as MOSLCommonActivity).nextStartedActivity.getStringExtra(PageRegistry.PAGE_ID))
    }

    @Test
    fun thePortfolioStartUpPageIsThePortfolioForACustomerWhoHasOne() {
        val spinner = openSettings(openProfile()).page.binding.spStartUpScreen
        waitUntil { spinner.count > 0 }
        // Items are StartUpSpinnerData. A portfolio screenId must be among them for C001.
        assertTrue((0 until spinner.count).any { (spinner.getItemAtPosition(it) as StartUpSpinnerData).screenId == "portfolio" })
    }

    @Test
    fun aCustomerWhoLogsOutAndInAgainIsLoggedInSilentlyAtTheNextStart() {
        logOut(openSettings(openProfile()))
        logInAsCustomer(server)
        // Granted before the splash is built. The test then expects the splash to start
        // MOSLCommonActivity directly, with no login screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MOSLCommonActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun thePickedStartUpPageOpensAtTheNextStartAndEachLoginOpensTheUsersOwn() {
        val meera = openSettings(openProfile(logInAsMeera().get()))
        val spinner = meera.page.binding.spStartUpScreen
        waitUntil { spinner.count > 0 }
        // Chooses the start-up page by title rather than by position, so a change in item order
        // does not matter.
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as StartUpSpinnerData).title == "Portfolio" })
        // Back saves the pick, and the host finishes once the save is done.
        meera.host.onBackPressed()
        waitUntil { meera.host.isFinishing }

        // She holds no portfolio: the next start from the launcher opens the day-zero page, which About app names.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val start = openedHome().get()
        // The start page shows in page_container under the tag portfoliodayzero.
        waitUntil { start.supportFragmentManager.findFragmentById(R.id.page_container)?.tag == "portfoliodayzero" }
        val about = AboutAppFragment()
        start.supportFragmentManager.beginTransaction().add(android.R.id.content, about).commitNow()
        assertTrue(about.binding.txtDetails.text.contains("StartupScreen: portfoliodayzero"))

        // C001 picked none: her login opens home, not the pick kept from C003.
        val home = logInAsCustomer(server).get()
        // C001 lands on HOME, so the start-up pick is kept separately for each user.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.page_container)?.tag == PageRegistry.HOME }
    }

    /** The settings' Logout, confirmed. */
    private fun logOut(settings: Opened) {
        // The logout confirmation is shown asynchronously, so it is searched for by its message.
        settings.page.binding.btnLogout.performClick()
        // The confirmation, not a dialog that a page behind shows later (the latest may be another).
        val confirm = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it as? AlertDialog)?.messageText == app.getString(R.string.app_msg_logout_alert) } as AlertDialog? }
        waitUntil { confirm() != null }
        confirm()!!.click(AlertDialog.BUTTON_POSITIVE)
        // Logout is complete only when the user manager reports no login.
        waitUntil { !settings.page.userManager.isLoggedIn() }
    }

    /** The bottom-menu editor that the settings' line opens, once its items are in. */
    private fun openMenuEditor(settings: Opened): PrimaryMenuFragment {
        settings.page.binding.tvPrimaryMenu.performClick()
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val menu = host.supportFragmentManager.fragments.filterIsInstance<PrimaryMenuFragment>().single()
        // Waits until the editor's items are in, since tap needs the rows bound.
        waitUntil { menu.otherItemCount() == 8 }
        return menu
    }

    /**
     * bottomSection's item count less one. A count of 9 gives 8, the value openMenuEditor waits
     * for.
     */
    private fun PrimaryMenuFragment.otherItemCount() = bottomSection.getItemCount() - 1

    /** Taps the menu item titled [title] as its row does. */
    @Suppress("UNCHECKED_CAST")
    private fun PrimaryMenuFragment.tap(title: String) {
        val adapter = binding.recyclerView.adapter as GroupAdapter<GroupieViewHolder>
        // first throws NoSuchElementException when no item has that title, so a misspelt title
        // fails at once.
        val position = (0 until adapter.itemCount).first { (adapter.getItem(it) as? MenuItemViewModel)?.dto?.title == title }
        // Creates and binds a separate holder at that position and clicks it. This runs the item's
        // own click handling without relying on which rows are laid out.
        val row = adapter.onCreateViewHolder(binding.recyclerView, adapter.getItemViewType(position))
        adapter.onBindViewHolder(row, position)
        row.itemView.performClick()
    }

    /**
     * Groups the controller, the host and the settings page, so tests can pause the host, read its
     * bar and reach the page.
     */
    private class Opened(val controller: ActivityController<MOSLCommonActivity>, val host: MOSLCommonActivity, val page: SettingFragment)

    /** The limit dialog the click opened (a dialog the home page opens late may stand above it). */
    private fun limitDialog(): AlertDialog {
        /**
         * Identifies the limit dialog by its et_value field rather than by its position in the
         * stack.
         */
        val limit = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.et_value) != null } }
        waitUntil { limit() != null }
        return limit() as AlertDialog
    }

    /**
     * With no home passed in, each call logs C001 in again.
     */
    private fun openProfile(home: MOSLCommonActivity = logInAsCustomer(server).get()): ProfileFragment {
        shadowOf(home).clickMenuItem(R.id.nav_profile)
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return host.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
    }

    private fun openSettings(profile: ProfileFragment): Opened {
        profile.binding.textLabelSettings.performClick()
        // The controller is kept in Opened so a test can pause and resume this host later.
        val controller = Robolectric.buildActivity(MOSLCommonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val host = controller.get()
        return Opened(controller, host, host.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single())
    }
}
