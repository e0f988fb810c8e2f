/*
 * Shows a non-cancelable result dialog after a mutual fund order is placed. It displays the order
 * number taken from the "MFOrderId" argument and offers two buttons, each of which dismisses the
 * dialog and routes either to fund search or to the order book. Injection happens in onAttach, the
 * binding is inflated in onCreateDialog before setupViews reads it, and the click subscriptions
 * are cleared in onDestroyView.
 */
package com.calrirex.mobile.mutualfund.transactions.orderresult

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.mutualfund.R
import dagger.android.support.AndroidSupportInjection
import databinding.MovingAverageBinding
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ordernavigation.MFOrderNavigator

class MFOrderResultFragment : DialogFragment() {

    @Inject
    lateinit var navigator: MFOrderNavigator
    lateinit var binding: MovingAverageBinding
    private val disposables = CompositeDisposable()

    companion object {}

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach ensures navigator is set before any later lifecycle step
        // or click handler reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = MovingAverageBinding.inflate(LayoutInflater.from(requireContext()))
        // With this set, a back press or an outside tap does not close the dialog, so only the two
        // buttons close it.
        isCancelable = false
        setupViews()
        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).create()
    }

    fun setupViews() {
        // A missing bundle yields null and a missing key yields "", and both skip the label so the
        // layout's own text stays.
        val orderId = arguments?.getString("MFOrderId", "")
        if (!orderId.isNullOrEmpty()) {
            binding.tvOrderNo.text = getString(R.string.mf_lbl_order_no, orderId)
        }

        disposables.add(
            binding.btnPlaceAnother.clicks().subscribe { onPlaceAnotherClicked(it) })
        disposables.add(
            binding.btnViewStatus.clicks().subscribe { onViewStatusClicked(it) })
    }

    private fun onPlaceAnotherClicked(unit: Unit) {
        // Dismissing first closes the dialog before the navigator changes screens.
        dismiss()
        navigator.navigateToMFSearch()
    }

    private fun onViewStatusClicked(unit: Unit) {
        dismiss()
        navigator.navigateToMFOrderBook()
    }

    override fun onDestroyView() {
        // clear() keeps the CompositeDisposable usable, so a recreated dialog can add new
        // subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }
}
