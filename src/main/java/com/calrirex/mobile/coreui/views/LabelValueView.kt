/*
 * Shows a read-only label above a value in a vertical row inflated from view_label_value, reached
 * through a view binding created in onFinishInflate. Callers can fill the row from a resource id
 * pair, a nullable Director or Pair, a SchemeItem, or a TextInfo, whose ticker data goes to
 * setters on tvValue. The nullable overloads hide the row with GONE on null and show it otherwise,
 * while the other overloads leave visibility unchanged. getData and getLabel return the text
 * currently shown.
 */
package com.calrirex.mobile.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ax.ViewLabelValueBinding
import com.calrirex.mobile.coreui.R
import hw.Director
import ix.SchemeItem
import ix.TextInfo
import androidx.core.content.ContextCompat

class LabelValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewLabelValueBinding

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_label_value, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is created here, so calling a setter on an instance that was not inflated
        // from XML throws UninitializedPropertyAccessException.
        binding = ViewLabelValueBinding.bind(rootView)
    }

    fun setData(label: Int, value: String) {
        binding.tvLabel.setText(label)
        binding.tvValue.setText(value)
    }

    fun setData(director: Director?) {
        visibility = if (director == null) GONE else VISIBLE
        if (director == null) {
            return
        }
        // For example, a labelResId of 3 loads that string resource, while 0 or a negative id uses
        // director.label.
        if (director.labelResId > 0) {
            binding.tvLabel.setText(director.labelResId)
        } else {
            binding.tvLabel.setText(director.label)
        }
        binding.tvValue.setText(director.value)
    }

    fun setData(item: Pair<Int, String>?) {
        visibility = if (item == null) GONE else VISIBLE
        if (item == null) {
            return
        }
        binding.tvLabel.setText(item.first)
        binding.tvValue.setText(item.second)
    }

    fun setData(item: SchemeItem) {
        if (item.labelResId > 0) {
            binding.tvLabel.setText(item.labelResId)
        } else {
            binding.tvLabel.setText(item.label)
        }
        binding.tvValue.setText(item.value)
    }

    fun setData(label: Int, textInfo: TextInfo) {
        binding.tvLabel.setText(label)
        val tickerView = binding.tvValue
        // An empty text leaves whatever tvValue already shows, so a reused row keeps its previous
        // value.
        if (textInfo.text.isNotEmpty())
            tickerView.setText(textInfo.text)
        // The ticker extras run only when isTicker is set. A null tickerValues skips setValues,
        // but the change colour and the adjacent image are still applied.
        if (textInfo.isTicker) {
            tickerView.setTextColorForChange(textInfo.change)
            textInfo.tickerValues?.let { values ->
                tickerView.setValues(values.price, values.change, values.changePercent)
            }
            tickerView.setAdjacentImage(textInfo.adjacentImage)
        }
    }

    fun setData(item: Pair<Int, String>?, showSignsAndChangeColor: Boolean) {
        visibility = if (item == null) GONE else VISIBLE
        if (item == null) {
            return
        }
        binding.tvLabel.setText(item.first)
        binding.tvValue.setText(item.second)
        // The flag chooses only the colour, buy_color for true and sell_color for false, and the
        // text is shown exactly as given.
        if (showSignsAndChangeColor) binding.tvValue.setTextColor(
            ContextCompat.getColor(
                context, R.color.buy_color
            )
        )
        else binding.tvValue.setTextColor(ContextCompat.getColor(context, R.color.sell_color))

    }

    fun setGravityEnd() {
        // Gravity aligns the text inside each TextView and does not change the size or position of
        // either view.
        binding.tvLabel.gravity = (Gravity.END)
        binding.tvValue.gravity = (Gravity.END)
    }

    fun setLabel(label: Int) {
        binding.tvLabel.setText(label)
    }

    fun setValue(value: String) {
        binding.tvValue.setText(value)
    }

    fun getData(): String {
        return binding.tvValue.text.toString()
    }

    fun getLabel(): String {
        return binding.tvLabel.text.toString()
    }
}
