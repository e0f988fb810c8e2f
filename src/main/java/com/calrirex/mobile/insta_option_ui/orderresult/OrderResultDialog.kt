/*
 * Shows the outcome of an order in a non-cancelable rounded Material alert dialog, driven by an
 * OrderResult passed in the fragment arguments. newInstance stores that result and the callback,
 * and onCreateDialog reads the result back, sets the dark-mode flag, themes the views, then fills
 * text, icon and button visibility from which optional fields are set. Each shown action button
 * reports the result to the callback through a click subscription held in one CompositeDisposable,
 * which onDestroy disposes along with dropping the callback.
 */
package com.calrirex.mobile.insta_option_ui.orderresult

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.calrirex.mobile.insta_option_ui.R
import m50.OrderResultBinding
import theme.orderResultDialogTheme
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class OrderResultDialog : DialogFragment() {

    private var listener: ((OrderResult) -> Unit)? = null
    private var darkMode: Boolean = false

    /**
     * Every optional action shows its button only when set, so the layout hides any action the
     * result leaves null.
     */
    private fun updateVisibilities(viewBind: OrderResultBinding, data: OrderResult) {
        viewBind.btnDone.visibility = if (data.doneAction != null) View.VISIBLE else View.GONE
        viewBind.btnRepeatOrder.visibility = if (data.repeatOrderAction != null) View.VISIBLE else View.GONE
        viewBind.btnRetry.visibility = when {
            data.retryAction != null -> View.VISIBLE
            else -> View.GONE
        }
        viewBind.lblOrderMsg2.visibility = when {
            data.message2 != null -> View.VISIBLE
            else -> View.GONE
        }
        // The second message label is shown when either message2 or errorMessage is set, since
        // onCreateDialog writes both into that same label.
        viewBind.lblOrderMsg2.visibility = when {
            data.message2 != null || data.errorMessage != null -> View.VISIBLE
            else -> View.GONE
        }
        viewBind.imgClose.visibility = when {
            data.errorMessage != null -> View.VISIBLE
            else -> View.GONE
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val context = requireContext()
        val args = arguments ?: Bundle.EMPTY
        val data: OrderResult? = args.getParcelable<OrderResult>("instaorderresult")
        // darkMode must be set here, before applyTheme reads it below; a missing result falls back
        // to the light scheme.
        this.darkMode = data?.isDarkTheme ?: false
        val view = OrderResultBinding.inflate(LayoutInflater.from(context))
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_rounded)
            .setView(view.root)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .show()
        // applyTheme runs even when the result is missing, so the dialog still gets its colors and
        // close icon.
        applyTheme(view)
        if (data != null) {
            updateVisibilities(view, data)
            view.imgOrderStatus.setImageResource(data.icon)
            // A positive message1 is used as a text resource; zero or less falls back to
            // messageoneString.
            if (data.message1 > 0) view.lblOrderMsg.setText(data.message1) else view.lblOrderMsg.setText(data.messageoneString)
            data.message2?.let {
                view.lblOrderMsg2.setText(it)
            }
            // errorMessage is written after message2 into the same label, so if both are set the
            // error text is what shows.
            data.errorMessage?.let {
                view.lblOrderMsg2.setText(it)
            }
            bindButtonLabels(view, data)
            data.repeatOrderAction?.let {
                // Repeat order notifies the callback but leaves the dialog open, while done and
                // retry notify and then dismiss; the callback gets the same OrderResult whichever
                // button is pressed.
                disposables.add(view.btnRepeatOrder.clicks().subscribe {
                    listener?.invoke(data)
                })
            }
            data.doneAction?.let {
                disposables.add(view.btnDone.clicks().subscribe {
                    listener?.invoke(data)
                    dismiss()
                })
            }
            data.retryAction?.let {
                disposables.add(view.btnRetry.clicks().subscribe {
                    listener?.invoke(data)
                    dismiss()
                })
            }
        }
        // The close subscription is added even when the result is missing, but the close icon is
        // only made visible when errorMessage is set.
        disposables.add(view.imgClose.clicks().subscribe {
            dismiss()
        })
        return dialog
    }

    private val disposables = CompositeDisposable()
    override fun onDestroy() {
        listener = null
        disposables.dispose()
        super.onDestroy()
    }

    fun setListener(listener: ((OrderResult) -> Unit)?) {
        this.listener = listener
    }

    /**
     * Reads darkMode, so it depends on onCreateDialog having set it first; each nullable color is
     * applied only when the scheme provides it.
     */
    fun applyTheme(viewBind: OrderResultBinding) {
        val context = viewBind.root.context
        val colorScheme = orderResultDialogTheme(this.darkMode)
        colorScheme.cardBgColor?.let {
            viewBind.cardContainer.setBackgroundColor(resources.getColor(it))
        }
        val closeIcon = colorScheme.closeIcon
        viewBind.imgClose.apply {
            setImageResource(closeIcon.first)
            // The pair's first value is the icon resource and the optional second value is a color
            // resource used as a tint.
            closeIcon.second?.let {
                setColorFilter(ContextCompat.getColor(context, it))
            }
        }
        colorScheme.orderMsgTextColor?.let {
            viewBind.lblOrderMsg.setTextColor(ContextCompat.getColor(context, it))
        }
    }

    private fun bindButtonLabels(viewBind: OrderResultBinding, data: OrderResult) {
        data.repeatOrderAction?.let {
            viewBind.btnRepeatOrder.setText(it)
        }
        data.doneAction?.let {
            viewBind.btnDone.setText(it)
        }
        data.retryAction?.let {
            viewBind.btnRetry.setText(it)
        }
    }

    companion object {
        /**
         * Stores the result under the same key that onCreateDialog reads back, and attaches the
         * callback directly to the new fragment.
         */
        fun newInstance(
            data: OrderResult,
            listener: (OrderResult) -> Unit
        ): OrderResultDialog {
            val arg = Bundle().apply {
                putParcelable("instaorderresult", data)
            }
            val fragment = OrderResultDialog().apply {
                setListener(listener)
                arguments = arg
            }
            return fragment
        }
        
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * All colors are resource ids, and a null entry leaves that view's own styling unchanged.
     */
    data class OrderResultDialogTheme(
        val cardBgColor: Int?,
        val closeIcon: Pair<Int, Int?>,
        val orderMsgTextColor: Int?,
    )
}
