/*
 * Shows a list of banners in a RecyclerView and renders the loading, error and success states the
 * presenter pushes in, while giving the presenter click and pull-to-refresh streams and a help
 * dialog it can open. Banner items and the help dialog's link all write events into one shared
 * PublishSubject, and observeBannerClicks and observeLinkClicks each filter that stream by event
 * type. onViewCreated binds the view, builds the list section and only then attaches the
 * presenter. onDestroyView detaches the presenter before the adapter is cleared.
 */
package com.calrirex.mobile.pinkassist.pinassistmtf

import analytics.AnalyticsEvents
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import coil.api.load
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.PinkAssistMtfBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import items.PinkAssistMtfEvent
import items.PinkAssistMtfItem
import javax.inject.Inject
import sections.ListSection
import model.PinkAssistMtfModel
import screen.ScreenConfig
import uistate.UiState
import user.UserManager

class PinkAssistMtfFragment : MOSLCommonFragment(), PinkAssistMtfView {

    lateinit var binding: PinkAssistMtfBinding

    @Inject
    lateinit var tracker: UserManager

    @Inject
    lateinit var presenter: PinkAssistMtfPresenter

    /**
     * Every list item and the help dialog emit into this one subject. An event is delivered only
     * through the observable whose ofType filter matches its class.
     */
    private val publishSubject =
        PublishSubject.create<PinkAssistMtfEvent>()

    /**
     * Assigned in setupRecyclerView. renderState reads it, so a state rendered before setup would
     * throw an uninitialized-property error.
     */
    lateinit var section: ListSection

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun getLayoutId() = R.layout.fragment_pink_assist_mtf

    fun createHelpDialog(
        bannerImageUrl: String,
        showLink: Boolean,
    ): AlertDialog {
        val dialogView = LayoutInflater
            .from(requireContext())
            .inflate(
                R.layout.dialog_mtf_page_help,
                null
            )

        val imgCancel = dialogView.findViewById<ImageView>(R.id.img_cancel)
        val cdslLinkTextView = dialogView.findViewById<TextView>(R.id.txt_cdsl)

        // When showLink is false the link is hidden, so its click listener below cannot be
        // reached.
        cdslLinkTextView.isVisible = showLink

        dialogView.findViewById<ImageView>(R.id.img_help_banner).load(
            bannerImageUrl
        )

        val alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setCancelable(true)
            .create()

        fun Context.isAtLeastApiLevel(level: Int): Boolean {
            return Build.VERSION.SDK_INT >= level
        }

        // The flag-taking overload of Html.fromHtml exists only from API 24 (N). Older devices
        // fall back to the single-argument form.
        if (cdslLinkTextView.context.isAtLeastApiLevel(Build.VERSION_CODES.N)) {
            cdslLinkTextView.text = Html.fromHtml(
                "https://www.cdslindia.com/Authentication/OTP.aspx",
                Html.FROM_HTML_MODE_COMPACT,
            )
        } else {
            cdslLinkTextView.text = Html.fromHtml("https://www.cdslindia.com/Authentication/OTP.aspx")
        }

        // Handle cancel button
        imgCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        // Handle CDSL link
        cdslLinkTextView.setOnClickListener {
            // The click goes to the presenter as a LinkClick through observeLinkClicks. The dialog
            // itself stays open.
            publishSubject.onNext(PinkAssistMtfEvent.LinkClick("https://www.cdslindia.com/Authentication/OTP.aspx"))
        }

        return alertDialog
    }

    fun setupRecyclerView() {
        // The section is the adapter's only group, so every state change shows up through it.
        section = ListSection({})

        val adapter = GroupAdapter<GroupieViewHolder>().apply {
            add(section)
        }

        binding.recPinkAssist.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun renderState(uiModel: UiState<PinkAssistMtfModel>) {
        section.setLoading(uiModel.isLoading)
        // The spinner is only switched off here, never switched on. It is shown only when the user
        // pulled to refresh: refreshing true with isLoading false hides it, while a load the
        // presenter starts itself leaves it hidden.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.isLoading
        }

        // The error and success checks run independently, and setLoading above runs for every
        // state.
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }

        if (uiModel is UiState.SuccessState) {
            // Each banner item gets the shared subject, so its clicks reach observeBannerClicks.
            section.setItems(uiModel.data.banners.map {
                PinkAssistMtfItem(
                    mtfData = it,
                    publishSubject = publishSubject
                )
            })
        }
    }

    override fun observeBannerClicks(): Observable<PinkAssistMtfEvent.BannerClick> {
        return publishSubject.ofType(
            PinkAssistMtfEvent.BannerClick::class.java
        )
    }

    override fun swipeRefreshes(): Observable<Unit> {
        return binding.swipeRefresh.refreshes()
    }

    override fun onDestroyView() {
        // The presenter is detached first, then the adapter reference is dropped so the
        // RecyclerView no longer holds the section once the view is gone.
        presenter.detach()
        binding.recPinkAssist.adapter = null
        super.onDestroyView()
    }

    override fun showHelpDialog(url: String, showLink: Boolean) {
        createHelpDialog(url, showLink)
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding must exist before setupRecyclerView and attach, because the section setup
        // and swipeRefreshes both read it.
        binding = PinkAssistMtfBinding.bind(view)

        setTitleRes(
            titleRes = R.string.app_page_title_margin_trade_funding,
        )

        setupRecyclerView()
        // Attached only after the section exists, since the presenter can call renderState, which
        // needs it.
        presenter.attach()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun observeLinkClicks(): Observable<PinkAssistMtfEvent.LinkClick> {
        return publishSubject.ofType(PinkAssistMtfEvent.LinkClick::class.java)
    }

    override fun showNoLinkAvailable() {
        showMessage(
            message = getString(
                R.string.no_link_available
            )
        )
    }

    companion object
}
