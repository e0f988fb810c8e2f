/*
 * A checkbox row like MFFilterView, used for the rating section: it shows the input's title,
 * starts from its selected flag and, on each toggle, updates the flag and emits FilterChanged on
 * the given subject.
 */
package com.calrirex.mobile.mutualfund.investinmf.search.sortfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import io.reactivex.subjects.PublishSubject
import databinding.PagerBinding
import sw.FilterViewInput
import ux.FilterEvent

class MFRatingFilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: PublishSubject<FilterEvent>
) : LinearLayout(context, attrs) {

    val binding: PagerBinding = PagerBinding.inflate(
        LayoutInflater.from(context), this, true)


    init {
        setupView(filterViewInput)
    }

    fun clearSelection() {
        // Unchecking a checked box runs the listener set in setupView, so clearing also emits a
        // FilterChanged event.
        binding.checkBox.isChecked = false
        filterViewInput.setSelected(false)
    }

    fun setupView(sectorInput: FilterViewInput) {
        binding.checkBox.text = sectorInput.getTitle()
        // The state is set before the listener exists, so building the row emits nothing.
        binding.checkBox.isChecked = sectorInput.isSelected()
        binding.checkBox.stateListAnimator = null
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->

            sectorInput.setSelected(isChecked)
            filterViewInput.setSelected(isChecked)
            filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
        }
    }
}
