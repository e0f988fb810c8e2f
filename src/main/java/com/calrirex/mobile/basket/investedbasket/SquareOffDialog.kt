/*
 * Lets the user pick how many units of a basket to square off, at most the count passed to
 * newInstance, and sends the choice as a SquareOff event. newInstance stores the count in the
 * arguments and makes the dialog non-cancelable; onCreateDialog reads it back, builds the view and
 * subscribes the four buttons. Plus and minus step the number in the quantity field and tint the
 * minus button while it can still lower it. Square-off validates the typed value before emitting
 * it and closing. All subscriptions share one CompositeDisposable, disposed on dismiss.
 */
package com.calrirex.mobile.basket.investedbasket

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import basketui.InvestedBasketUiEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.mobile.R
import databinding.SquareOffDialogBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class SquareOffDialog : DialogFragment() {

    private lateinit var binding: SquareOffDialogBinding
    var resultSubject: PublishSubject<InvestedBasketUiEvent>? = null
        // Made again after a turn of the screen, the dialog sends to the page that holds it.
        get() = field ?: (parentFragment as? InvestedBasketFragment)?.uiEvent

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments give 0, and then validateQty refuses every nonzero quantity and
        // incrementQty refuses every increment.
        val holdingBasket = (arguments ?: Bundle.EMPTY).getInt("holdingbasket")

        binding = SquareOffDialogBinding.inflate(LayoutInflater.from(activity))

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()

        binding.tvSquareoffHoldingCount.text = getString(R.string.app_invested_basket_squareoff_holding_text, holdingBasket)

        disposables.add(
            binding.btnCancel.clicks().subscribe {
                dialog.dismiss()
            }
        )

        disposables.add(
            binding.btnQtyAdd.clicks().subscribe {
                incrementQty(holdingBasket)
            }
        )

        disposables.add(
            binding.btnQtyMinus.clicks().subscribe {
                decrementQty()
            }
        )

        disposables.add(
            binding.btnSquareOff.clicks().subscribe {
                // An empty field counts as 0, which validateQty rejects.
                val qty = if (binding.edtQty.text.toString().trim().isEmpty()) {
                    0
                } else {
                    binding.edtQty.text.toString().trim().toInt()
                }

                // Only a valid quantity is emitted and closes the dialog; otherwise a toast shows
                // and the dialog stays open.
                if (validateQty(qty, holdingBasket)) {
                    resultSubject?.onNext(InvestedBasketUiEvent.SquareOff(qty))
                    dialog.dismiss()
                }
            }
        )

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        disposables.dispose()
        super.onDismiss(dialog)
    }

    private fun decrementQty() {
        // An empty or non-numeric field counts as 0.
        val qty = binding.edtQty.text.toString().trim().toIntOrNull() ?: 0

        when {
            qty == 0 -> {
                binding.btnQtyMinus.colorFilter = null
                Toast.makeText(
                    context,
                    getString(R.string.po_msg_enter_qty),
                    Toast.LENGTH_LONG
                ).show()
            }

            // Since the zero case was handled above, this branch catches 1, so the field never
            // goes below 1 through this button.
            qty <= 1 -> {
                binding.btnQtyMinus.colorFilter = null
                Toast.makeText(
                    context,
                    getString(R.string.app_count_of_invested_baskets_validation_msg),
                    Toast.LENGTH_LONG
                ).show()
            }

            else -> {
                // Stepping from 2 down to 1 clears the tint, because 1 cannot be lowered further.
                if (qty == 2) {
                    binding.btnQtyMinus.colorFilter = null
                }
                binding.edtQty.setText((qty - 1).toString())
            }
        }
    }

    private fun incrementQty(holdingBasket: Int) {
        val qty = binding.edtQty.text.toString().trim().toIntOrNull() ?: 0

        when {
            // The holding limit is checked first, so the 999 cap applies only when holdingBasket
            // is above 999. With holdingBasket 3, a field of 2 becomes 3 and a field of 3 shows
            // the over-limit toast.
            qty >= holdingBasket -> {
                Toast.makeText(context, getString(R.string.app_invested_basket_squareoff_count_greater_text), Toast.LENGTH_LONG).show()
            }
            qty >= 999 -> {
                Toast.makeText(context, getString(R.string.app_count_of_invested_baskets_validation_msg), Toast.LENGTH_LONG).show()
            }
            else -> {
                // The tint marks the minus button as usable once the quantity has risen.
                binding.btnQtyMinus.setColorFilter(resources.getColor(R.color.pumpkin))
                binding.edtQty.setText((qty + 1).toString())
            }
        }
    }

    /**
     * Rejects 0 and anything above holdingBasket, showing the matching toast; for example, 4 with
     * holdingBasket 3 is refused.
     */
    private fun validateQty(qty: Int, holdingBasket: Int): Boolean {
        return when {
            qty == 0 -> {
                Toast.makeText(
                    context,
                    getString(R.string.po_msg_enter_qty),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            qty > holdingBasket -> {
                Toast.makeText(
                    context,
                    getString(R.string.app_invested_basket_squareoff_count_greater_text),
                    Toast.LENGTH_LONG
                ).show()
                false
            }
            else -> true
        }
    }

    companion object {
        fun newInstance(holdingBasket: Int): SquareOffDialog {
            val fragment = SquareOffDialog()
            fragment.setArguments(Bundle().apply { putInt("holdingbasket", holdingBasket) })
            // Not cancelable, so the dialog closes only through its cancel or square-off buttons.
            fragment.setCancelable(false)
            return fragment
        }
    }
}
