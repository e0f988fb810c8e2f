/*
 * Binds the returns calculator form and writes every change back into its own mode, amount and
 * years, which CalculateManager reads when Calculate sends Load. Each listener is removed before
 * the view is filled from those fields and is then attached again, so filling the view does not
 * echo back into them. The answer line stays hidden until result is set.
 */
package q70

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject
import o70.UiEvent
import ra0.ReturnCalculateResult
import xj.MoneyFormatter

/** The returns calculator's form: SIP or lumpsum, the amount, the years; it keeps what is entered and the last answer. */
class CalculateItem(
    val schemeCode: String,
    var mode: String,
    var amount: Double,
    var years: Int,
    private val events: PublishSubject<UiEvent>
) : Item<GroupieViewHolder>() {

    /**
     * Set by CalculateManager, and it shows only after the item is bound again.
     */
    var result: ReturnCalculateResult? = null

    /**
     * Kept so the next bind can remove it; without that, each bind would add another watcher
     * writing to amount.
     */
    private var watcher: TextWatcher? = null

    override fun getLayout() = R.layout.item_return_calculate

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        val modes = view.findViewById<RadioGroup>(R.id.mf_return_mode)
        // Cleared first, because check() would otherwise call the old listener.
        modes.setOnCheckedChangeListener(null)
        modes.check(if (mode == SIP) R.id.mf_return_sip else R.id.mf_return_lumpsum)
        modes.setOnCheckedChangeListener { _, id -> mode = if (id == R.id.mf_return_sip) SIP else LUMPSUM }

        val amountField = view.findViewById<EditText>(R.id.mf_return_amount)
        watcher?.let { amountField.removeTextChangedListener(it) }
        // Shows whole rupees only: 2500.6 formats as "2501", and an amount of zero or less leaves
        // the field empty.
        amountField.setText(if (amount > 0) "%.0f".format(amount) else "")
        watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                amount = s?.toString()?.toDoubleOrNull() ?: 0.0
            }
        }.also { amountField.addTextChangedListener(it) }

        val yearGroup = view.findViewById<RadioGroup>(R.id.mf_return_years)
        yearGroup.setOnCheckedChangeListener(null)
        // A years value with no entry, such as 10, checks nothing and leaves whatever the group
        // already had checked.
        YEARS[years]?.let { yearGroup.check(it) }
        // Looks up the years from a button id; an id with no entry leaves years unchanged.
        yearGroup.setOnCheckedChangeListener { _, id -> YEARS.entries.firstOrNull { it.value == id }?.let { years = it.key } }

        // Only emits Load, and whoever handles it reads the inputs from this item's fields.
        view.findViewById<Button>(R.id.mf_return_calculate).setOnClickListener { events.onNext(UiEvent.Load) }

        val answer = view.findViewById<TextView>(R.id.mf_return_result)
        val shown = result
        // Hides the answer when this item has no result, even if the recycled view showed one
        // before.
        answer.visibility = if (shown == null) View.GONE else View.VISIBLE
        if (shown != null) {
            answer.text = view.context.getString(
                R.string.mf_return_result, money(shown.invested), money(shown.currentValue), money(shown.gain), shown.absoluteReturn
            )
        }
    }

    private fun money(amount: Double) = "₹" + MoneyFormatter.format(amount)

    private companion object {
        const val SIP = "SIP"
        const val LUMPSUM = "LUMPSUM"
        // An ordered map from years to button ids, read in both directions in bind.
        val YEARS = linkedMapOf(1 to R.id.mf_return_1y, 3 to R.id.mf_return_3y, 5 to R.id.mf_return_5y)
    }
}
