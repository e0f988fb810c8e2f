/*
 * Shows an authenticated screen with a personal greeting and a list of assist topics that the
 * presenter loads. render places each topic into a ListSection as a PinkAssistItem. All items
 * share one PublishSubject, which the presenter reads through topicSelections, and it reads
 * pull-to-refresh through onRefresh. A rating bottom sheet is shown at most once per fragment
 * instance, and only when the date saved in SharedPreferences is empty or at least a day old. A
 * separate help dialog loads a banner image from a URL.
 */
package com.calrirex.mobile.pinkassist

import analytics.AnalyticsEvents
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet.PinkAssistRatingBottomSheet
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentPinkAssistBinding
import dates.DateHelper
import javax.inject.Inject
import pinkassistdata.PinkAssistContent
import pinkassistui.PinkAssistEvent
import pinkassistui.PinkAssistItem
import pinkassistui.PinkAssistPresenter
import pinkassistui.PinkAssistView
import screen.ScreenConfig
import sections.ListSection
import text.capitalizeWords
import uistate.UiState
import user.UserManager
import com.jakewharton.rxbinding3.swiperefreshlayout.refreshes

class PinkAssistFragment : MOSLCommonFragment(), PinkAssistView {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var preferences: SharedPreferences

    lateinit var binding: FragmentPinkAssistBinding
    /**
     * This counter allows only one rating prompt per fragment instance, whatever the stored date
     * says.
     */
    private var ratingPromptCount = 0
    /**
     * setupList assigns this in onViewCreated. render and isEmpty read it, so they must not run
     * before then.
     */
    lateinit var section: ListSection

    @Inject
    lateinit var presenter: PinkAssistPresenter
    /**
     * A PublishSubject sends events only to current subscribers, so a selection made before the
     * presenter subscribes is lost.
     */
    private val publishSubject: io.reactivex.subjects.PublishSubject<PinkAssistEvent> = io.reactivex.subjects.PublishSubject.create<PinkAssistEvent>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_pink_assist
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.AUTH_REQUIRED
    }

    override fun shouldShowRatingDialog(): Boolean {
        if (ratingPromptCount == 0) {
            // An empty stored date means the sheet has never been shown, and it is shown right
            // away without computing a difference.
            val previousDate = preferences.getString("mtfcurrentdate", "") ?: ""
            val currentDate = DateHelper.currentDate()
            var diff = -1
            if (previousDate.isNotEmpty()) {
                diff = DateHelper.daysBetween(currentDate, previousDate)
            }
            // When a date is stored, the sheet shows only if DateHelper.daysBetween returns at
            // least 1. The -1 starting value is never compared when the stored date is empty.
            if (previousDate.isEmpty() || diff >= 1) {
                PinkAssistRatingBottomSheet().show(
                    childFragmentManager,
                    "pinkassistratingsviewtag"
                )
                // The current date is saved as soon as the sheet is shown, which starts the
                // one-day wait again.
                preferences.edit().putString("mtfcurrentdate", currentDate).apply()
                ratingPromptCount++

                return true
            }

        }
        // The superclass decides whenever this fragment has already prompted or the one-day wait
        // has not passed.
        return super.shouldShowRatingDialog()
    }

    override fun showlearnmore(url: String) {

        // Each call builds a new dialog, so repeated taps create separate dialogs.
        buildHelpDialog(url).show()
    }

    /** Create the Help dialog */
    fun buildHelpDialog(url: String): AlertDialog {
        // A null parent is passed because the dialog becomes the parent through setView.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_page_help, null)

        val imgCancel = view.findViewById<ImageView>(R.id.img_cancel)
        val imageView = view.findViewById<ImageView>(R.id.img_help_banner)
        val appConfigProvider = coil.Coil.loader()
        // The request uses the loader's defaults and the URL as data. It is sent to imageView, so
        // the banner fills in after the dialog may already be visible.
        val requestBuilder =
            coil.request.LoadRequestBuilder(imageView.context, appConfigProvider.defaults).data(url)
        requestBuilder.target(imageView)
        appConfigProvider.load(requestBuilder.build())

        val alertDialog = MaterialAlertDialogBuilder(requireContext()).setView(view)
            .setCancelable(true).create()
        // The cancel image dismisses the dialog directly. setCancelable(true) also allows back
        // presses and outside taps to close it.
        imgCancel.setOnClickListener { alertDialog.dismiss() }
        return alertDialog
    }

    fun setupList() {
        // The lambda given to ListSection calls presenter.loadData again.
        section = ListSection { presenter.loadData() }

        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)

        binding.rvSections.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    fun bindGreeting() {
        binding.tvGreeting.text = getString(
            R.string.app_text_pink_new_customer,
            userManager.getUser()?.name?.lowercase()?.capitalizeWords()
        )
        binding.tvSubtitle.text =
            getString(R.string.app_text_pink_assit_let_us_help_new_customer)
    }

    override fun render(uiModel: UiState<PinkAssistContent>) {
        section.setLoading(uiModel.loading)
        // The spinner is changed only while it is already refreshing. A load that was not started
        // by a pull therefore never shows it, and a pull's spinner stops when loading becomes
        // false.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = uiModel.loading
        }
        if (uiModel is UiState.ErrorState) {
            section.showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val items: MutableList<Group> = ArrayList()
            for (group in uiModel.data.items) {
                // Every item shares publishSubject, so selections from any row reach topicSelections.
                val section = PinkAssistItem(group, publishSubject)
                items.add(section)
            }
            // A new list is built for each success and replaces the section's contents through
            // update.
            section.update(items)
        }
    }

    override fun topicSelections(): io.reactivex.Observable<PinkAssistEvent.Selected> {
        // ofType passes on only Selected events and drops every other PinkAssistEvent subtype.
        return publishSubject.ofType(PinkAssistEvent.Selected::class.java)
    }

    override fun onRefresh(): io.reactivex.Observable<Unit> {
        // This emits one Unit for each pull-to-refresh gesture.
        return binding.swipeRefresh.refreshes()
    }

    override fun isEmpty(): Boolean {
        // isEmpty is true until a successful render has added items.
        return !section.hasItems()
    }

    override fun showNoLinkMessage() {
        showMessage(getString(R.string.no_link_available))
    }

    override fun onDestroyView() {
        presenter.detachView()
        // Removing the adapter lets the RecyclerView release its view holders when the fragment's
        // view is destroyed.
        binding.rvSections.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set first because bindGreeting and setupList use it. setupList must run
        // before loadData because render reads section.
        binding = FragmentPinkAssistBinding.bind(view)
        bindGreeting()
        setTitleRes(R.string.app_page_title_pink_assist)
        setupList()
        presenter.loadData()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }
}
