/*
 * Shows a yes/no confirmation dialog, or a single-button error notice, whose text and Yes action
 * depend on the tag given to setDialogData. setDialogData must run before the view is created,
 * because onViewCreated calls setupButtons, which reads tag and message right away. For a tag
 * matching one of the CmrCopyType ids, Yes pushes the matching OtherDetailsAction onto the
 * caller's subject and dismisses. Any other tag finishes the host activity instead. Click
 * subscriptions are collected in one CompositeDisposable that is disposed in onDestroy.
 */
package com.calrirex.jetapp

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.calrirex.ekycexpress.R

import io.reactivex.rxkotlin.addTo

import cs.CmrCopyType

import en.OtherDetailsAction

import io.reactivex.subjects.PublishSubject

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

import xl.FragmentJetExitDialogBinding

class JetExitDialog : DialogFragment() {
    lateinit var binding: FragmentJetExitDialogBinding
    /**
     * Holds every click subscription made in setupButtons so they can all be dropped together in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Replaced by the caller's subject in setDialogData. The default instance is private, so
     * nothing outside can observe what is emitted on it.
     */
    private var subject: PublishSubject<OtherDetailsAction> = PublishSubject.create()
    private var tag: String = ""
    private var message: String = ""

    fun setDialogData(
        subject: PublishSubject<OtherDetailsAction>,
        tag: String,
        message: String = ""
    ) {
        this.subject = subject
        this.tag = tag
        this.message = message
    }

    private fun setupButtons() {

        // The "Error" tag uses the supplied message and a lone OK button that only dismisses, so
        // handleClick is never reached for it.
        if (tag == "Error") {
            binding.tvMessage.text = message
            binding.btnNo.visibility = View.GONE
            binding.btnYes.text = "OK"
            binding.btnYes.clicks().subscribe {
                dialog?.dismiss()
            }.addTo(disposables)
            return
        }
        // Every tag except "Error" and "Exit" gets the delete wording, including all of the
        // CmrCopyType ids.
        if (tag == "Exit")
            binding.tvMessage.text = getString(R.string.ekyc_jet_exit_lbl)
        else
            binding.tvMessage.text = getString(R.string.ekyc_jet_delete_lbl)

        binding.btnNo.clicks().subscribe {
            dialog?.dismiss()
        }.addTo(disposables)

        binding.btnYes.clicks().subscribe {
            handleClick()
        }.addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = false
        return inflater.inflate(R.layout.fragment_jet_exit_dialog, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJetExitDialogBinding.bind(view)

        // The transparent window background lets the layout's own drawing show in place of the
        // default dialog frame.
        dialog?.run {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setupButtons()

    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * Maps the tag to an action by comparing it against each CmrCopyType id in turn. For example,
     * a tag equal to CmrCopyType.BANK.id emits OtherDetailsAction.Bank and dismisses. A tag
     * matching no id, such as "Exit" unless it equals one of them, ends the whole activity.
     */
    private fun handleClick() {

        if (tag == CmrCopyType.PAN.id) {
            subject.onNext(OtherDetailsAction.Pan)
            dialog?.dismiss()
        } else if (tag == CmrCopyType.BANK.id) {
            subject.onNext(OtherDetailsAction.Bank)
            dialog?.dismiss()
        } else if (tag == CmrCopyType.UPLOAD_PHOTO.id) {
            subject.onNext(OtherDetailsAction.UploadPhoto)
            dialog?.dismiss()
        } else if (tag == CmrCopyType.SIGNATURE.id) {
            subject.onNext(OtherDetailsAction.Signature)
            dialog?.dismiss()
        } else if (tag == CmrCopyType.INCOME_PROOF.id) {
            subject.onNext(OtherDetailsAction.IncomeProof)
            dialog?.dismiss()
        } else if (tag == CmrCopyType.AADHAR_FRONT.id) {
            subject.onNext(OtherDetailsAction.AadharFront)
            dialog?.dismiss()
        } else if (tag ==  CmrCopyType.AADHAR_BACK.id) {
            subject.onNext(OtherDetailsAction.AadharBack)
            dialog?.dismiss()
        } else if (tag ==  CmrCopyType.CMR_COPY.id) {
            subject.onNext(OtherDetailsAction.CmrCopy)
            dialog?.dismiss()
        } else if (tag ==  CmrCopyType.NOMINEE.id) {
            subject.onNext(OtherDetailsAction.Nominee())
            dialog?.dismiss()
        } else {
            requireActivity().finish()
        }
    }

}
