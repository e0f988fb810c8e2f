/*
 * Inflates the market terms dialog's layout and holds its title, message and close button.
 */
package pb0

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The market terms dialog's views. */
class MarketTermsBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val message: TextView,
    val closeButton: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): MarketTermsBinding {
            // Inflated without a parent. The three views are looked up once here, and a missing id
            // throws instead of leaving a null field.
            val view = inflater.inflate(R.layout.dialog_market_terms, null, false)
            return MarketTermsBinding(view, view.requireViewById(R.id.title), view.requireViewById(R.id.message),
                view.requireViewById(R.id.close_button))
        }
    }
}
