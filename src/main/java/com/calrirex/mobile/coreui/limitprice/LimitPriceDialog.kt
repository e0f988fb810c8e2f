/*
 * Shows a bottom sheet with a description and Yes/No buttons. The description comes from the
 * "limitpricedescription" argument. Yes calls the listener with true and then dismisses, while No
 * only dismisses, so the caller never receives false. The listener and click subscriptions are
 * released in onDestroyView.
 */
package com.calrirex.mobile.coreui.limitprice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding4.view.clicks
import com.calrirex.mobile.coreui.R
import dagger.android.support.AndroidSupportInjection
import databinding.LimitPriceBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LimitPriceDialog : BottomSheetDialogFragment() {

    private var listener: ((Boolean) -> Unit)? = null
    private val disposables = CompositeDisposable()
    lateinit var binding: LimitPriceBinding

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_limitprice, container, false)
    }

    override fun onDestroyView() {
        // Clearing the listener here means a caller must call setListener again for a new view.
        disposables.clear()
        listener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding must be set before showDescription and bindClicks, because both read it.
        binding = LimitPriceBinding.bind(view)
        showDescription()
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
    }

    fun showDescription() {
        // Missing arguments or a missing key give an empty description.
        val description = arguments?.getString("limitpricedescription").orEmpty()
        binding.tvDescription.text = description
    }

    fun bindClicks() {
        binding.btnYes.clicks()
            .subscribe {
                // The listener is called before dismiss, so it runs while the sheet is still
                // shown.
                listener?.invoke(true)
                dismiss()
            }.also { disposables.add(it) }

        binding.btnNo.clicks()
            .subscribe { dismiss() }
            .also { disposables.add(it) }
    }

    companion object
}
