package customstrategy

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import c40.Expiry
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView
import com.calrirex.trading.core.trade.Exchange
import com.jakewharton.rxbinding3.widget.textChanges
import databinding.CsIndexOnlyFragmentBinding
import dz.BroadcastRequest
import dz.QuoteKey
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import m60.PnlFormatter

/** The custom strategy screen's helpers: its live-price requests, its inputs and how its figures read. */
object CsIndexOnlyUtils {

    /** The live-price request of the scrip [key] names. */
    fun keyBroadcastRequest(key: QuoteKey) = BroadcastRequest(key.scripCode, Exchange.getInstance(key.exchangeCode))

    /** The live-price request of the index (its id is its scrip code). */
    fun indexBroadcastRequest(index: CsIndexOnlyView.IndexSymbol) =
        BroadcastRequest(index.indexId.toInt(), Exchange.getInstance(index.exchangeCode))

    /** The change text in green when the price is up, red when down. */
    fun setChangeText(view: TextView, text: String, isPositive: Boolean) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(view.context, if (isPositive) R.color.green else R.color.red))
    }

    /**
     * A price field: decimals (four for currency, two otherwise); with several legs the net price
     * may be a credit, so a sign is allowed.
     */
    fun setUpPriceInput(input: EditText, isMultiLeg: Boolean, exchange: Exchange) {
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or
            if (isMultiLeg) InputType.TYPE_NUMBER_FLAG_SIGNED else 0
        val decimals = if (exchange.isCurrency()) 4 else 2
        input.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val text = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            val fraction = text.substringAfter('.', "")
            if (fraction.length > decimals) "" else null
        })
    }

    /** The MPP field takes a whole percentage of at most two digits and its "%". */
    fun setUpMppInput(input: EditText) {
        input.filters = arrayOf(InputFilter.LengthFilter(3))
    }

    /** A new entry price clears what the target and stop-loss fields said was wrong with them. */
    fun bindViews(binding: CsIndexOnlyFragmentBinding, disposables: CompositeDisposable) {
        disposables.add(binding.edtEntryPrice.textChanges().skipInitialValue().subscribe {
            binding.edtTargetPrice.error = null
            binding.edtStopLossPrice.error = null
        })
    }

    /** A profit in green, a loss in red. */
    fun formatPnl(value: String, isProfit: Boolean, context: Context): CharSequence = PnlFormatter.colorPnl(value, isProfit)

    fun formatTime(time: Date): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(time)

    /** When the expiry ends: its date (yyyyMMdd) at the market's close, 15:30. */
    fun expiryTime(expiry: Expiry): Long =
        SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).parse("${expiry.expiryDate.value} 15:30")?.time ?: 0L
}
