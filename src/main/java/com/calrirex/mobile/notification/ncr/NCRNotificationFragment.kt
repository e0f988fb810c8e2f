/*
 * Shows a dialog that cannot be cancelled, with a recommendation for either an equity or a mutual
 * fund, built entirely from fragment arguments. A boolean argument picks the kind, and the message
 * argument is JSON that Gson parses into EquityDetails or MutualFundDetails. The close button only
 * dismisses. The buy button first opens the deeplink argument through UrlNavigator and then
 * dismisses. Click subscriptions are collected in a CompositeDisposable that is cleared when the
 * view is destroyed.
 */
package com.calrirex.mobile.notification.ncr

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.calrirex.mobile.R
import databinding.DialogNcrNotificationBinding
import javax.inject.Inject
import links.UrlUtils
import navigation.UrlNavigator
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding3.view.clicks
import ncrdata.EquityDetails
import ncrdata.MutualFundDetails

class NCRNotificationFragment : DialogFragment() {

    lateinit var binding: DialogNcrNotificationBinding

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var urlNavigator: UrlNavigator

    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so gson and urlNavigator are set before
        // onCreateDialog calls bindContent.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The content is inflated here rather than in onCreateView, because the dialog receives
        // its layout through setView.
        binding = DialogNcrNotificationBinding.inflate(LayoutInflater.from(requireContext()))
        bindContent()
        // With isCancelable false, back presses and outside taps do nothing, so the dialog closes
        // only through the close or buy button.
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    fun bindContent() {
        // If there are no arguments, or the key is absent, the dialog falls back to the equity
        // layout.
        val isEquity =
            arguments?.getBoolean("NCRData", true) ?: true
        val ncrMessage =
            arguments?.getString("NCRMessage", "") ?: ""
        val ncrTitle =
            arguments?.getString("NCRTitle", "") ?: ""
        // The label resource is chosen from the same flag that picks the layout and the JSON type.
        val button = if (isEquity) {
            R.string.app_button_label_buy_now
        } else {
            R.string.app_menu_label_invest_now
        }

        binding.apply {
            tvTitle.setText(ncrTitle)
            btnBuy.setText(button)
            // tvSymbolName is visible only for mutual funds and lyEquity only for equities, so
            // exactly one of them shows.
            tvSymbolName.isVisible = !isEquity
            lyEquity.isVisible = isEquity
        }

        if (isEquity) {
            val equityDetails = gson.fromJson(ncrMessage, EquityDetails::class.java)
            // The action is compared without regard to case, so "buy" and "Buy" both count. Any
            // other value hides both action labels.
            binding.txtActionBuy.isVisible = equityDetails.action.equals("BUY", true)
            binding.txtActionSell.isVisible = equityDetails.action.equals("SELL", true)
            binding.tvPrimary.text = equityDetails.symbol

            binding.tvSecondary.text = equityDetails.priceInfo
            // orEmpty turns a missing price into an empty string for the row.
            binding.lvFirst.setData(
                R.string.app_lbl_target_price,
                equityDetails.targetPrice.orEmpty()
            )
            binding.lvSecond.setData(
                R.string.app_lbl_stop_loss,
                equityDetails.stopLossPrice.orEmpty()
            )
        } else {
            // The same two rows, lvFirst and lvSecond, are reused for mutual funds with different
            // labels.
            val mfDetails = gson.fromJson(ncrMessage, MutualFundDetails::class.java)
            binding.tvSymbolName.text = mfDetails.schemeName
            binding.lvFirst.setData(
                R.string.label_notification_ncr_current_nav,
                mfDetails.nav.orEmpty()
            )
            binding.lvSecond.setData(
                R.string.mf_lbl_one_y_returns,
                mfDetails.returns.orEmpty()
            )
        }
        val closedClicks = binding.btnClosed.clicks().subscribe {
            dismiss()
        }
        closedClicks.addTo(disposables)
        val buyClicks = binding.btnBuy.clicks().subscribe {
            val deeplink = arguments?.getString("NCRDeepLink", "") ?: ""
            if (UrlUtils.isWebUrl(deeplink)) {
                urlNavigator.openUrl(deeplink)
            } else if (UrlUtils.isAppLink(deeplink)) {
                urlNavigator.openUri(Uri.parse(deeplink))
            } else {
                urlNavigator.openUri(Uri.parse("mosl://investor.app/$deeplink"))
            }
            dismiss()
        }
        buyClicks.addTo(disposables)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so the subscriptions from a later
        // onCreateDialog can still be added to it.
        disposables.clear()
        super.onDestroyView()
    }

    companion object
}
