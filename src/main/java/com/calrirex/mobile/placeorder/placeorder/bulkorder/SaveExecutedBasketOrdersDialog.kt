/*
 * Shows a non-cancelable yes/no dialog about saving executed basket orders, publishing Save or
 * SkipSave through events and dismissing either way. onCreateDialog inflates the binding,
 * subscribes the button clicks and only then builds the dialog. onDestroyView clears those
 * subscriptions.
 */
package com.calrirex.mobile.placeorder.placeorder.bulkorder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import kotlin.Unit
import pb0.DialogSaveExecutedBasketOrdersBinding
import zb0.BasketEvent

class SaveExecutedBasketOrdersDialog : DialogFragment() {

    lateinit var binding: DialogSaveExecutedBasketOrdersBinding
    var events: PublishSubject<BasketEvent>? = null
    private val disposables = CompositeDisposable()

    companion object Factory {
        fun newInstance() = SaveExecutedBasketOrdersDialog().apply {
            arguments = Bundle()
        }

        private fun onNoClicked(dialog: SaveExecutedBasketOrdersDialog, event: Unit) {
            dialog.events?.onNext(BasketEvent.SkipSave)
            dialog.dismiss()

        }

        // Yes dismisses before emitting Save. No emits SkipSave first and then dismisses.
        private fun onYesClicked(dialog: SaveExecutedBasketOrdersDialog, event: Unit) {
            dialog.dismiss()
            dialog.events?.onNext(BasketEvent.Save)
        }

    }

    /**
     * The binding must already be inflated, so this runs after the inflate in onCreateDialog.
     */
    private fun subscribeClicks() {
        with(binding) {
            disposables.add(btnNo.clicks()
                .subscribe { onNoClicked(this@SaveExecutedBasketOrdersDialog, it) })

            disposables.add(btnYes.clicks()
                .subscribe { onYesClicked(this@SaveExecutedBasketOrdersDialog, it) })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSaveExecutedBasketOrdersBinding.inflate(LayoutInflater.from(requireContext()))
        subscribeClicks()
        isCancelable = false
        // create() is used rather than show() because DialogFragment shows the returned dialog
        // itself.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        // clear, unlike dispose, keeps the composite usable for subscriptions added when the
        // dialog is created again.
        disposables.clear()
        super.onDestroyView()
    }


}
