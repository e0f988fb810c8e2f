/*
 * Holds the pay-by-bank sheet's views, each looked up by id once, when bind wraps an already
 * inflated root. The properties initialize in declaration order inside the private constructor, so
 * every lookup runs at bind time and the fields keep those references afterwards.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening pay-by-bank sheet's views. */
class EkycLayoutPayByBankBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Each property has a non-null declared type, so a missing id or a view of another class makes
     * construction throw.
     */
    val price: TextView = rootView.findViewById(R.id.price)
    val detailItems: View = rootView.findViewById(R.id.detailItems)
    val fundTransferPublishSubject: View = rootView.findViewById(R.id.fundTransferPublishSubject)
    val imgBankUpi: ImageView = rootView.findViewById(R.id.imgBankUpi)
    val txtBankName: TextView = rootView.findViewById(R.id.txtBankName)
    val priceRange: TextView = rootView.findViewById(R.id.priceRange)
    val appCompatImageView7: View = rootView.findViewById(R.id.appCompatImageView7)
    val previousPrice: View = rootView.findViewById(R.id.previousPrice)
    val btnPurchase: Button = rootView.findViewById(R.id.btnPurchase)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = EkycLayoutPayByBankBinding(view)
    }
}
