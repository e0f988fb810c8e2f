package com.calrirex.mobile.portfoliodomain

import android.view.View
import android.widget.TextView
import com.calrirex.mobile.R
import pmsmodel.PmsUiState

/** The portfolio lists' one row layout: a title and a subtitle on the left, a value and its change on the right. */
object PortfolioRows {

    val ROW = R.layout.pf_item_row

    fun bindRow(row: View, title: CharSequence, subtitle: CharSequence = "", value: CharSequence = "", change: CharSequence = "") {
        row.text(R.id.pf_title, title)
        row.text(R.id.pf_subtitle, subtitle)
        row.text(R.id.pf_value, value)
        row.text(R.id.pf_change, change)
    }

    /** A holding's name, what went in, what it is worth, and its gain with the gain in per cent. */
    fun bindValued(row: View, holding: PmsUiState.Scheme) =
        bindValued(row, holding.name, holding.invested, holding.currentValue, holding.gain, holding.gainPercent)

    fun bindValued(row: View, name: String, invested: Double, currentValue: Double, gain: Double, gainPercent: Double) {
        val context = row.context
        bindRow(
            row, name, context.getString(R.string.pf_invested, money(invested)), money(currentValue),
            context.getString(R.string.pf_gain, money(gain), gainPercent)
        )
        row.findViewById<TextView>(R.id.pf_change).setTextColor(context.getColor(if (gain < 0) R.color.pf_loss else R.color.pf_gain))
    }

    fun money(value: Double) = "%,.2f".format(value)

    /** A quantity as typed: whole numbers without a fraction. */
    fun number(value: Double) = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

    private fun View.text(id: Int, value: CharSequence) {
        findViewById<TextView>(id).apply {
            text = value
            visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
