/*
 * Shows a non-cancelable Material dialog with the result of an exit order. A true status gives a
 * green background, a trophy badge and the formatted amount at 40sp; false gives red, a
 * bounce-back image and a loss message at 24sp. newInstance puts the status and amount in the
 * arguments Bundle but gives the navigator straight to a field. onCreateDialog reads the
 * arguments, binds the layout and subscribes to clicks on the cancel image and the Explore button.
 * Those subscriptions live in a CompositeDisposable that onDestroy disposes.
 */
package com.calrirex.mobile.insta_option_ui.orderresult

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.mobile.insta_option_ui.R
import databinding.DialogExitOrderResultBinding
import dagger.Lazy
import m60.PnlFormatter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import screen.ScreenNavigator

/**
 * Dialog that displays order result for exit order
 */
class ExitOrderResultDialog : DialogFragment() {
    /**
     * Held only in this field, never in the arguments, so an instance the system recreates from
     * saved state has a null navigator and Explore then only dismisses.
     */
    private var navigator: Lazy<ScreenNavigator>? = null
    /**
     * Holds both click subscriptions from onCreateDialog until onDestroy disposes them.
     */
    private val disposables = CompositeDisposable()
    private val viewCache = mutableMapOf<Int, View>()
    companion object {

        /**
         * Creates a new instance carrying the result flag, amount, title and message.
         */
        fun newInstance(
            instaordersuccess: Boolean,
            amount: Double,
            title: String,
            message: String,
            navigator: Lazy<ScreenNavigator>?
        ): ExitOrderResultDialog {
            val args = Bundle()
            args.putBoolean("instaorderresult", instaordersuccess)
            args.putDouble("amount", amount)
            args.putString("title", title)
            args.putString("message", message)

            val fragment = ExitOrderResultDialog()
            fragment.setNavigator(navigator)
            fragment.arguments = args
            return fragment
        }
    }

    fun setNavigator(navigator: Lazy<ScreenNavigator>?) {
        this.navigator = navigator
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Builds the result dialog from the fragment arguments.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // If there are no arguments, the empty Bundle gives status false and amount 0.0, so the
        // bounce-back layout is shown.
        val args = arguments ?: Bundle.EMPTY
        val status = args.getBoolean("instaorderresult")
        val amount = args.getDouble("amount")
        val title = args.getString("title", "")
        val message = args.getString("message", "")
        val binding: DialogExitOrderResultBinding = DialogExitOrderResultBinding.inflate(LayoutInflater.from(context))
        val alertDialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(binding.root)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .show()

        binding.viewBackground.setBackground(
            if (status)
                ContextCompat.getDrawable(context, R.drawable.ic_bg_curve_green)
            else
                ContextCompat.getDrawable(context, R.drawable.ic_bg_curve_red)
            )
        binding.imgExitResult.setImageResource(if (status) R.drawable.ic_exit_success else R.drawable.ic_exit_bounce_back)
        binding.imgResultBadge.setImageResource(if (status) R.drawable.ic_trophy else R.drawable.ic_thumbs_up)
        val imgExitCancel = binding.imgExitCancel

        // clicks() emits Unit for each tap; the subscription is added to disposables so it does
        // not outlive the fragment.
        val cancelDisposable = imgExitCancel.clicks().subscribe { onCancelClicked(it) }
        disposables.add(cancelDisposable)

        binding.btnExplore.setText(getString(if (status) R.string.btn_explore_more else R.string.btn_explore_other))
        binding.txtResultAmount.setText(
            if (status) PnlFormatter.format(amount).toString() else getString(R.string.confirm_exit_bounce_back)
        )
        binding.txtResultAmount.setTextColor(ContextCompat.getColor(context, if(status) R.color._green else R.color._red))
        if (status) {
            binding.txtResultAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0f)
        } else {
            binding.txtResultAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
        }
        // On failure the loss string gets the formatted amount and is parsed as HTML, so markup in
        // the resource is rendered.
        binding.txtResultMessage.setText(if (status) getString(R.string.option_pot_profit_text) else Html.fromHtml(
            getString(R.string.option_pot_loss_text, PnlFormatter.format(amount)))
        )
        val btnExplore = binding.btnExplore

        val exploreDisposable =
            btnExplore.clicks().subscribe{ onExploreClicked(it) }

        disposables.add(exploreDisposable)

        return alertDialog
    }

    override fun onDestroy() {
        // Disposing before super stops click callbacks from reaching a fragment that is being
        // destroyed; the composite cannot be reused afterward.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    private fun onCancelClicked(unit: Unit) {
        dismiss()
    }

    /**
     * Dismisses first and then resolves the Lazy navigator only on this tap; with no navigator the
     * dialog just closes.
     */
    private fun onExploreClicked(unit: Unit) {
        dismiss()
        val navigator: ScreenNavigator? = this.navigator?.get()
        navigator?.navigateTo("instaoptiondashboard", false)
    }
}
