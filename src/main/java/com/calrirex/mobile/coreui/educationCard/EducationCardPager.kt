/*
 * Presents an education card as a bottom sheet that opens fully expanded and acts as the view for
 * an injected EducationCardPresenter. onViewCreated binds the layout, loads an image URL from
 * SharedPreferences, attaches the presenter and emits ScreenLoaded. The presenter reads back and
 * YouTube clicks and analytics events through the EducationCardView methods, and closes the sheet
 * through close(). onDestroyView detaches the presenter before the views go away.
 */
package com.calrirex.mobile.coreui.educationCard

import analytics.AnalyticsEvents
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import coil.api.load
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.coreui.R
import dagger.android.support.AndroidSupportInjection
import databinding.FragmentEducationCardBinding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import presenter.EducationCardPresenter
import presenter.EducationCardView

class EducationCardPager : BottomSheetDialogFragment(), EducationCardView {
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so presenter and preferences are set before any
        // later lifecycle callback uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }


    @Inject
    lateinit var presenter: EducationCardPresenter

    @Inject
    lateinit var preferences: SharedPreferences

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so an event emitted before anyone subscribes is lost.
     */
    private val eventSubject = PublishSubject.create<AnalyticsEvents>()
    override fun events(): Observable<AnalyticsEvents> {
        return eventSubject
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Open the bottom sheet fully expanded once it is shown
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet's FrameLayout exists only once the dialog is shown; if the lookup finds
        // nothing, the default state stays.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
        return dialog
    }

    override fun allowsDismiss(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstance: Bundle?): View {
        // The view is bound in onViewCreated, so this layout has to match
        // FragmentEducationCardBinding.
        return inflater.inflate(R.layout.pager_fragment_education_card, group, false)
    }

    lateinit var binding: FragmentEducationCardBinding
    override fun onViewCreated(itemView: View, bundle: Bundle?) {
        // This runs before presenter.attach(), because backClicks and youtubeClicks read binding.
        binding = FragmentEducationCardBinding.bind(itemView)
        super.onViewCreated(itemView, bundle)
        loadKnowMoreImage()
        presenter.attach()
        // Emitted after attach(), so anything subscribed during attach receives it.
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)
    }

    private fun loadKnowMoreImage(){
        // A missing key gives "", and the elvis operator also turns a stored null into "".
        val url = preferences.getString("MtfKnowMoreImage", "") ?: ""
        binding.imgEducation.load(url)
    }

    override fun close() {
        dismiss()
    }

    override fun onDestroyView() {
        // Detaches first, while the views behind the click observables still exist.
        presenter.detach()
        disposables.clear()
        super.onDestroyView()
    }

    override fun backClicks(): Observable<Unit> {
        // Each call returns a new observable tied to the current binding, so it is valid only
        // between onViewCreated and onDestroyView.
        return binding.btnBack.clicks()
    }

    override fun youtubeClicks(): Observable<Unit> {
        return binding.btnYoutube.clicks()
    }
}
