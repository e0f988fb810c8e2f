/*
 * Runs the last screen of the flow and acts as the FinalPageView for its presenter. On view
 * creation it binds the layout and hides the toolbar progress. It fills the congratulation,
 * client-code and download texts with orange spans and wires three section cards to local
 * highlighting. Only then does it bind the presenter, which can read the click streams and the
 * cached client code through the view getters. Results come back through renderUiModel, and
 * onDestroyView stops the inactivity timer and releases the presenter's clicks before the view
 * goes away.
 */
package com.calrirex.jetapp.finalPage

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.app.AppCompatDelegate

import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment

import databinding.FragmentFinalBinding

import drishti.DrishtiEvent

import finalpage.FinalPagePresenter
import finalpage.FinalPageView

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import javax.inject.Inject

import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks

import uistate.UiState

class JetFinalScreenFragment : CommonFragment(), FinalPageView {

    /**
     * Assigned in onViewCreated; every click getter and text setter reads it, so none of them may
     * run before that point.
     */
    lateinit var binding: FragmentFinalBinding

    @Inject
    lateinit var presenter: FinalPagePresenter

    /**
     * Empty until showUserDetails runs, and it stays empty when no user is stored or no fallback
     * argument is present.
     */
    private var clientCode: String = ""
    /**
     * Given to the inactivity timer, and getDrishtiEvents exposes it; nothing in this class emits
     * onto it directly.
     */
    private val drishtiSubject: PublishSubject<DrishtiEvent> = PublishSubject.create()

    override fun getLayoutId(): Int = R.layout.fragment_ekyc_jet_final_screen

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because the setup steps below and presenter.bind all go through the
        // binding.
        binding = FragmentFinalBinding.bind(view)

        setupActivity()
        bindClickListeners()
        // Runs after showUserDetails has cached clientCode, so getClientCode already returns the
        // resolved value here.
        presenter.bind()

        startInactivityTimer(drishtiSubject)
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity that is not a
     * CommonActivity.
     */
    private fun setupActivity() {
        (activity as CommonActivity).setupToolbar(
            showProgressBar = false,
            barProgress = 0,
            lastBarProgress = 0
        )
        showUserDetails()
    }
    private fun bindClickListeners() {
        with(binding) {
            // A view keeps only one click listener, so the order in which these listeners and the
            // click streams returned below attach decides which one receives taps.
            lytEkycJetFeedback.setOnClickListener { highlightSection("feedback") }
            lytEkycJetEducation.setOnClickListener { highlightSection("education") }
            lytEkycJetAppDownload.setOnClickListener { highlightSection("app") }
        }
    }

