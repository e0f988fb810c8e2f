/*
 * Exposes the brokerage-scheme sheet's text fields and row containers as public fields. They are
 * filled by id lookups that run in declaration order when the object is built. Through @JvmField,
 * Java callers reach them as plain fields, and through @JvmStatic they call bind as a static
 * method. The constructor is public, so bind only wraps the root and adds no checks of its own.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout ekyc_scheme_brokerage_sheet that the code reads, found by id. */
class EkycSchemeBrokerageSheetBinding(private val rootView: View) : ViewBinding {
    /**
     * Each lookup result goes into a non-null field, so an id absent from the layout makes
     * construction throw instead of leaving a null. The cast to each typed field fails in the same
     * way if the view has a different class.
     */
    @JvmField val closeButton: View = rootView.findViewById(R.id.close_button)
    @JvmField val deliveryText: TextView = rootView.findViewById(R.id.delivery_text)
    @JvmField val intradayText: TextView = rootView.findViewById(R.id.intraday_text)
    @JvmField val futureText: TextView = rootView.findViewById(R.id.future_text)
    @JvmField val optionText: TextView = rootView.findViewById(R.id.option_text)
    @JvmField val currencyFutureText: TextView = rootView.findViewById(R.id.currency_future_text)
    @JvmField val currencyOptionText: TextView = rootView.findViewById(R.id.currency_option_text)
    @JvmField val mfBuyText: TextView = rootView.findViewById(R.id.mf_buy_text)
    @JvmField val mfSellText: TextView = rootView.findViewById(R.id.mf_sell_text)
    @JvmField val sipDeliveryText: TextView = rootView.findViewById(R.id.sip_delivery_text)
    @JvmField val sipFutureText: TextView = rootView.findViewById(R.id.sip_future_text)
    @JvmField val sipOptionText: TextView = rootView.findViewById(R.id.sip_option_text)
    @JvmField val currencyTitle: TextView = rootView.findViewById(R.id.currency_title)
    /**
     * The row containers are typed only as View, so only View members are available on them
     * without a further cast.
     */
    @JvmField val ekycSchemeMfBuyLyt: View = rootView.findViewById(R.id.ekyc_scheme_mf_buy_lyt)
    @JvmField val ekycSchemeMfSellLyt: View = rootView.findViewById(R.id.ekyc_scheme_mf_sell_lyt)
    @JvmField val ekycSchemeCurrencyOptionLyt: View = rootView.findViewById(R.id.ekyc_scheme_currency_option_lyt)
    @JvmField val ekycCommodityDelFutureLyt: View = rootView.findViewById(R.id.ekyc_commodity_del_future_lyt)
    @JvmField val ekycSchemeCommodityDeliveryOptionLyt: View = rootView.findViewById(R.id.ekyc_scheme_commodity_delivery_option_lyt)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): EkycSchemeBrokerageSheetBinding = EkycSchemeBrokerageSheetBinding(root)
    }
}
