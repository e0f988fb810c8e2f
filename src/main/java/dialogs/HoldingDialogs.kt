package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calrirex.mobile.R
import com.calrirex.mobile.portfoliodomain.PortfolioRows
import holdings.Holding
import search.SuggestionItem

/**
 * The dialog that takes a holding's quantity and average price: for a new holding of a picked
 * scrip or fund, or to change a held one (shown with its figures). Save keeps the dialog open until
 * both are numbers above 0.
 */
object HoldingDialogs {

    fun openAddDialog(context: Context, isEquity: Boolean, result: SuggestionItem, onSave: (Holding) -> Unit) =
        open(context, Holding(0, isEquity, result.label, result.code, 0.0, 0.0), onSave)

    fun openEditor(context: Context, holding: Holding, onSaveHolding: (Holding) -> Unit) = open(context, holding, onSaveHolding)

    private fun open(context: Context, holding: Holding, onSave: (Holding) -> Unit): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.pf_dialog_holding, null)
        val quantity = view.findViewById<EditText>(R.id.pf_quantity)
        val price = view.findViewById<EditText>(R.id.pf_price)
        view.findViewById<TextView>(R.id.pf_holding_name).text = holding.name
        if (holding.quantity > 0) {
            quantity.setText(PortfolioRows.number(holding.quantity))
            price.setText(PortfolioRows.number(holding.price))
        }
        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(R.string.pf_save, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val enteredQuantity = positive(quantity)
            val enteredPrice = positive(price)
            if (enteredQuantity != null && enteredPrice != null) {
                dialog.dismiss()
                onSave(holding.copy(quantity = enteredQuantity, price = enteredPrice))
            }
        }
        return dialog
    }

    /** The field's number when above 0, else null with the field marked. */
    private fun positive(field: EditText): Double? =
        field.text.toString().toDoubleOrNull()?.takeIf { it > 0 }
            ?: null.also { field.error = field.context.getString(R.string.pf_error_positive) }
}
