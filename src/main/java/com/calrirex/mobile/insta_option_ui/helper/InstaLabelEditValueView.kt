/*
 * Shows a label over an amount with two faces, etValue for typing and tvetValue for the formatted
 * amount, one visible at a time. onFinishInflate binds the children and wires the switch: touching
 * the display opens the editor with the keyboard, and losing focus or pressing Next/Done formats
 * the text back into the display. setData(pair, assetType, ...) fills both faces and stores
 * assetType, without which typed numbers stay unformatted. Setters need onFinishInflate to have
 * run first.
 */
package com.calrirex.mobile.insta_option_ui.helper

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.calrirex.mobile.insta_option_ui.R
import fields.InstaFieldData
import hn0.InputFormat as AssetType
import bindings.FinancialTypeLabels
import m60.PnlFormatter
import androidx.core.content.ContextCompat
import extensions.KeyboardUtils

class InstaLabelEditValueView : LinearLayout {
    private lateinit var binding: FinancialTypeLabels
    /**
     * Set only by the pair overload of setData; checked with isInitialized before formatting.
     */
    private lateinit var assetType: AssetType
    private lateinit var tvLabel: TextView

    private lateinit var etValue: AppCompatEditText
    private lateinit  var tvetValue: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.orientation = VERTICAL

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_insta_edit_label, this, true)
    }

    /**
     * A null theme leaves the current colour; true picks the white tone, false the black one.
     */
    fun setValueColor(isLiquidTheme: Boolean?) {
        if (isLiquidTheme == null) return
        val targetTextColor = if(isLiquidTheme) R.color.insta_white_three else R.color.insta_onyx_black
        this.binding.etValue.setTextColor(ContextCompat.getColor(this.context, targetTextColor))
    }

    /**
     * Same null rule as setValueColor, picking the dark or light rounded background.
     */
    private fun setBackground(isLiquidTheme: Boolean?) {
        if (isLiquidTheme == null) return
        val targetBackground =
            if (isLiquidTheme) R.drawable.bg_edit_text_rounded_dark else R.drawable.bg_edit_text_rounded
        this.binding.etValue.background = ContextCompat.getDrawable(this.context, targetBackground)
    }

    /**
     * The raw editor text, so after setData(pair, ...) it is the stripped number, not the
     * formatted display.
     */
    val data: String
        get() = this.etValue.text.toString()

    override fun onFinishInflate() {
        super.onFinishInflate()
        val rootView = getRootView()
        this.binding = FinancialTypeLabels.bind(rootView)
        this.tvLabel = rootView.findViewById(R.id.tv_label)
        this.etValue = rootView.findViewById(R.id.et_value)
        this.tvetValue = rootView.findViewById(R.id.tv_et_value)

        // Returning true consumes the touch; the cursor goes after the last character before the
        // keyboard opens.
        this.tvetValue.setOnTouchListener { view, motionEvent ->
            view.visibility = INVISIBLE
            this.etValue.visibility = VISIBLE
            etValue.requestFocus()
            etValue.setSelection(etValue.text.toString().length)
            KeyboardUtils.showKeyboard(this.etValue)
            true
        }

        // Losing focus reformats the typed number through PnlFormatter when it parses as a Float
        // and assetType is set by setData(pair, ...); otherwise the raw text is shown. Gaining focus
        // strips "₹", commas and spaces, so "₹1,250.50" becomes "1250.50".
        this.etValue.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                etValue.visibility = INVISIBLE
                tvetValue.visibility = VISIBLE
                // For example "12.5" parses and is formatted, while "12a" fails toFloatOrNull and
                // is shown as typed.
                val value = if (etValue.text.toString().isNotEmpty()) {
                    val valueData = etValue.text.toString().toFloatOrNull()
                    if (valueData != null && ::assetType.isInitialized) PnlFormatter.formatAmount(valueData, assetType) else etValue.text.toString()
                } else {
                    ""
                }
                tvetValue.text = value
            } else {
                etValue.setText(
                    tvetValue.text.toString().removePrefix("₹").replace(",", "").trim()
                )
                etValue.visibility = VISIBLE
                tvetValue.visibility = INVISIBLE
            }
        }

        // Returning false leaves the action to default handling, so Next can still move focus on.
        this.etValue.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                etValue.visibility = INVISIBLE
                tvetValue.visibility = VISIBLE
                val value = if (etValue.text.toString().isNotEmpty()) {
                    val valueData = etValue.text.toString().toFloatOrNull()
                    if (valueData != null && ::assetType.isInitialized) PnlFormatter.formatAmount(valueData, assetType) else etValue.text.toString()
                } else {
                    ""
                }
                tvetValue.text = value
                KeyboardUtils.hideKeyboard(etValue)
            }
            false
        }


    }

    /**
     * Sets only the editor; the display keeps its old text until focus is lost or Next/Done is
     * pressed.
     */
    fun setData(label: Int, value: String) {
        this.tvLabel.setText(label)
        this.etValue.setText(value)
    }

    fun setValue(value: String) {
        this.etValue.setText(value)
    }

    fun setError(message: String) {
        this.etValue.setError(message)
    }

    fun setInputFilters(pairs: Pair<Int, Array<InputFilter>>) {
        // first is the input type; second replaces every filter already on the editor.
        val (inputType, inputFilters) = pairs
        this.etValue.setFilters(inputFilters)
        this.etValue.setInputType(inputType)
    }

    fun setLabel(label: Int) {
        this.tvLabel.setText(label)
    }

    fun setTextWatcher(watcher: TextWatcher) {
        // Adds rather than replaces, so earlier watchers stay attached.
        this.etValue.addTextChangedListener(watcher)
    }

    fun setSelection(index: Int) {
        this.etValue.setSelection(index)
    }

    /**
     * The editor gets the formatted amount with "₹", commas and spaces removed, so focusing keeps
     * the same number. Colours and background change only for a non-null isLiquidTheme.
     */
    fun setData(pair: Pair<String, Float>, assetType: AssetType, isLiquidTheme: Boolean? = null) {
        this.assetType = assetType
        visibility = VISIBLE
        this.tvLabel.setText(pair.first)
        this.tvetValue.text = PnlFormatter.formatAmount(pair.second, assetType)
        this.etValue.setText(
            PnlFormatter.formatAmount(pair.second, assetType).removePrefix("₹").replace(",", "").trim()
        )
        this.setBackground(isLiquidTheme)
        this.setValueColor(isLiquidTheme)
    }

    fun setData(fieldData: InstaFieldData?) {
        // Hides the view whatever fieldData is, including null.
        visibility = GONE
    }

    fun setData(data: Pair<Int, String>?) {
        // A null pair hides the view; otherwise it becomes visible with the label resource and
        // value in the editor.
        if (data == null) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        this.tvLabel.setText(data.first)
        this.etValue.setText(data.second)
    }
}
