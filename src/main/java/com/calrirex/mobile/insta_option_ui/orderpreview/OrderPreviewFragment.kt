/*
 * Shows a strategy's order preview in a bottom sheet and places the order. bindView reads
 * ConFirmArgumentData from the arguments, lists the legs and lots, and keeps Place disabled until
 * the funds call shows that the available funds cover requiredFunds. Place builds a PlaceRequest
 * from the same data: a placed result dismisses the sheet, and any other answer enables Place
 * again. onDestroyView tells the sheet-close listener, however the view is torn down.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.api.InstaRepository
import com.calrirex.mobile.insta_option_ui.api.PlaceRequest
import java.util.Locale
import javax.inject.Inject
import schedulers.RxSchedulers

/**
 * The order preview of a strategy (argument "argconfirmdata"): its legs, the lots, the funds it
 * needs against the funds the server says are available. Place sends it to the server, which it allows only while the
 * funds suffice; the result is told and the sheet closes.
 */
class OrderPreviewFragment : BottomSheetStreamingFragment() {

    /** A screen that opens the preview; it hears when the sheet closes through [SheetCloseListener]. */
    interface OrderPreviewListener

    interface SheetCloseListener {
        fun onPreviewDismissed()
    }

    @Inject
    lateinit var repository: InstaRepository

    private var orderPreviewListener: OrderPreviewListener? = null
    /**
     * Plain fields, set only through the setters, so a recreated fragment has no listeners until
     * the host sets them again.
     */
    private var sheetCloseListener: SheetCloseListener? = null

    fun setOrderPreviewListener(listener: OrderPreviewListener) {
        orderPreviewListener = listener
    }

    fun setSheetCloseListener(listener: SheetCloseListener) {
        sheetCloseListener = listener
    }

    override fun getLayoutId() = R.layout.insta_order_preview

    /**
     * Read again on each access. requireNotNull throws with its message when the argument is
     * missing.
     */
    private val data: ConFirmArgumentData
        get() = requireNotNull(requireArguments().getParcelable("argconfirmdata")) { "No order to preview" }

    override fun bindView(contentView: View) {
        val order = data
        val legs = contentView.findViewById<LinearLayout>(R.id.insta_preview_legs)
        order.orderList.forEach { leg ->
            legs.addView(TextView(contentView.context).apply {
                text = getString(R.string.insta_preview_leg, leg.action.actionName, leg.optionDetail, leg.optionName)
            })
        }
        // A custom order (negative optionId) lists each leg's lots, e.g. "1, 2", while a ready
        // strategy shows its single quantity.
        contentView.findViewById<TextView>(R.id.insta_preview_lots).text = getString(R.string.insta_preview_lots,
            if (order.optionId < 0) order.orderList.joinToString(", ") { "${it.quantity}" } else "${order.quantity}")
        contentView.findViewById<TextView>(R.id.insta_preview_required).text = getString(R.string.insta_preview_required, amount(order.requiredFunds))
        val available = contentView.findViewById<TextView>(R.id.insta_preview_available)
        val message = contentView.findViewById<TextView>(R.id.insta_preview_message)
        val place = contentView.findViewById<Button>(R.id.insta_preview_place)
        // Stays off until funds arrive, so nothing can be sent before the check has run.
        place.isEnabled = false
        place.setOnClickListener { place(order, place, message) }
        disposables.add(repository.funds().compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { funds ->
                available.text = getString(R.string.insta_preview_available, amount(funds.availableFunds))
                // For example, 5,000.00 available against 7,500.00 required keeps Place off and
                // shows the insufficient message. Equal amounts count as enough.
                val enough = funds.availableFunds >= order.requiredFunds
                message.text = if (enough) "" else getString(R.string.insta_preview_insufficient)
                place.isEnabled = enough
            }
            // A failed funds call only shows its message, and Place stays disabled because only a
            // successful answer enables it.
            state.onError { message.text = it.message }
        })
        contentView.findViewById<Button>(R.id.insta_preview_cancel).setOnClickListener { dismiss() }
    }

    private fun place(order: ConFirmArgumentData, place: Button, message: TextView) {
        // Disabled while the request runs, so a second tap cannot send the order twice.
        place.isEnabled = false
        // Legs are sent only for a negative optionId, each with its own lots and the action's enum
        // name; a ready strategy sends none. The symbol is the first leg's optionName, or empty
        // when there are no legs.
        val request = PlaceRequest(
            order.optionId, order.quantity,
            if (order.optionId < 0) order.orderList.map {
                PlaceRequest.Leg(it.scripInfo.exchangeCode, it.scripInfo.scripCode, it.action.name, it.quantity)
            } else emptyList(),
            order.orderList.firstOrNull()?.optionName.orEmpty()
        )
        // The server's message is shown whether or not the order was placed. Only a placed result
        // closes the sheet.
        disposables.add(repository.place(request).compose(RxSchedulers.toUiState()).subscribe { state ->
            state.onSuccess { result ->
                message.text = result.message
                if (result.placed) dismiss() else place.isEnabled = true
            }
            state.onError {
                message.text = it.message
                place.isEnabled = true
            }
        })
    }

    override fun onDestroyView() {
        // Runs before super, so the listener hears every teardown: Place, Cancel, any other
        // dismissal, and also view recreation.
        sheetCloseListener?.onPreviewDismissed()
        super.onDestroyView()
    }

    /**
     * Always uses US grouping and two decimals whatever the device locale, e.g. 12345.6 becomes
     * "12,345.60".
     */
    private fun amount(value: Double) = String.format(Locale.US, "%,.2f", value)
}
