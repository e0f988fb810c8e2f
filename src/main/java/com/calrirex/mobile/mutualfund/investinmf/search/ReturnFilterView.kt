/*
 * A checkbox row for one selectable option that acts like a radio choice. Checking it selects the
 * option and emits FilterChanged. Tapping an option that is already selected does not clear it, so
 * only clear() can unselect it.
 */
package com.calrirex.mobile.mutualfund.investinmf.search

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.ReturnFilterBinding
import ux.FilterEvent
import la0.SelectableOption
import sw.FilterViewInput
import io.reactivex.subjects.PublishSubject

@SuppressLint("ViewConstructor")
class ReturnFilterView(
    context: Context,
    attrs: AttributeSet?,
    val filterViewInput: SelectableOption,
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

        binding.filterCheckBox
            .setOnCheckedChangeListener { _, checked ->
                onFilterChecked(sectorInput, this, checked)
            }
    }

    /**
     * When the view was set up with its own filterViewInput, the flag is cleared before the box is
     * unchecked. The listener then sees isSelected() as false and skips the re-check branch, so
     * the box stays empty. In the reverse order the box would be checked back.
     */
    fun clear() {
        filterViewInput.setSelected(false)
        binding.filterCheckBox.isChecked = false
    }


    private fun onFilterChecked(
        sectorInput: FilterViewInput,
        view: ReturnFilterView,
        checked: Boolean
    ) {
        // When the box is unchecked and neither branch matches, for example because the option was
        // already unselected, nothing is written and no event is sent.
        when {
            checked -> {
                sectorInput.setSelected(checked)
                view.filterViewInput.setSelected(checked)
                view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
            }

            // The selected option cannot be unchecked by tapping it again; it is checked back.
            view.binding.filterCheckBox.text.toString().equals(sectorInput.getTitle()) && sectorInput.isSelected() -> {
                sectorInput.setSelected(true)
                view.filterViewInput.setSelected(true)
                // Checking the box here calls this listener again with checked true, so the first
                // branch also runs and sends its own FilterChanged event.
                view.binding.filterCheckBox.isChecked = true
                view.filterViewEvent.onNext(FilterEvent.FilterChanged(sectorInput))
            }
        }

    }


}
