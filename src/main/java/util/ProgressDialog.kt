package util

import android.content.Context
import android.widget.Toast

/** Tells the user which pay-in order is being prepared, in a short notice. */
class ProgressDialog(private val context: Context) {

    fun show(orderId: String) {
        Toast.makeText(context, "Preparing order $orderId", Toast.LENGTH_SHORT).show()
    }
}
