/*
 * Shows a non-cancelable activation prompt whose buttons report back through a subject the caller
 * supplies. onCreateDialog inflates the custom view and subscribes to clicks on its cancel,
 * activate and close views. It keeps each subscription in one CompositeDisposable, which onDestroy
 * releases. Only the activate view emits an event, FreeOptionsPotDetailEvent.ActivateOption,
 * before dismissing; the other two only dismiss.
 */
package com.calrirex.mobile.insta_option_ui.dabbler.activateoption

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calrirex.mobile.insta_option_ui.R
import databinding.ExchangeItem
import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxbinding3.view.clicks

/**
 * Dialog that lets the user activate options.
 */
class ActivateOptionsDialog(val publishSubject: PublishSubject<FreeOptionsPotDetailEvent> = PublishSubject.create()) : DialogFragment() {

    /**
     * Holds the three click subscriptions made in onCreateDialog so they can be disposed together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance(publishSubject: PublishSubject<FreeOptionsPotDetailEvent>) =
            ActivateOptionsDialog(publishSubject)
    }


    /** Function to handle cancel button press */
    private fun onCancelClicked(it: Unit) {
        dismiss()
    }

    /** Function to handle activate button press */
    private fun onActivateClicked(it: Unit) {
        publishSubject.onNext(FreeOptionsPotDetailEvent.ActivateOption)
        dismiss()
    }


    /** Function to handle close icon press */
    private fun onCloseClicked(it: Unit) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val inflater = LayoutInflater.from(context)
        val binding = ExchangeItem.inflate(inflater)
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(binding.root)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()
        // DialogFragment applies its own isCancelable to the dialog, so this must be false as
        // well; with both false, back presses and outside taps are ignored and only the three
        // views close the dialog.
        isCancelable = false

        //Handle click listeners of dialog views
        val dispBack = binding.btnCancel.clicks()
            .subscribe { onCancelClicked(it) }
        disposables.add(dispBack)

        val dispApple = binding.btnActivate.clicks()
            .subscribe { onActivateClicked(it) }
        disposables.add(dispApple)

        val dispClose = binding.imgClose.clicks()
            .subscribe { onCloseClicked(it) }
        disposables.add(dispClose)
        return dialog
    }

    override fun onDestroy() {
        // Disposing here stops clicks from reaching the handlers after the fragment is destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
