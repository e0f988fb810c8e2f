package com.calrirex.mobile.pinkassist.pinassistmtf

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import gx.FundamentalSection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pinkassistdata.PinkAssistApi
import schedulers.RxSchedulers
import user.UserManager
import javax.inject.Inject

/**
 * Runs the margin trade funding help page: loads its banners (again on a pull to refresh), shows a
 * tapped banner's explainer or says it has none, and opens the depository's link in the browser.
 */
class PinkAssistMtfPresenter @Inject constructor(
    private val view: PinkAssistMtfView,
    private val api: PinkAssistApi,
    private val userManager: UserManager,
    private val activity: FragmentActivity
) {

    private val disposables = CompositeDisposable()

    fun attach() {
        load()
        view.swipeRefreshes().subscribe { load() }.addTo(disposables)
        view.observeBannerClicks().subscribe { click ->
            val banner = click.banner
            if (banner.helpImageUrl.isBlank()) view.showNoLinkAvailable() else view.showHelpDialog(banner.helpImageUrl, banner.showLink)
        }.addTo(disposables)
        view.observeLinkClicks().subscribe { FundamentalSection.openInBrowser(activity, Uri.parse(it.url)) }.addTo(disposables)
    }

    private fun load() {
        api.mtf(userManager.clientCode()).compose(RxSchedulers.toUiState()).subscribe { view.renderState(it) }.addTo(disposables)
    }

    fun detach() = disposables.clear()
}
