package com.calrirex.mobile.core

import com.calrirex.app.coreui.base.BaseFragment
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.app.coreui.base.LeanBaseActivity
import com.calrirex.mobile.R
import com.calrirex.mobile.settings.getSelectedMenuKeys
import container.ContainerState
import container.FragmentCallbacks
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import menu.MenuDataSourceRepository
import menu.MenuItem
import menu.MenuPreferences
import schedulers.RxSchedulers
import uistate.UiState
import user.UserManager

/**
 * Hosts the app's native pages. It opens the page named by the intent's "pageId" extra, else the
 * one its deep link names, else the user's start-up page (MenuPreferences); an id that [PageRegistry] does not know yet falls
 * back to home, and a missing home page leaves a short notice. Below the page, a logged-in user's
 * bottom bar shows the bottom-menu items the user picked (titles and pages from the server's menu),
 * unless the page hides it.
 */
class MOSLCommonActivity : LeanBaseActivity(), FragmentCallbacks {

    @Inject
    lateinit var menus: MenuDataSourceRepository

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var preferences: SharedPreferences

    private var menuItems: List<MenuItem> = emptyList()
    private var pageShowsBottomBar = true

    override fun getLayoutId() = R.layout.activity_mosl_common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadMenus()
        if (savedInstanceState == null) {
            openPage(intent)
        }
    }

    /** The picks may have changed on a page opened from here. */
    override fun onResume() {
        super.onResume()
        renderBottomBar()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openPage(intent)
    }

    /** A page's title becomes the host's title, and its header view (e.g. a search bar) the action bar's. */
    override fun onContainerStateChanged(page: String, state: ContainerState) {
        state.titleValue?.let { title = it.resolve(this) }
        supportActionBar?.run {
            customView = state.customView
            setDisplayShowCustomEnabled(state.customView != null)
        }
        showBottomBar(state.isFooterVisible)
    }

    /** Whether the page on show lets the bottom bar show. */
    fun showBottomBar(shown: Boolean) {
        pageShowsBottomBar = shown
        renderBottomBar()
    }

    /** The page shown may take the back press first. */
    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(R.id.page_container)
        if ((page as? BaseFragment)?.onBackPressed() == true || (page as? drag.BackPressHandler)?.handleBackPress() == true) return
        super.onBackPressed()
    }

    private fun loadMenus() {
        val user = userManager.user ?: return
        menus.getMenus(user.userType.getUserTypeString(), userManager.isMenuFilterEnabled(), user.details.menuKey, user.details.menuGroup)
            .compose(RxSchedulers.applySchedulers())
            .subscribe { menus ->
                if (menus is UiState.SuccessState) {
                    menuItems = menus.data
                    renderBottomBar()
                }
            }
            .addTo(disposables)
    }

    /** The user's picks in their order, each opening its page. */
    private fun renderBottomBar() {
        val bar = findViewById<LinearLayout>(R.id.bottom_bar)
        val picks = getSelectedMenuKeys(preferences).mapNotNull { key -> menuItems.firstOrNull { it.id == key } }
        bar.removeAllViews()
        picks.forEach { item ->
            val tab = TextView(this).apply {
                text = item.title
                gravity = Gravity.CENTER
                setOnClickListener { startActivity(Intent(context, MOSLCommonActivity::class.java).putExtra(PageRegistry.PAGE_ID, userManager.userPage(item.pageId))) }
            }
            bar.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        bar.visibility = if (pageShowsBottomBar && picks.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun openPage(intent: Intent) {
        val deepLink = intent.data
        val requested = intent.getStringExtra(PageRegistry.PAGE_ID)
            ?: deepLink?.let { PageRegistry.pageIdOf(it) } ?: MenuPreferences.getStartupScreen(preferences)
        val pageId = requested?.takeIf { PageRegistry.isRegistered(it) } ?: PageRegistry.HOME
        val args = (deepLink?.let { PageRegistry.argumentsOf(it) } ?: Bundle()).apply {
            intent.extras?.let { putAll(it) }
        }
        val page = PageRegistry.create(pageId, args)
        findViewById<View>(R.id.page_missing)?.visibility = if (page == null) View.VISIBLE else View.GONE
        if (page != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.page_container, page, pageId)
                .commit()
        }
    }
}
