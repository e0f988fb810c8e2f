/*
 * Shows a non-cancelable dialog with two choices for the basket number passed through newInstance.
 * Each choice has both a button and a text view, and clicks from the two views are merged into one
 * stream. The add pair publishes Cancel and the delete pair publishes DeleteBasket with the
 * selected number. Both then dismiss, and onDismiss disposes the subscriptions.
 */
package com.calrirex.mobile.placeorder.placeorder.bulkorder

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import io.reactivex.rxkotlin.addTo
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlin.Unit
import pb0.FragmentFundTransferBinding
import zb0.BasketEvent

class AddBasketGroupDialog : DialogFragment() {

    lateinit var binding: FragmentFundTransferBinding
    var events: PublishSubject<BasketEvent>? = null
    private val disposables = CompositeDisposable()

    companion object Factory {
        fun newInstance(selectedBasket: Int) = AddBasketGroupDialog().apply {
            arguments = Bundle().also {
                it.putInt("selectedBasket", selectedBasket)
            }
        }

        private fun onCancelClicked(dialog: AddBasketGroupDialog, it: Unit) {
            dialog.events?.onNext(BasketEvent.Cancel)
            dialog.dismiss()
        }

        private fun onDeleteClicked(dialog: AddBasketGroupDialog, selectedBasket: Int, it: Unit) {
            dialog.events?.onNext(BasketEvent.DeleteBasket(selectedBasket))
            dialog.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle.EMPTY
        // getInt returns 0 when the key is absent, for example when arguments is null and
        // Bundle.EMPTY is used.
        val selectedBasket = args.getInt("selectedBasket")
        binding = FragmentFundTransferBinding.inflate(LayoutInflater.from(activity))
        isCancelable = false
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .show()

        // The merge lets either view run the same handler.
        Observable.merge(binding.btnAdd.clicks(), binding.tvAddBasket.clicks())
            .subscribe { onCancelClicked(this,it) }
            .addTo(disposables)

        Observable.merge(binding.btnDelete.clicks(), binding.tvDeleteBasket.clicks())
            .subscribe { onDeleteClicked(this, selectedBasket, it) }
            .addTo(disposables)
        return builder
    }

    override fun onDismiss(dialog: DialogInterface) {
        // dispose, unlike clear, leaves the composite unusable: anything added to it later is
        // disposed at once.
        disposables.dispose()
        super.onDismiss(dialog)
    }

}
