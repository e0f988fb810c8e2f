/*
 * Dialog that lists orders and asks the user to confirm an exit or cancel a trade for one order
 * id. newInstance puts the orders, flags and id in the arguments bundle and sets the event subject
 * directly on the instance. onCreateDialog reads those arguments, shows the dialog, then fills the
 * list and binds the buttons. The action button sends a Confirm or Cancel event carrying the order
 * id to the subject, then dismisses. Click subscriptions are collected in disposables and released
 * in onDestroy.
 */
package com.calrirex.mobile.insta_option_ui.confirmexit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.mobile.insta_option_ui.R
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderData
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import com.calrirex.trading.core.trade.OrderAction
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import l40.OrderItem
import m50.ConfirmExitBinding
import tradelist.UiEvent.ViewEvent as OrderEvent

class ConfirmExitDialog : DialogFragment() {
    private val disposables = CompositeDisposable()
    lateinit var binding: ConfirmExitBinding
    /**
     * Receives Confirm or Cancel events; set only by newInstance, not stored in the arguments.
     * While it is null, a button click only dismisses.
     */
    var uiEventSubject: PublishSubject<in OrderEvent>? = null
    lateinit var section: Section

    private fun mapOrderStatus(
        list: List<OrderData>,
        isCrossAction: Boolean,
    ): List<OrderData> {
        // With isCrossAction, each order is copied with its action rebuilt from action.isBuy: true
        // gives BUY, false gives SELL. Without it, the list is returned unchanged.
        return if (isCrossAction) {
            list.map {
                it.copy(
                    action =
                        when (it.action.isBuy) {
                            true -> {
                                OrderAction.BUY
                            }

                            false -> {
                                OrderAction.SELL
                            }
                        },
                )
            }
        } else {
            list
        }
    }

    private fun showOrders(data: List<OrderData>) {
        // Replaces the section's contents with one OrderItem per order; an empty list leaves the
        // section empty.
        section.update(data.map { OrderItem(it) })
    }

    private fun setupRecycler() {
        // A new Section is created on each call and becomes the adapter's only group.
        section = Section()
        val adapter = GroupAdapter<GroupieViewHolder>()
        adapter.add(section)

        binding.recyclerView.apply {
            this.adapter = adapter
            this.setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun bindButtons(
        shouldConfirm: Boolean,
        orderId: String,
    ) {
        // shouldConfirm picks the title, the button label and the event type together. Example:
        // false shows cancel_trade and cancel_text, and a click emits Cancel(orderId).
        binding.title.text =
            if (shouldConfirm) {
                getString(R.string.confirm_exit)
            } else {
                getString(R.string.cancel_trade)
            }

        binding.btnConfirmOrCancel.text =
            if (shouldConfirm) {
                getString(R.string.confirm_text)
            } else {
                getString(R.string.cancel_text)
            }

        // Each subscription is added to disposables so onDestroy can release it.
        binding.imgClose.clicks().subscribe {
            dismiss()
        }.also {
            disposables.add(it)
        }

        binding.btnConfirmOrCancel.clicks().subscribe {
            if (shouldConfirm) {
                uiEventSubject?.onNext(OrderEvent.Confirm(orderId))
            } else {
                uiEventSubject?.onNext(OrderEvent.Cancel(orderId))
            }
            dismiss()
        }.also {
            disposables.add(it)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments fall back to Bundle.EMPTY, which gives an empty order list, false
        // flags and an empty order id.
        val arguments = arguments ?: Bundle.EMPTY
        val data = arguments.getParcelableArrayList<OrderData>(BUNDLE_INSTAORDERS_RESULT) ?: listOf()
        val shouldConfirm = arguments.getBoolean(BUNDLE_KEY_CONFIRM, false)
        val orderId = arguments.getString(BUNDLE_ORDERID) ?: ""
        val isCrossAction = arguments.getBoolean(BUNDLE_KEY_CROSS_ACTION, false)

        binding = ConfirmExitBinding.inflate(LayoutInflater.from(requireContext()))
        // Set on the fragment as well as on the builder, so neither back press nor outside taps
        // dismiss the dialog.
        isCancelable = false

        return MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_rounded)
            .setView(binding.root)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .show()
            .also {
                setupRecycler()
                showOrders(mapOrderStatus(data, isCrossAction))
                bindButtons(shouldConfirm, orderId)
            }
    }

    override fun onDestroy() {
        // Released in onDestroy, not when the view is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val BUNDLE_INSTAORDERS_RESULT = "instaorderresult"
        private const val BUNDLE_KEY_CONFIRM = "isconfirm"
        private const val BUNDLE_ORDERID = "orderid"
        private const val BUNDLE_KEY_MARKET = "ismarketopen"
        private const val BUNDLE_KEY_CROSS_ACTION = "iscrossaction"

        fun newInstance(
            list: ArrayList<OrderData>,
            isConfirm: Boolean,
            uiEventSubject: PublishSubject<in OrderEvent>,
            orderId: String,
            isMarketOpen: Boolean,
            isCrossAction: Boolean,
        ): ConfirmExitDialog {
            val bundle = Bundle()
            // Keys match the reads in onCreateDialog; the subject is assigned to the field rather
            // than put in the bundle.
            bundle.putParcelableArrayList(BUNDLE_INSTAORDERS_RESULT, list)
            bundle.putBoolean(BUNDLE_KEY_CONFIRM, isConfirm)
            bundle.putString(BUNDLE_ORDERID, orderId)
            bundle.putBoolean(BUNDLE_KEY_MARKET, isMarketOpen)
            bundle.putBoolean(BUNDLE_KEY_CROSS_ACTION, isCrossAction)

            return ConfirmExitDialog()
                .apply {
                    this.uiEventSubject = uiEventSubject
                    arguments = bundle
                }
        }
    }
}
