/*
 * Vertical label-and-value row that shows a string-resource label with a text value; some
 * overloads hide the row for null input and color the value for buy or sell. The layout is
 * inflated in init, but the binding is set only in onFinishInflate, so the setters and getters
 * work only on an instance inflated from XML.
 */
package com.calrirex.mobile.insta_option_ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat.getColor
import com.calrirex.mobile.insta_option_ui.R
import databinding.InstaViewLabelValueBinding
import display.HiddenValue
import labelvalue.LabelValuePair

class InstaLabelValueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var viewLabelValueBinding: InstaViewLabelValueBinding

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.insta_view_label_value, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewLabelValueBinding = InstaViewLabelValueBinding.bind(rootView)
    }

    fun setData(pair: LabelValuePair) {
        // This overload is not supported and always fails
        throw NullPointerException()
    }

    fun setData(labelResId: Int, value: String) {
        viewLabelValueBinding.tvLabel.setText(labelResId)
        viewLabelValueBinding.tvValue.text = value
    }

    fun setLabel(labelResId: Int) {
        viewLabelValueBinding.tvLabel.setText(labelResId)
    }

    /**
     * A null pair hides the row with GONE and leaves the old texts; a non-null pair makes it
     * visible again and sets the label resource and value.
     */
    fun setData(value: Pair<Int, String>?) {
        visibility = if (value == null) View.GONE else View.VISIBLE
        if (value == null) return
        viewLabelValueBinding.tvLabel.setText(value.first)
        viewLabelValueBinding.tvValue.text = value.second
    }

    /**
     * Same as the single-argument form, then colors the value with buy_color when buy is true and
     * sell_color otherwise.
     */
    fun setData(value: Pair<Int, String>?, buy: Boolean) {
        visibility = if (value == null) View.GONE else View.VISIBLE
        if (value == null) return
        viewLabelValueBinding.tvLabel.setText(value.first)
        viewLabelValueBinding.tvValue.text = value.second
        if (buy) viewLabelValueBinding.tvValue.setTextColor(getColor(context, R.color.buy_color))
        else viewLabelValueBinding.tvValue.setTextColor(getColor(context, R.color.sell_color))
    }

    fun getLabel(): String {
        return viewLabelValueBinding.tvLabel.text.toString()
    }

    fun setValue(value: String) {
        viewLabelValueBinding.tvValue.text = value
    }

    fun setData(value: HiddenValue?) {
        visibility = View.GONE
    }


    fun getData(): String {
        return viewLabelValueBinding.tvValue.text.toString()
    }
}
