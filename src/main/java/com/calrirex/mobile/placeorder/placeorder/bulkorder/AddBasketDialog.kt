/*
 * Shows a non-cancelable dialog where the user types a basket name, either to create a basket or
 * to rename an existing group. newInstance stores the action and the existing group in the
 * arguments, and onCreateDialog reads them back and fills the field with the current name. It then
 * wires three Rx streams: text changes turn the create button on or off, a create click sends the
 * trimmed name to onGroupNameSubmitted, and cancel closes the dialog. Callers get results only
 * through the events subject.
 */
package com.calrirex.mobile.placeorder.placeorder.bulkorder

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import io.reactivex.rxkotlin.addTo
import com.calrirex.mobile.placeorder.R
import com.calrirex.mobile.placeorder.placeorder.UpdateBasketGroup
import kotlin.text.trim
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import kotlin.Unit
import pb0.DialogAddBasketBinding
import zb0.BasketEvent

class AddBasketDialog : DialogFragment() {

    lateinit var binding: DialogAddBasketBinding
    /**
     * Every emission goes through ?., so if no subject is assigned, submitting still dismisses the
     * dialog but nothing is published.
     */
    var events: PublishSubject<BasketEvent>? = null

    private val disposables = CompositeDisposable()

    companion object Factory {
        // A name is valid if it has 3 to 10 characters after trimming: "  ab  " becomes 2 and
        // disables the button, while "basket" is 6 and enables it.
        private fun isValidName(value: CharSequence): Boolean {
            val trimmedValue = value.trim()
            return trimmedValue.length in 3..10
        }

        private fun updateCreateButton(dialog: AddBasketDialog, isEnabled: Boolean) {
            dialog.binding.btnCreate.isEnabled = isEnabled
        }

        // The click's Unit is ignored, and the field is read at the moment of the click.
        private fun getEnteredName(dialog: AddBasketDialog, event: Unit): String {
            return dialog.enteredName
        }

        // Any action other than exactly "Create", null included, is handled as a rename.
        private fun onGroupNameSubmitted(action: String?, dialog: AddBasketDialog, bundleName: UpdateBasketGroup?, newName: String) {
            if (action == "Create") {
                dialog.events?.onNext(BasketEvent.AddBasket(newName))
                dialog.dismiss()
            } else {
                // If the group is null, any entered name counts as different, so the update is
                // sent.
                if (dialog.enteredName != bundleName?.name) {
                    // A missing group falls back to id 0.
                    val newBasketGroup = UpdateBasketGroup(bundleName?.id ?: 0, newName, 0)
                    dialog.events?.onNext(BasketEvent.UpdateBasket(newBasketGroup))
                    dialog.dismiss()
                } else {
                    // Renaming to the current name is rejected
                    dialog.binding.tvError.text = dialog.getString(R.string.bb_alert_name_cannot_be_same)
                    dialog.binding.tvError.visibility = View.VISIBLE
                }
            }
        }

        private fun onCancelClicked(dialog: AddBasketDialog, event: Unit) {
            dialog.dismiss()
        }

        // The keys "action" and "name" must match the ones onCreateDialog reads.
        fun newInstance(actionName: String, group: UpdateBasketGroup?) = AddBasketDialog().apply {
            arguments = Bundle().also {
                it.putString("action", actionName)
                it.putParcelable("name", group)
            }
        }
    }

    /**
     * Because the text is trimmed, " a " and "a" are equal in the same-name check.
     */
    private val enteredName: String
        get() = binding.editText.text.toString().trim()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle.EMPTY
        val bundleName: UpdateBasketGroup? =
            args.getParcelable("name")
        val action: String? =
            args.getString("action")
        binding = DialogAddBasketBinding.inflate(LayoutInflater.from(activity))

        // Back presses and outside taps don't close the dialog, so only the two buttons can end
        // it.
        isCancelable = false
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .show()

        // textChanges emits the current text as soon as it is subscribed, so the prefilled name
        // sets the button state before the user types.
        binding.editText.setText(bundleName?.name ?: "")

        binding.editText.textChanges()
            .map { isValidName(it) }
            .subscribe { isEnabled -> updateCreateButton(this, isEnabled) }
            .addTo(disposables)

        binding.btnCreate.clicks()
            .map { getEnteredName(this, it) }
            .subscribe { groupName -> onGroupNameSubmitted(action, this, bundleName, groupName) }
            .addTo(disposables)

        binding.btnCancel.clicks()
            .subscribe { onCancelClicked(this, it) }
            .addTo(disposables)

        return builder
    }

}
