/*
 * Draws one filter option as a checkbox inside this LinearLayout. The FilterViewInput holds the
 * selection that the checkbox mirrors, and every toggle is published as a FilterChanged event on
 * the shared subject.
 */
package com.calrirex.mobile.coreui.sortfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.PagerBinding
import io.reactivex.subjects.PublishSubject
import sw.FilterViewInput
import ux.FilterEvent

class FilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: FilterViewInput,
    private val filterViewEvent: PublishSubject<FilterEvent>
) : LinearLayout(context, attrs) {

    val binding: PagerBinding =
        PagerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    init {
        setupView(filterViewInput)
    }

    fun setupView(sectorInput: FilterViewInput) {
        with(binding) {
            checkBox.text = sectorInput.getTitle()
            checkBox.isChecked = sectorInput.isSelected()
            // This listener also fires when isChecked is set in code. clearSelection on a checked
            // box therefore emits a FilterChanged event too.
            checkBox.setOnCheckedChangeListener { _, checked ->
                onSectorChecked(input = sectorInput, view = this@FilterView, checked)
            }
        }
    }

    private fun onSectorChecked(
        input: FilterViewInput,
        view: FilterView,
        isChecked: Boolean
    ) {
        input.setSelected(isChecked)
        // When input is the constructor's filterViewInput, the same object is updated twice. With
        // a different input, both objects get the new state.
        view.filterViewInput.setSelected(isChecked)
        view.filterViewEvent.onNext(FilterEvent.FilterChanged(input))
    }

    fun clearSelection() {
        binding.checkBox.isChecked = false
        filterViewInput.setSelected(false)
    }

}