    private fun showUserDetails() {

        // When no user is stored, the name and client-code texts are left as laid out and only the
        // download text is set.
        val userInfo = userManager.getUser()
        if (userInfo != null) {
            val congratulationMsg =
                getString(R.string.ekyc_jet_text_congratulation, userInfo.userName)

            // Falls back to the client code passed in the arguments when the user has none
            val clientCodeMsg = userInfo.clientCode.let {
                // A null or empty client code falls back to the argument, and a missing arguments
                // bundle or key yields an empty string.
                if (it.isNullOrEmpty()) {
                    arguments?.getString("arg_client_code").orEmpty()
                } else {
                    it
                }
            }.also {
                // Caches the raw code, before formatting, for getClientCode and for the span
                // length below.
                clientCode = it
            }.let {
                getString(R.string.ekyc_jet_text_congratulation_client_code, it)
            }
            val fcCongrats = SpannableString(congratulationMsg)
            val fcUserName = SpannableString(clientCodeMsg)
            val fcs = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
            // The span starts at character 17 and covers the name length plus one; a
            // four-character name colours characters 17 through 21, ending before 22.
            fcCongrats.setSpan(fcs, 17, (17+userInfo.userName.orEmpty().length + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The same offset rule applies from character 75: an eight-character client code
            // colours characters 75 through 83, ending before 84.
            fcUserName.setSpan(fcs, 75, 75+clientCode.length.plus(1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            with(binding) {
                tvEkycJetCongratulation.text = fcCongrats
                tvEkycJetClientCode.text = fcUserName
            }
        }
        // Runs whether or not a user was found.
        setDownloadText()
    }

    private fun setDownloadText() {
        val downloadMessageRaw = getString(R.string.ekyc_jet_text_congratulation_download_click)
        val downloadMessage = getString(R.string.ekyc_jet_text_congratulation_download, downloadMessageRaw)
        val spannableString = SpannableString(downloadMessage)
        val fcs = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
        // Colours the first raw-text length plus one characters, so a 10-character clickable
        // phrase colours characters 0 through 10; this matches only when the format places the
        // phrase at the start.
        spannableString.setSpan(
            fcs,
            0,
            downloadMessageRaw.length+1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvEkycJetDownload.text = spannableString
    }

    /**
     * Gives the named section the orange text, the orange icon tint and the highlighted border,
     * and resets the other two to the defaults; any other string leaves all three unchanged.
     */
    private fun highlightSection(section: String) {
        val textColorDefault = R.color.ekyc_text_color_black
        val textColorHighlight = R.color.ekyc_bright_orange
        val iconColorDefault = R.color.ekyc_jet_icon_tint
        val iconColorHighlight = R.color.ekyc_bright_orange
        val backgroundDefault = R.drawable.ekyc_jet_ic_grey_border
        val backgroundHighlight = R.drawable.ekyc_ic_karry_border
        when (section) {
            "education" -> {
                with(binding) {
                    tvEkycJetFeedback.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    tvEkycJetEducation.setTextColor(ContextCompat.getColor(requireContext(), textColorHighlight))
                    tvEkycJetAppDownload.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    ivEkycJetFeedback.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    ivEkycJetEducation.setColorFilter(ContextCompat.getColor(requireContext(), iconColorHighlight))
                    ivEkycJetAppDownload.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    lytEkycJetFeedback.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                    lytEkycJetEducation.background = ContextCompat.getDrawable(requireContext(), backgroundHighlight)
                    lytEkycJetAppDownload.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                }
            }

            "app" -> {
                with(binding) {
                    tvEkycJetFeedback.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    tvEkycJetEducation.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    tvEkycJetAppDownload.setTextColor(ContextCompat.getColor(requireContext(), textColorHighlight))
                    ivEkycJetFeedback.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    ivEkycJetEducation.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    ivEkycJetAppDownload.setColorFilter(ContextCompat.getColor(requireContext(), iconColorHighlight))
                    lytEkycJetFeedback.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                    lytEkycJetEducation.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                    lytEkycJetAppDownload.background = ContextCompat.getDrawable(requireContext(), backgroundHighlight)
                }
            }

            "feedback" -> {
                with(binding) {
                    tvEkycJetFeedback.setTextColor(ContextCompat.getColor(requireContext(), textColorHighlight))
                    tvEkycJetEducation.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    tvEkycJetAppDownload.setTextColor(ContextCompat.getColor(requireContext(), textColorDefault))
                    ivEkycJetFeedback.setColorFilter(ContextCompat.getColor(requireContext(), iconColorHighlight))
                    ivEkycJetEducation.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    ivEkycJetAppDownload.setColorFilter(ContextCompat.getColor(requireContext(), iconColorDefault))
                    lytEkycJetFeedback.background = ContextCompat.getDrawable(requireContext(), backgroundHighlight)
                    lytEkycJetEducation.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                    lytEkycJetAppDownload.background = ContextCompat.getDrawable(requireContext(), backgroundDefault)
                }
            }
        }
    }

    /**
     * Each getter returns a new RxBinding stream on the current view, and it emits only while
     * subscribed.
     */
    override fun getSkipClicks(): Observable<Unit> {
        return binding.btSkipFinalPage.clicks()
    }


    override fun getDownloadClicks(): Observable<Unit> {
        return binding.tvEkycJetDownload.clicks()
    }

    override fun getEducationClicks(): Observable<Unit> {
        return binding.lytEkycJetEducation.clicks()
    }

    override fun getAppDownloadClicks(): Observable<Unit> {
        return binding.lytEkycJetAppDownload.clicks()
    }

    override fun getFeedbackClicks(): Observable<Unit> {
        return binding.lytEkycJetFeedback.clicks()
    }


    /**
     * Returns the code cached by showUserDetails, falling back to an empty string as described
     * there.
     */
    override fun getClientCode(): String {
        return clientCode
    }

    override fun renderUiModel(uiModel: UiState<String>) {
        // Any state that carries data sets the toolbar title, error and success states included.
        uiModel.data?.let { setToolbarTitle(it) }
        if (uiModel is UiState.ErrorState<String>) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState<String>) {
            val isSuccess = uiModel.data
            // Night mode is set for the whole app process, forcing light theme, just before the
            // hosting activity is closed.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            requireActivity().finish()
        }

    }


    override fun getDrishtiEvents(): Observable<DrishtiEvent.Item> {
        // Passes on only the Item subtype of the events emitted on the subject.
        return drishtiSubject.ofType(DrishtiEvent.Item::class.java)
    }

    override fun onDestroyView() {
        // Cleanup runs before super so the timer and presenter are released while the binding's
        // views still exist.
        stopInactivityTimer()
        presenter.deleteClicks()
        super.onDestroyView()
    }
}
