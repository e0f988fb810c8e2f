/*
 * Wraps one filter input in an inflated checkbox row: the box starts at the input's selected flag,
 * and each toggle writes the flag back and emits FilterChanged on the subject it was given.
 */
package com.calrirex.mobile.mutualfund.investinmf.search.sortfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.PagerBinding
import io.reactivex.subjects.PublishSubject
import sw.FilterViewInput
import ux.FilterEvent

class MFFilterView(context: Context, attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: PublishSubject<FilterEvent>) : LinearLayout(context, attrs)  {

    val binding: PagerBinding = PagerBinding.inflate(
        LayoutInflater.from(context), this, true)



    init {
        setupView(filterViewInput)
    }

    fun setupView(sectorInput: FilterViewInput) {
        binding.checkBox.text = sectorInput.getTitle()
        // The state is set before the listener is attached, so the starting state emits no event.
        binding.checkBox.isChecked = sectorInput.isSelected()
        binding.checkBox.stateListAnimator = null
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->

            sectorInput.setSelected(isChecked)
            filterViewInput.setSelected(isChecked)
            filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
        }
    }

    fun clearSelection() {
        // Assigning isChecked fires the listener when the state changes, so clearing a checked box
        // also emits a FilterChanged event.
        binding.checkBox.isChecked = false
        filterViewInput.setSelected(false)
    }
}
