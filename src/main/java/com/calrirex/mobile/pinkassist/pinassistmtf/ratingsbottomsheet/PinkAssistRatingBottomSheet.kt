/*
 * Bottom sheet where the user picks one of three ratings or chooses to email or call, with the
 * presenter consuming these streams and answering through showResult, sendEmail and callNumber.
 * Each rating ImageView carries its RatingType as a view tag. A click emits RatingSelected on
 * ratingSubject and toggles the selection so that at most one view stays selected. onViewCreated
 * binds before attaching the presenter and wiring the ratings.
 */
package com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet

import analytics.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.R
import dagger.android.support.AndroidSupportInjection
import databinding.PinkAssistRatingBinding
import errors.ErrorMapper
import gx.openDialer
import gx.FundamentalSection
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import uistate.UiState

class PinkAssistRatingBottomSheet : BottomSheetDialogFragment(), PinkAssistRatingView {

    lateinit var binding: PinkAssistRatingBinding

    @Inject
    lateinit var presenter: PinkAssistRatingPresenter

    private val dismissSubject = PublishSubject.create<AnalyticsEvents>()
    override fun observeDismissEvents(): Observable<AnalyticsEvents> = dismissSubject

    override fun shouldDismissOnBack(): Boolean = false

    private val ratingSubject = PublishSubject.create<PinkAssistRatingEvent>()

    // The rating views are cached in the root view's tag
    fun getRatingViews(binding: PinkAssistRatingBinding): List<ImageView> {
        // The unchecked cast reuses a list already stored on the root tag. Otherwise it builds the
        // three-view list and stores it, so later calls return that same list.
        return binding.root.tag as? List<ImageView> ?: listOf(
            binding.ratingSad,
            binding.ratingNeutral,
            binding.ratingHappy
        ).also { binding.root.tag = it }
    }

    /**
     * Views are compared by reference, and the selected view itself is left as it is.
     */
    fun deselectOthers(ratingViews: List<ImageView>, selectedView: View) {
        ratingViews.forEach { view ->
            if (view != selectedView) {
                view.isSelected = false
            }
        }
    }

    // Call Number
    override fun callNumber(mNumber: String) {
        // The sheet closes before the dialer opens, and the same happens in sendEmail.
        dismiss()
        requireActivity().openDialer(mNumber)
    }

    fun setClickListeners(ratingViews: List<ImageView>) {
        ratingViews.forEach { view ->
            view.setOnClickListener { clickedView ->
                val imageView = clickedView as ImageView? ?: return@setOnClickListener
                // setRatingTags must have run first, or this cast throws.
                val type = imageView.tag as RatingType

                // The event is emitted whether the click selects or deselects the view. Tapping
                // HAPPY twice emits HAPPY twice, yet leaves nothing selected.
                ratingSubject.onNext(
                    PinkAssistRatingEvent.RatingSelected(type)
                )

                // Toggling and then clearing the others keeps at most one rating selected.
                imageView.isSelected = !imageView.isSelected
                deselectOthers(ratingViews, imageView)
            }
        }
    }

    fun setRatingTags(binding: PinkAssistRatingBinding) {
        binding.ratingSad.tag = RatingType.SAD
        binding.ratingNeutral.tag = RatingType.NEUTRAL
        binding.ratingHappy.tag = RatingType.HAPPY
    }

    fun setupRatings() {
        setRatingTags(binding)
        val ratingViews = getRatingViews(binding)
        setClickListeners(ratingViews)
    }


    override fun observeRatingSelections(): Observable<PinkAssistRatingEvent.RatingSelected> {
        return ratingSubject
            .ofType(
                PinkAssistRatingEvent.RatingSelected::class.java
            )
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the presenter is set by the time onViewCreated
        // attaches it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bottom_sheet_mtf_pinkassist,
            container,
            false
        )
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before anything else, because emailClicks and callClicks read the binding once the
        // presenter attaches.
        binding = PinkAssistRatingBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)

        presenter.attach()
        setupRatings()
    }

    override fun emailClicks(): Observable<Unit> {
        return binding.btnMtfEmailus.clicks()
    }

    override fun callClicks(): Observable<Unit> {
        return binding.btnMtfCallus.clicks()
    }

    override fun sendEmail(mEmailId: String) {
        dismiss()
        FundamentalSection.email(requireActivity(), mEmailId)
    }

    override fun showResult(uiModel: UiState<String>) {
        if (uiModel is UiState.ErrorState) {
            // Errors become a long toast and the sheet stays open. On success the returned string
            // is toasted and the sheet closes.
            val errorUiModel = ErrorMapper.map(uiModel.error)
            Toast.makeText(requireContext(), errorUiModel.getMessage(requireContext()), Toast.LENGTH_LONG).show()
        }

        if (uiModel is UiState.SuccessState) {
            Toast.makeText(requireContext(), uiModel.data, Toast.LENGTH_LONG).show()
            dismiss()
        }
    }
}
