/*
 * Holds every view on the settings page. Each is fetched with requireViewById in a property
 * initializer when bind calls the private constructor, so a layout missing any id fails at once.
 * The fields fall into groups: progress and the menu link; the language and start-up drop-downs;
 * the segment limit texts; the order validity choice; the paired switches; the exchange date rows;
 * the version; and the terms, cache and logout actions. No initializer reads another field, so
 * their order does not matter to construction.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The settings page's views: limits, validity, switches (each with its mirror), drop-downs, exchange versions and actions. */
class FragmentSettingBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Views are looked up from rootView in turn, and the first absent id throws
     * IllegalArgumentException from requireViewById.
     */
    val progressBar: ProgressBar = rootView.requireViewById(R.id.progress_bar)
    val llMenu: LinearLayout = rootView.requireViewById(R.id.ll_menu)
    val tvPrimaryMenu: TextView = rootView.requireViewById(R.id.tv_primary_menu)
    /**
     * The binding only finds the Spinners. Adapters, selections and listeners are not set here.
     */
    val spLanguage: Spinner = rootView.requireViewById(R.id.sp_language)
    val spStartUpScreen: Spinner = rootView.requireViewById(R.id.sp_start_up_screen)
    /**
     * The segment limit texts and the maximum order value are plain TextViews. No formatting or
     * value logic lives in this class.
     */
    val tvCash: TextView = rootView.requireViewById(R.id.tv_cash)
    val tvFno: TextView = rootView.requireViewById(R.id.tv_fno)
    val tvCommodity: TextView = rootView.requireViewById(R.id.tv_commodity)
    val tvCurrencyValue: TextView = rootView.requireViewById(R.id.tv_currency_value)
    val tvMaxOrderValue: TextView = rootView.requireViewById(R.id.tv_max_order_value)
    val txtOrderValidities: TextView = rootView.requireViewById(R.id.txt_order_validities)
    /**
     * The order validity choices are the RadioGroup's child buttons in the layout and are not
     * named here. Read the selection with getCheckedRadioButtonId.
     */
    val rgOrderLife: RadioGroup = rootView.requireViewById(R.id.rg_order_life)
    /**
     * Every switch has a twin whose field ends in Text and whose id ends in _text, and both are
     * typed SwitchCompat. When a setting is renamed or removed, both fields and both ids must
     * change together, or requireViewById throws.
     */
    val swTradeConfirm: SwitchCompat = rootView.requireViewById(R.id.sw_trade_confirm)
    val swTradeConfirmText: SwitchCompat = rootView.requireViewById(R.id.sw_trade_confirm_text)
    val swRetainOrderQuantity: SwitchCompat = rootView.requireViewById(R.id.sw_retain_order_quantity)
    val swRetainOrderQuantityText: SwitchCompat = rootView.requireViewById(R.id.sw_retain_order_quantity_text)
    val swBoConfirmation: SwitchCompat = rootView.requireViewById(R.id.sw_bo_confirmation)
    val swBoConfirmationText: SwitchCompat = rootView.requireViewById(R.id.sw_bo_confirmation_text)
    /**
     * The same pairing applies to the WhatsApp, DP, best price, page help, product ideas and
     * fingerprint switches.
     */
    val swWhatsappAlert: SwitchCompat = rootView.requireViewById(R.id.sw_whatsapp_alert)
    val swWhatsappAlertText: SwitchCompat = rootView.requireViewById(R.id.sw_whatsapp_alert_text)
    val swDpAlert: SwitchCompat = rootView.requireViewById(R.id.sw_dp_alert)
    val swDpAlertText: SwitchCompat = rootView.requireViewById(R.id.sw_dp_alert_text)
    val swBestPriceExecution: SwitchCompat = rootView.requireViewById(R.id.sw_best_price_execution)
    val swBestPriceExecutionText: SwitchCompat = rootView.requireViewById(R.id.sw_best_price_execution_text)
    val swPageHelp: SwitchCompat = rootView.requireViewById(R.id.sw_page_help)
    val swPageHelpText: SwitchCompat = rootView.requireViewById(R.id.sw_page_help_text)
    val swProductIdeas: SwitchCompat = rootView.requireViewById(R.id.sw_product_ideas)
    val swProductIdeasText: SwitchCompat = rootView.requireViewById(R.id.sw_product_ideas_text)
    val swFingerPrint: SwitchCompat = rootView.requireViewById(R.id.sw_finger_print)
    val swFingerPrintText: SwitchCompat = rootView.requireViewById(R.id.sw_finger_print_text)
    /**
     * Each exchange row pairs a label TextView with a Value TextView, for NSE, BSE, MCX and NCDEX
     * in that order.
     */
    val tvNseDate: TextView = rootView.requireViewById(R.id.tv_nse_date)
    val tvNseDateValue: TextView = rootView.requireViewById(R.id.tv_nse_date_value)
    val tvBseDate: TextView = rootView.requireViewById(R.id.tv_bse_date)
    val tvBseDateValue: TextView = rootView.requireViewById(R.id.tv_bse_date_value)
    val tvMcxDate: TextView = rootView.requireViewById(R.id.tv_mcx_date)
    val tvMcxDateValue: TextView = rootView.requireViewById(R.id.tv_mcx_date_value)
    val tvNcdexDate: TextView = rootView.requireViewById(R.id.tv_ncdex_date)
    val tvNcdexDateValue: TextView = rootView.requireViewById(R.id.tv_ncdex_date_value)
    /**
     * Only the version value has a field; a label for it, if present in the layout, is not bound.
     */
    val tvVersionNumberValue: TextView = rootView.requireViewById(R.id.tv_version_number_value)
    val termsCondition: TextView = rootView.requireViewById(R.id.terms_condition)
    /**
     * The clear cache and terms texts are TextViews used as actions, so only View click handling
     * applies to them.
     */
    val tvClearCache: TextView = rootView.requireViewById(R.id.tv_clear_cache)
    val btnLogout: Button = rootView.requireViewById(R.id.btn_logout)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentSettingBinding(view)
    }
}
