package p40

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R

/** Shows [view]'s P&L in the gain colour when [profit], else in the loss colour. */
fun applyPnlColor(view: TextView, profit: Boolean) {
    view.setTextColor(ContextCompat.getColor(view.context, if (profit) R.color.green else R.color.red))
}
