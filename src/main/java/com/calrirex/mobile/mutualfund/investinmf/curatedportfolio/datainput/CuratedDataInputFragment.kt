/*
 * Collects a monthly SIP amount and an investment horizon for a curated portfolio, and hands them
 * to an injected presenter that is attached once the view is bound and detached when it is
 * destroyed. Amount and horizon values passed in as arguments win over the model's defaults, and a
 * non-empty amount argument switches the screen to edit mode: the title changes, the Next button
 * is hidden and the edit button row is shown. Chip taps go into one subject that the presenter
 * sees as two typed streams. buildInput reads the fields back into a CuratedPageInput.
 */
package com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R
import analytics.AnalyticsEvents
import util.ColorResolver
import curatedinput.CuratedDataInputPresenter
import curatedinput.CuratedDataInputView
import databinding.FragmentCuratedDataInputBinding
import events.UiEvent
import formatting.AmountFormatter
import javax.inject.Inject
import models.CuratedInputModel
import io.reactivex.Observable
import screen.ScreenConfig
import io.reactivex.subjects.PublishSubject
import uistate.UiState
import com.jakewharton.rxbinding3.view.clicks

class CuratedDataInputFragment : MOSLCommonFragment(), CuratedDataInputView,
    View.OnClickListener {

    @Inject
    lateinit var presenter: CuratedDataInputPresenter

    lateinit var binding: FragmentCuratedDataInputBinding

    /**
     * Values from the fragment arguments; an empty amount means none was given, which keeps the
     * screen in new-entry mode.
     */
    private var amount = ""
    private var horizon = ""

    /**
     * One stream for all chip taps; amountChipClicks and horizonClicks each filter it by event
     * type, so a single onClick feeds both.
     */
    private val uiEventSubject = PublishSubject.create<UiEvent>()

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.create()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_curated_data_input
    }

    override fun amountChipClicks(): Observable<UiEvent.AmountSelected> {
        return uiEventSubject.ofType(UiEvent.AmountSelected::class.java)
    }

    override fun horizonClicks(): Observable<UiEvent.HorizonSelected> {
        return uiEventSubject.ofType(UiEvent.HorizonSelected::class.java)
    }

    /**
     * Reads from the fragment's own arguments and falls back to empty strings when a key is
     * missing.
     */
    override fun readArguments(bundle: Bundle) {
        amount = this.arguments?.getString("investmentAmount") ?: ""
        horizon = this.arguments?.getString("investmentHorizon") ?: ""
    }

    override fun resetClicks(): Observable<Unit> {
        return binding.btnReset.clicks()
    }

    override fun nextClicks(): Observable<Unit> {
        return binding.btnNext.clicks()
    }

    override fun getAmountText(): String {
        return binding.layoutAmount.etInput.text.toString().trim()
    }

    /**
     * Only a success state changes the screen; loading and error states leave it as it is.
     */
    override fun render(uiModel: UiState<CuratedInputModel>) {
        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            // An argument overrides the model: with amount "5000" passed in, the field shows 5000
            // whatever data.amount holds.
            val investmentAmount =
                if (amount.isEmpty()) data.amount.toString() else amount

            binding.layoutAmount.apply {
                tvLabel.setText(R.string.mf_label_monthly_sip_amount)
                etInput.apply {
                    isEnabled = true
                    setText(investmentAmount)
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    inputType = InputType.TYPE_CLASS_NUMBER
                    maxLines = 1
                    // Eight characters is the same limit addToAmount checks before it writes a
                    // sum.
                    filters = arrayOf(InputFilter.LengthFilter(8))
                }
            }

            // Chips are appended to whatever the group already holds; each amount chip's tag is
            // the raw number that onClick later parses.
            data.amountOptions.forEach {
                binding.amountChips.addView(createChip(it.toString(), false))
            }

            val investmentHorizon =
                if (horizon.isEmpty()) data.horizon else horizon

            binding.layoutHorizon.apply {
                tvLabel.setText(R.string.mf_label_horizon)
                etInput.apply {
                    // The horizon cannot be typed; it is set only from code, as in showInputs and
                    // setHorizon.
                    isEnabled = false
                    setText(investmentHorizon)
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    inputType = InputType.TYPE_CLASS_TEXT
                    maxLines = 1
                    filters = arrayOf(InputFilter.LengthFilter(8))
                }
            }

            data.horizons.forEach {
                binding.horizonChips.addView(createChip(it.label, true))
            }

            binding.tvFrequency.text = data.frequency.label
            // New entry shows Next, while edit mode hides it and shows the edit button row
            // instead.
            binding.btnNext.visibility = if (amount.isEmpty()) View.VISIBLE else View.GONE
            binding.lyEditButton.visibility = if (amount.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun createChip(chipText: String, isHorizon: Boolean): Chip {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are given in pixels, so the 16 gap is not scaled for screen density.
        params.setMargins(0, 0, 16, 0)

        val chip = Chip(requireContext())
        chip.chipBackgroundColor = ColorStateList.valueOf(
            ColorResolver.resolveColor(
                requireContext(),
                R.color.color_surface
            )
        )
        chip.shapeAppearanceModel =
            ShapeAppearanceModel.Builder().setAllCornerSizes(8f).build()
        chip.chipStrokeColor =
            ColorStateList.valueOf(
                ColorResolver.resolveColor(requireContext(), R.color.action_text_color)
            )
        chip.chipStrokeWidth = 1f
        // The tag keeps the unformatted text for onClick, while an amount chip displays a plus
        // sign before the formatted value, for example tag "1000" and text "+" followed by
        // AmountFormatter's form of 1000.
        chip.tag = chipText
        chip.text = if (isHorizon) chipText else "+${AmountFormatter.format(chipText.toInt())}"
        chip.setTextColor(
            ColorStateList.valueOf(
                ColorResolver.resolveColor(requireContext(), R.color.action_text_color)
            )
        )
        chip.layoutParams = params

        chip.setOnClickListener(this)

        return chip
    }

    override fun showInputs(amount: String, horizon: String) {
        binding.layoutAmount.etInput.setText(amount)
        binding.layoutHorizon.etInput.setText(horizon)
    }

    override fun addToAmount(amount: Int) {
        // Adds the chip amount to the typed amount: "5000" plus 1000 becomes "6000". A sum longer
        // than eight digits is dropped and the field stays unchanged, and an empty field simply
        // takes the chip value.
        val amountEntered = getAmountText()
        if (amountEntered.isNotEmpty()) {
            val newAmount = (amountEntered.toInt() + amount).toString()
            if (newAmount.length <= 8) binding.layoutAmount.etInput.setText(newAmount)
        } else {
            binding.layoutAmount.etInput.setText(amount.toString())
        }
    }

    override fun setHorizon(hosizon: String) {
        binding.layoutHorizon.etInput.setText(hosizon)
    }

    override fun saveClicks(): Observable<Unit> {
        return binding.btnSave.clicks()
    }

    override fun buildInput(): CuratedPageInput {
        val amount = binding.layoutAmount.etInput.text.toString()
        // An empty field is sent as 0, and both option lists stay at their empty defaults.
        val amountToBeInvested = amount.ifEmpty { "0" }.toInt()
        return CuratedPageInput(
            investmentAmount = amountToBeInvested,
            horizon = binding.layoutHorizon.etInput.text.toString(),
            frequency = binding.tvFrequency.text.toString()
        )
    }

    override fun showAmountError(min: Int) {
        showError(
            requireContext().getString(R.string.mf_curated_validation_amount) + AmountFormatter.format(
                min
            )
        )
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title shows edit mode when readArguments found an amount before the view was
        // created.
        val titleResId = if (amount.isNotEmpty()) {
            R.string.mf_app_title_edit_information
        } else {
            R.string.mf_app_title_curated_portfolio
        }
        setTitleRes(titleResId)
        // The binding must be set before attach, because the click streams, render and the other
        // view methods all read this lateinit property.
        binding = FragmentCuratedDataInputBinding.bind(view)

        presenter.attach()

        screenEvents.onNext(AnalyticsEvents.ScreenLoaded)
    }

    override fun onClick(v: View) {
        // Tags that contain "year", in any case, are treated as horizons, and every other tag is
        // parsed as an amount, so amount chip tags must be plain integers.
        if (v.tag.toString().contains("year", ignoreCase = true))
            uiEventSubject.onNext(UiEvent.HorizonSelected(v.tag.toString()))
        else
            uiEventSubject.onNext(UiEvent.AmountSelected(v.tag.toString().toInt()))
    }
}
