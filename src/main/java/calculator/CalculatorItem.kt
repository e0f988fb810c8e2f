/*
 * A groupie row that keeps the calculator inputs in its mutable data field. Each bind fills the
 * spinner, the fields and the mode buttons from data. Spinner picks and mode taps copy into data
 * at once, while the amount and years are only read and checked on submit.
 */
package calculator

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import model.CalculatorData

/**
 * The calculator form: the scheme, SIP or lumpsum, the amount and the years; its button sends the
 * inputs to [onSubmit] once the amount is above zero and the years are 1 to 30.
 */
class CalculatorItem(var data: CalculatorData, private val onSubmit: (CalculatorData) -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_mf_calculator

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val schemes = data.schemes.orEmpty()
        val scheme = view.findViewById<Spinner>(R.id.mf_calc_scheme)
        scheme.adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, schemes.map { it.schemeName })
        // indexOfFirst gives -1 when schemeCode matches no scheme, so coerceAtLeast(0) falls back
        // to the first scheme.
        scheme.setSelection(schemes.indexOfFirst { it.schemeCode == data.schemeCode }.coerceAtLeast(0))
        scheme.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, index: Int, id: Long) {
                // index comes from the same schemes list the adapter was built from, so it stays
                // in range.
                data = data.copy(schemeCode = schemes[index].schemeCode)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Shows the amount with no decimals, so 2500.75 appears as 2501.
        val amount = view.findViewById<EditText>(R.id.mf_calc_amount).apply { setText("%.0f".format(data.amount)) }
        val years = view.findViewById<EditText>(R.id.mf_calc_years).apply { setText(data.years.toString()) }
        val sip = view.findViewById<Button>(R.id.mf_calc_sip)
        val lumpsum = view.findViewById<Button>(R.id.mf_calc_lumpsum)
        sip.isSelected = data.mode == SIP
        lumpsum.isSelected = data.mode != SIP
        sip.setOnClickListener { data = data.copy(mode = SIP); sip.isSelected = true; lumpsum.isSelected = false }
        lumpsum.setOnClickListener { data = data.copy(mode = LUMPSUM); lumpsum.isSelected = true; sip.isSelected = false }
        // Stays empty until currentValue is set; a missing invested value shows as 0.0 beside it.
        view.findViewById<TextView>(R.id.mf_calc_result).text = data.currentValue?.let { value ->
            view.context.getString(R.string.mf_calc_result, data.invested ?: 0.0, value)
        }.orEmpty()
        view.findViewById<Button>(R.id.mf_calc_submit).setOnClickListener {
            val money = amount.text.toString().toDoubleOrNull()
            val period = years.text.toString().toIntOrNull()
            // The amount is checked first, so when both inputs are wrong only the amount shows an
            // error; for example, amount 5000 with years 0 fails the 1..30 check. A valid submit
            // sends a copy with invested and currentValue cleared.
            when {
                money == null || money <= 0 -> amount.error = view.context.getString(R.string.mf_error_amount)
                period == null || period !in 1..30 -> years.error = view.context.getString(R.string.mf_error_years)
                else -> onSubmit(data.copy(amount = money, years = period, invested = null, currentValue = null))
            }
        }
    }

    companion object {
        /**
         * mode holds one of these two strings, and any value other than SIP is shown as lumpsum.
         */
        const val SIP = "SIP"
        const val LUMPSUM = "LUMPSUM"
    }
}
