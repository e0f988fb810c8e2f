/*
 * Binds a list snapshot to recycled rows and writes edits straight back into each row's Details,
 * so the shared objects hold what the user typed. Because rows are recycled, each bind detaches
 * the previous quantity watcher and check listener before setting values, so those updates fire no
 * callbacks for another row. Any change of list or delete mode rebinds every row.
 */
package stocksipbulk

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import formatting.toPriceText

/**
 * The cart order's rows: symbol, live price and the quantity to buy each month. A long press asks
 * [validator] to switch delete mode; in delete mode a row's check box chooses it ([onScripSelected]).
 * Quantity edits go to [quantityCallback] with the row's index, focus to [onItemFocused].
 */
class StockSipBulkOrderAdapter(
    private val onScripSelected: (StockSipBulkOrderUiData) -> Unit,
    private val validator: () -> Boolean,
    private val quantityCallback: (Double, Int) -> Unit,
    private val onItemFocused: (Int) -> Unit,
) : RecyclerView.Adapter<StockSipBulkOrderAdapter.Row>() {

    private var items: List<StockSipBulkOrderUiData> = emptyList()
    private var selectionEnabled = false

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val symbol: TextView = view.findViewById(R.id.txtBulkSymbol)
        val price: TextView = view.findViewById(R.id.txtBulkPrice)
        val quantity: EditText = view.findViewById(R.id.editBulkQuantity)
        val select: CheckBox = view.findViewById(R.id.cbBulkSelect)
        /**
         * The watcher attached at the last bind, kept so the next bind can remove it.
         */
        var watcher: TextWatcher? = null
    }

    fun setItems(items: List<StockSipBulkOrderUiData>) {
        // The list is copied, but its Details objects stay shared, so edits made here show in the
        // caller's rows.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_stock_sip_bulk_order, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = items[position]
        val details = item.details
        holder.symbol.text = details.scrip.symbol
        holder.price.text = item.lastPrice.toPriceText()
        holder.quantity.removeTextChangedListener(holder.watcher)
        // Skipping equal text leaves the cursor where it is while the user types.
        if (holder.quantity.text.toString() != details.quantity) holder.quantity.setText(details.quantity)
        // Quantities are locked while rows are being chosen for deletion.
        holder.quantity.isEnabled = !selectionEnabled
        holder.watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                details.quantity = s.toString()
                // Text that doesn't parse, such as an empty field or a lone ".", reaches the
                // callback as 0.0; position is the one captured at this bind.
                quantityCallback(s.toString().toDoubleOrNull() ?: 0.0, position)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        holder.quantity.addTextChangedListener(holder.watcher)
        holder.quantity.setOnFocusChangeListener { _, focused -> if (focused) onItemFocused(position) }
        holder.select.visibility = if (selectionEnabled) View.VISIBLE else View.GONE
        // Cleared first so that restoring the stored check doesn't count as a user choice.
        holder.select.setOnCheckedChangeListener(null)
        holder.select.isChecked = details.isSelected
        holder.select.setOnCheckedChangeListener { _, checked ->
            details.isSelected = checked
            onScripSelected(item)
        }
        // The validator's result is returned as whether the long press was consumed.
        holder.itemView.setOnLongClickListener { validator() }
    }
}
