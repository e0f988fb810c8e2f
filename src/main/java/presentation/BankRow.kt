package presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calrirex.ekycfundtransfer.R
import utils.ImageLoader

/** Fills a bank row: name, account, logo, and whether the bank is down, failing often or picked. */
object BankRow {

    fun bind(row: View, name: String, account: String, logo: String, down: Boolean, failing: Boolean, picked: Boolean) {
        row.findViewById<TextView>(R.id.rowBankName).text = name
        row.findViewById<TextView>(R.id.rowAccountNumber).text = account
        ImageLoader.load(row.context, logo, row.findViewById<ImageView>(R.id.rowBankIcon))
        val status = row.findViewById<TextView>(R.id.rowBankStatus)
        status.visibility = if (down || failing) View.VISIBLE else View.GONE
        status.setText(if (down) R.string.fund_bank_down else R.string.fund_bank_failing)
        row.isActivated = picked
    }
}
