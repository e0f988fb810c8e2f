package com.calrirex.mobile.mutualfund.investinmf.search

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ReturnFilterBinding
import filterevent.FilterEvent
import filterinput.FilterViewInput
import hq0.b_2

/**
 * Suppressed because the view has no (Context, AttributeSet) constructor, so it can only be built
 * in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ReturnFilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: b_2<FilterEvent>
) : LinearLayout(context, attrs) {

    val binding = ReturnFilterBinding.inflate(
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

    fun clear() {
        binding.filterCheckBox.isChecked = false
        filterViewInput.setChecked(false)
    }


    private fun onFilterChecked(
        sectorInput: FilterViewInput,
        view: ReturnFilterView,
        checked: Boolean
    ) {
        // Checking always writes the state and emits. Unchecking an option that fails the test
        // below does nothing and emits nothing.
        when {
            checked -> {
                sectorInput.setChecked(checked)
                view.filterViewInput.setChecked(checked)
                view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
            }

            // The selected option cannot be unchecked by tapping it again; it is checked back.
            view.binding.filterCheckBox.text.toString().equals(sectorInput.label()) && sectorInput.isChecked() -> {
                sectorInput.setChecked(true)
                view.filterViewInput.setChecked(true)
                // Setting the box back runs this listener again with checked true, through the
                // first branch.
                view.binding.filterCheckBox.isChecked = true
                view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
            }
        }

    }


}
