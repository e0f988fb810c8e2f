/*
 * Shows a label and a value side by side in a horizontal row inflated from
 * view_label_value_horizontal, reached through a binding created in onFinishInflate. Its setData
 * overloads mirror the vertical variant: nullable inputs toggle GONE/VISIBLE, and a positive
 * labelResId takes priority over plain label text. Its TextInfo path forwards ticker colour,
 * values and image to tvValue.
 */
package com.calrirex.mobile.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ax.ViewLabelValueHorizontalBinding
import com.calrirex.mobile.coreui.R
import hw.Director
import ix.SchemeItem
import ix.TextInfo

class LabelValueViewHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewLabelValueHorizontalBinding

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_label_value_horizontal, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every setter depends on this binding, so the view must come from XML inflation before
        // its data is set.
        binding = ViewLabelValueHorizontalBinding.bind(rootView)
    }

    fun setData(label: Int, value: String) {
        binding.tvLabel.setText(label)
        binding.tvValue.setText(value)
    }

    fun setData(item: Director?) {
        visibility = if (item == null) GONE else VISIBLE
        if (item == null) {
            return
        }
        // A labelResId of 0 or less means no resource was given, so item.label is shown instead.
        if (item.labelResId > 0) {
            binding.tvLabel.setText(item.labelResId)
        } else {
            binding.tvLabel.setText(item.label)
        }
        binding.tvValue.setText(item.value)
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

        // Skipping empty text keeps the previous value on screen instead of blanking it.
        if (textInfo.text.isNotEmpty()) tickerView.setText(textInfo.text)
        if (textInfo.isTicker) {
            tickerView.setTextColorForChange(textInfo.change)
            // A null tickerValues leaves the current price figures in place, while the colour and
            // the image below are still updated.
            textInfo.tickerValues?.let { values ->
                tickerView.setValues(values.price, values.change, values.changePercent)
            }
            tickerView.setAdjacentImage(textInfo.adjacentImage)
        }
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
