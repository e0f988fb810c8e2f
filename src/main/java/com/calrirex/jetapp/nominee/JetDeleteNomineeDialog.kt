/*
 * Asks the user to confirm deleting one nominee and reports the answer as an OtherDetailsAction on
 * a PublishSubject passed in by the caller. The caller must call setup before any button is
 * tapped, because both click handlers read the lateinit subject and confirmDelete also reads
 * nomineeToDelete. onViewCreated binds the layout and wires both buttons through RxBinding, and
 * those subscriptions are held in disposables until onDestroy.
 */
package com.calrirex.jetapp.nominee

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import databinding.DialogJetDeleteNomineeBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks

class JetDeleteNomineeDialog : DialogFragment() {

    private val viewCache = mutableMapOf<Int, View>()
    lateinit var binding: DialogJetDeleteNomineeBinding
    lateinit var subject: PublishSubject<OtherDetailsAction>
    lateinit var nomineeToDelete: String
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isCancelable = true
        return inflater.inflate(R.layout.dialog_jet_delete_nominee, container, false)
    }

    override fun onDestroy() {
        // Subscriptions are disposed when the fragment is destroyed, not when its view is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialogJetDeleteNomineeBinding.bind(view)
        // Touches outside the dialog cancel it, which matches isCancelable set in onCreateView,
        // and the window background is made transparent.
        dialog?.run {
            setCanceledOnTouchOutside(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        bindClickListeners()
    }

    /**
     * No emits Dismiss and Yes emits DeleteNominee. Both then dismiss the dialog, so each tap
     * sends one action to the subject.
     */
    fun bindClickListeners() {
        binding.btnNo.clicks()
            .subscribe {
                subject.onNext(OtherDetailsAction.Dismiss)
                dialog?.dismiss()
            }
            .addTo(disposables)

        binding.btnYes.clicks()
            .subscribe { confirmDelete() }
            .addTo(disposables)
    }

    fun confirmDelete() {
        subject.onNext(OtherDetailsAction.DeleteNominee(nomineeToDelete))
        dialog?.dismiss()
    }

    fun setup(
        subject: PublishSubject<OtherDetailsAction>,
        nomineeToDelete: String
    ) {
        this.subject = subject
        this.nomineeToDelete = nomineeToDelete
    }

    private fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
