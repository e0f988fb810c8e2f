/*
 * Shows a correspondence address and a permanent address in a cancellable dialog. It closes
 * through OK, back, or a touch outside. setAddresses must be called before the view is created.
 * The strings are not saved with the instance state, so a recreated dialog shows empty text. The
 * OK click stream is held in a CompositeDisposable that is cleared with each view and disposed
 * with the fragment.
 */
package com.calrirex.jetapp.verifypan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import databinding.JetShowKraAddressBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxbinding3.view.clicks

class JetShowKraAddressDialog : DialogFragment() {

    lateinit var binding: JetShowKraAddressBinding
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var corrAddress: String = ""
    private var permAddress: String = ""

    fun setAddresses(corrAdd: String, permAdd: String) {
        this.corrAddress = corrAdd
        this.permAddress = permAdd
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        this.setCancelable(true)
        return inflater.inflate(R.layout.dialog_show_kra_address, container, false)
    }

    override fun onDestroy() {
        // Disposing makes the container reject later additions, so it happens only here, once the
        // fragment itself is finished.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = JetShowKraAddressBinding.bind(view)
        this.dialog?.let {
            with(it) {
                this.setCanceledOnTouchOutside(true)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        populateAddresses()
    }

    private fun populateAddresses() {
        binding.tvCorrAddress.text = this.corrAddress
        binding.tvPermAddress.text = this.permAddress

        // A new subscription is made on every onViewCreated. Clearing in onDestroyView stops the
        // subscriptions of earlier views from piling up.
        binding.btnOk.clicks().subscribe {
            dialog?.dismiss()
        }.addTo(disposables)
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    fun clearViewCache() {
        this.viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose(), so that the same container can hold the next view's
        // subscription.
        disposables.clear()
        this.clearViewCache()
    }
}
