package com.calrirex.mobile.mutualfund.investinmf.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.RatingFilterBinding
import filterevent.FilterEvent
import filterinput.FilterViewInput
import hq0.b_2

/**
 * One rating checkbox. Every toggle, check or uncheck, writes the state into its input and emits
 * FilterChanged.
 */
class RatingFilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: b_2<FilterEvent>
) : LinearLayout(context, attrs) {

    val binding = RatingFilterBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        setupView(filterViewInput)
    }


    fun setupView(sectorInput: FilterViewInput) {

        binding.filterCheckBox.apply {
            text = sectorInput.label()
            isChecked = sectorInput.isChecked()
        }

        binding.filterCheckBox
            .setOnCheckedChangeListener { _, checked ->
                onFilterChecked(sectorInput, this, checked)
            }
    }

    /**
     * Unchecking a checked box fires the change listener, so clearing also emits FilterChanged.
     */
    fun clear() {
        binding.filterCheckBox.isChecked = false
        filterViewInput.setChecked(false)
    }

    private fun onFilterChecked(
        sectorInput: FilterViewInput,
        view: RatingFilterView,
        checked: Boolean
    ) {
        sectorInput.setChecked(checked)
        view.filterViewInput.setChecked(checked)
        view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
    }
}
