package com.calrirex.mobile.coreui.core

import analytics.AnalyticsEvents
import analytics.AnalyticsHelper
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calrirex.mobile.core.MOSLCommonActivity
import io.reactivex.Observable
import screen.ScreenConfig

/**
 * What the trading app's pages share, paged or not (fragments only): the page's name in
 * analytics, its menu, how the host's action bar looks while it shows, its arguments, its title
 * and its messages. A page inside another page leaves the title and the action bar to that one.
 */
interface InvestorPage {

    /** The page's name in analytics. */
    fun getPageTitle(): String = javaClass.simpleName

    /** The menu the page adds to the host's action bar; 0 for none. */
    fun getMenuResId(): Int = 0

    fun getDefaultState(): ScreenConfig = ScreenConfig.create()

    /** Takes the page's arguments when it is created. */
    fun readArguments(args: Bundle) {}

    fun setTitleRes(@StringRes titleRes: Int) = setTitleText(page().getString(titleRes))

    fun setTitleText(title: String) {
        if (page().parentFragment == null) page().activity?.title = title
    }

    /** Reads the arguments and logs each of the page's [events] with the page's name. */
    fun onPageCreated(events: Observable<AnalyticsEvents>, analyticsHelper: AnalyticsHelper) {
        page().arguments?.let { readArguments(it) }
        events.subscribe { analyticsHelper.logEvent(it.name, bundleOf("page" to getPageTitle())) }
    }

    /** Lays out the host's action bar for the page: shown unless full screen, with [customView] if any; and its bottom bar. */
    fun showPageState(customView: View?) {
        if (page().parentFragment != null) return
        (page().activity as? MOSLCommonActivity)?.showBottomBar(getDefaultState().showBottomNavigation)
        val actionBar = (page().activity as? AppCompatActivity)?.supportActionBar ?: return
        if (getDefaultState().isFullScreen) actionBar.hide() else actionBar.show()
        getDefaultState().headerTitle?.let { actionBar.title = it.resolve(page().requireContext()) }
        actionBar.customView = customView
        actionBar.setDisplayShowCustomEnabled(customView != null)
    }

    fun inflateMenu(menu: Menu, inflater: MenuInflater) {
        if (getMenuResId() != 0) inflater.inflate(getMenuResId(), menu)
    }

    private fun page() = this as Fragment
}
