/*
 * Two-button radio switch whose selection is pushed as StrategyEvent values onto a parent
 * PublishSubject. Callers set each button's text and style, then call refreshCheckChanges or
 * setDefaultStyle to subscribe to the group's checked changes; every change restyles the checked
 * button, clears the other's background and emits true for the first button, false otherwise.
 * setHeightForCs shrinks both buttons and sets heightSet, which stops setupCheckChanges from
 * forcing the first button on. cleanUp drops the subject and disposes the subscriptions.
 */
package com.calrirex.mobile.insta_option_ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat.getColor
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.calrirex.mobile.insta_option_ui.R
import databinding.StrategySwitchBinding
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.math.roundToInt
import strategy.StrategyEvent
import styles.RadioStyles

class CustomStrategySwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    internal val binding = StrategySwitchBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var checkedChanges: Observable<Int>

    var parentUiEvents: PublishSubject<Any>? = null

    private var firstDetailStyle = -1

    var heightSet = false
    private var secondDetailStyle = -1
    private val disposables = CompositeDisposable()

    private fun setupCheckChanges() {
        val changes = binding.rgBuySell.checkedChanges()
        // checkedChanges emits the current id on subscribe; when nothing is checked that id is
        // View.NO_ID, so it is skipped. share() lets rgCheckedChanges subscribers reuse one
        // upstream listener on the group instead of each registering their own.
        checkedChanges = (if (binding.rgBuySell.checkedRadioButtonId == View.NO_ID) changes.skipInitialValue() else changes).share()
        disposables.add(checkedChanges.subscribe { onCheckedChanged(it) })
        // Checking the first button here goes through the subscription just made, so an unchecked
        // switch starts on the first option and sends StrategyEvent(true).
        if (!heightSet) {
            binding.btnFirst.isChecked = true
        }

    }

    /**
     * After this the CompositeDisposable stays disposed: any subscription a later
     * refreshCheckChanges adds is disposed at once, so the switch stops reacting to checks.
     */
    fun dispose() {
        disposables.dispose()
    }

    fun cleanUp() {
        parentUiEvents = null
        dispose()
    }

    /**
     * Reading this before refreshCheckChanges or setDefaultStyle has run throws, since
     * checkedChanges is lateinit.
     */
    internal val rgCheckedChanges: Observable<Int>
        get() = checkedChanges

    internal fun setParentUiEvents(events: PublishSubject<Any>) {
        parentUiEvents = events
    }

    fun setFirstSelected() {
        binding.btnFirst.isChecked = true
    }

    /**
     * The style is stored, not applied: it takes effect the next time the first button becomes
     * checked.
     */
    internal fun setFirstDetails(@StyleRes style: Int, @StringRes text: Int) {
        firstDetailStyle = style
        binding.btnFirst.text = context.getString(text)
    }

    fun setHeightForCs() {
        heightSet = true
        val paramsFirstButton = binding.btnFirst.layoutParams as LayoutParams
        paramsFirstButton.height = resources.getDimension(R.dimen.min_height_32dp).roundToInt()
        paramsFirstButton.width = paramsFirstButton.width
        binding.btnFirst.layoutParams = paramsFirstButton

        val paramsSecondButton = binding.btnsell.layoutParams as LayoutParams
        paramsSecondButton.height = resources.getDimension(R.dimen.min_height_32dp).roundToInt()
        paramsSecondButton.width = paramsSecondButton.width
        binding.btnsell.layoutParams = paramsSecondButton
    }

    internal fun setSecondColor(@StyleRes style: Int, @StringRes text: Int) {
        secondDetailStyle = style
        binding.btnsell.text = context.getString(text)
    }

    fun refreshCheckChanges() {
        setupCheckChanges()
    }

    /**
     * Any id other than the first button's is treated as the second option.
     */
    private fun onCheckedChanged(checkedId: Int?) {
        with(binding) {
            if (checkedId == btnFirst.id) {
                btnFirst.setBackgroundResource(R.drawable.bg_rectangle_small_corners)
                RadioStyles.applyStyle(btnFirst, firstDetailStyle)
                btnsell.setBackgroundColor(getColor(context, android.R.color.transparent))
                parentUiEvents?.onNext(StrategyEvent(true))
            } else {
                btnsell.setBackgroundResource(R.drawable.bg_rectangle_small_corners)
                RadioStyles.applyStyle(btnsell, secondDetailStyle)
                btnFirst.setBackgroundColor(getColor(context, android.R.color.transparent))
                parentUiEvents?.onNext(StrategyEvent(false))
            }
        }
    }

    /** The entry-price switch: "Auto" first, "Manual" second, listening to its checks. */
    fun setDefaultStyle() {
        setFirstDetails(R.color.colorToggleSwitch, R.string.cs_entry_auto)
        setSecondColor(R.color.colorToggleSwitch, R.string.cs_entry_manual)
        refreshCheckChanges()
    }

    fun setSelection(position: Boolean) {
        if (position) binding.btnFirst.isChecked = true
        else binding.btnsell.isChecked = true
    }

    fun isFirstChecked(): Boolean {
        return binding.btnFirst.isChecked
    }


}
