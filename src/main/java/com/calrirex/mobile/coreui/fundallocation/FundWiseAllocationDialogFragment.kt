/*
 * Shows a Yes/No dialog whose answer is sent to the allocation repository, then reacts to the
 * resulting UI state. onCreateDialog inflates the binding and wires the buttons before building
 * the dialog. Both button streams are merged, and each tap is switched into a repository request.
 * An error state dismisses the dialog and shows an error message. A success state sends a done
 * event to the optional subject, shows the message, clears the repository cache and dismisses. The
 * caller sets the subject through setPublishSubject; it and the subscriptions are dropped in
 * onDestroyView.
 */
package com.calrirex.mobile.coreui.fundallocation

import allocation.FundAllocationRepository
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding4.view.clicks
import dagger.android.support.DaggerDialogFragment
import databinding.FundWiseAllocationBinding
import errors.ErrorMapper
import events.AllocationEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import messages.DialogHelper
import schedulers.RxSchedulers
import uistate.UiState

class FundWiseAllocationDialogFragment : DaggerDialogFragment() {

    /**
     * Optional receiver of the done event; while it is null, success is still shown but no event
     * is sent.
     */
    private var eventSubject: PublishSubject<AllocationEvent>? = null
    private lateinit var binding: FundWiseAllocationBinding
    @Inject
    lateinit var repository: FundAllocationRepository
    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FundWiseAllocationBinding.inflate(LayoutInflater.from(requireContext()))
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
        dialogBuilder.setView(binding.root)
        // bindButtons reads binding, so it must run after the inflate above.
        bindButtons()
        return dialogBuilder.create()
    }

    fun bindButtons() {
        // No emits false and Yes emits true; the answer is sent to the repository
        val btnNoEmission =
            binding.btnNo.clicks().map { false }
        val btnYesEmission =
            binding.btnYes.clicks().map { true }

        // switchMap drops the earlier request when the user taps again before it finishes, so only
        // the latest answer's states reach subscribe.
        Observable.merge(btnNoEmission, btnYesEmission)
            .switchMap { isYesBtn ->
                repository.allocate(isYesBtn)
                    .compose(RxSchedulers.applySchedulers())
            }.subscribe { uiState ->
                if (uiState is UiState.ErrorState) {
                    val error = ErrorMapper.map(uiState.error)
                    dismiss()
                    // A null mapped message is shown as an empty string.
                    DialogHelper.showError(requireActivity(), error.message() ?: "")
                }

                if (uiState is UiState.SuccessState) {
                    val message = uiState.message
                    // Order on success: notify the listener, show the message, clear the cache,
                    // then dismiss.
                    eventSubject?.onNext(AllocationEvent.AllocationEventDone)
                    DialogHelper.showSuccess(requireActivity(), message)
                    repository.clearCache()
                    dismiss()
                }
            }.addTo(disposables)
    }

    fun setPublishSubject(publishSubject: PublishSubject<AllocationEvent>) {
        eventSubject = publishSubject
    }

    override fun onDestroyView() {
        eventSubject = null
        // clear() keeps the container usable, so a later bindButtons call can add to it again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object
}
