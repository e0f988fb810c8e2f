/*
 * A checkbox row for one filter option that mirrors the option's title and selected flag, and on
 * every toggle writes the new state back and emits a FilterChanged event into the shared subject.
 */
package com.calrirex.mobile.mutualfund.investinmf.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ReturnFilterBinding
import ux.FilterEvent
import sw.FilterViewInput
import io.reactivex.subjects.PublishSubject

class RatingFilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: PublishSubject<FilterEvent>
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
            text = sectorInput.getTitle()
            isChecked = sectorInput.isSelected()
        }

        // The listener is attached after the initial isChecked is set, so building the view emits
        // no event.
        binding.filterCheckBox
            .setOnCheckedChangeListener { _, checked ->
                onFilterChecked(sectorInput, this, checked)
            }
    }

    /**
     * If the box was checked, unchecking it fires the listener, which marks the input unselected
     * and emits FilterChanged; the next line then clears the flag again.
     */
    fun clear() {
        binding.filterCheckBox.isChecked = false
        filterViewInput.setSelected(false)
    }

    private fun onFilterChecked(
        sectorInput: FilterViewInput,
        view: RatingFilterView,
        checked: Boolean
    ) {
        // sectorInput and filterViewInput are the same object when this is called from init, but
        // setupView can be given another input, so both are updated.
        sectorInput.setSelected(checked)
        view.filterViewInput.setSelected(checked)
        view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
    }
}
