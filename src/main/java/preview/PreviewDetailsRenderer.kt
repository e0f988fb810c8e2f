/*
 * Lists each item as a plain, unclickable "label: value" line under the message as title. It also
 * emits PreviewLoaded once the dialog is on screen. A back press or outside tap has no handler, so
 * it emits nothing.
 */
package preview

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.subjects.PublishSubject
import order.OrderItem

/** Shows an order's payment details in a dialog: confirming sends [PreviewEvent.ConfirmPayment], closing [PreviewEvent.CloseRequested]. */
object PreviewDetailsRenderer {

    /**
     * A PublishSubject does not replay, so events must be subscribed before this is called, or
     * PreviewLoaded is missed.
     */
    fun show(context: Context, items: List<OrderItem>, message: String, events: PublishSubject<PreviewEvent>) {
        MaterialAlertDialogBuilder(context)
            .setTitle(message)
            .setItems(items.map { "${it.label}: ${it.value}" }.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok) { _, _ -> events.onNext(PreviewEvent.ConfirmPayment()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> events.onNext(PreviewEvent.CloseRequested) }
            .create()
            .apply { setOnShowListener { events.onNext(PreviewEvent.PreviewLoaded) } }
            .show()
    }
}
