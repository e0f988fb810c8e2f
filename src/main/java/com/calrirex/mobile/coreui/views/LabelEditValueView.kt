/*
 * Shows a vertical row with a label above an editable text field, inflated from item_edit_label,
 * and lets callers fill both parts and read the typed text back with getData. The label and field
 * references are looked up in onFinishInflate, so every method depends on that having run first.
 * The nullable setData overloads also control visibility: a null argument hides the whole row with
 * GONE.
 */
package com.calrirex.mobile.coreui.views

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.calrirex.mobile.coreui.R
import hw.Director
import ix.SchemeItem
import xj.showKeyboard

class LabelEditValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in onFinishInflate rather than in init, so calling any method on an instance that
     * was built in code without being inflated from XML throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvLabel: TextView
    private lateinit var etValue: AppCompatEditText

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_edit_label, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val view = rootView
        tvLabel = view.findViewById(R.id.tv_label)
        etValue = view.findViewById(R.id.et_value)
    }

    fun setData(label: Int, value: String) {
        tvLabel.setText(label)
        etValue.setText(value)
    }

    fun setData(director: Director?) {
        // A null argument hides the row and returns before the fields are touched; a later
        // non-null call makes the row visible again.
        visibility = if (director == null) GONE else VISIBLE
        if (director == null) { return }
        tvLabel.setText(director.label)
        etValue.setText(director.value)
    }

    fun setData(data: Pair<Int, String>?) {
        visibility = if (data == null) GONE else VISIBLE
        if (data == null) { return }
        tvLabel.setText(data.first)
        etValue.setText(data.second)
    }

    fun setData(data: SchemeItem) {
        // A positive resource id takes priority, and a labelResId of 0 falls back to the plain
        // label text; this overload leaves visibility unchanged.
        if (data.labelResId > 0) {
            tvLabel.setText(data.labelResId)
        } else
            tvLabel.setText(data.label)

        etValue.setText(data.value)
    }

    fun setLabel(label: Int) {
        tvLabel.setText(label)
    }

    fun setValue(value: String) {
        etValue.setText(value)
    }

    fun setError(message: String) {
        etValue.error = message
    }

    fun setInputFilters(pairs: Pair<Int, Array<InputFilter>>) {
        val type = pairs.first
        val asFilters = pairs.second
        // Assigning the array replaces every existing filter, including any set in the layout,
        // instead of adding to them.
        etValue.filters = asFilters
        etValue.inputType = type

    }

    fun setTextWatcher(watcher: TextWatcher) {
        // Each call adds one more watcher without removing earlier ones, and every watcher also
        // fires for text set through setData or setValue.
        etValue.addTextChangedListener(watcher)
    }

    fun setSelection(index: Int) {
        etValue.setSelection(index)
    }

    fun showKeyboard() {
        etValue.showKeyboard()
    }

    fun setValueEnabled(enabled: Boolean) {
        etValue.isEnabled = enabled
    }

    fun isValueFocused(): Boolean {
        return etValue.isFocused
    }

    fun getData(): String {
        return etValue.text.toString()
    }
}
