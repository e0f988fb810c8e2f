/*
 * Binds the pay-by-bank sheet using the fund transfer module's R. The private constructor runs one
 * findViewById per property, so all lookups happen when bind is called. The sheet holds an amount,
 * a close control, a bank details block with logo, name and account type, a no-bank block and a
 * purchase button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading pay-by-bank sheet's views. */
class PayByBankBinding private constructor(private val rootView: View) : ViewBinding {

    val txtAmount: TextView = rootView.findViewById(R.id.txtAmount)
    val btnClose: View = rootView.findViewById(R.id.btnClose)
    val layoutBankDetails: View = rootView.findViewById(R.id.layoutBankDetails)
    val imgBankUpi: ImageView = rootView.findViewById(R.id.imgBankUpi)
    val txtBankName: TextView = rootView.findViewById(R.id.txtBankName)
    val txtAccountType: TextView = rootView.findViewById(R.id.txtAccountType)
    val appCompatImageView7: View = rootView.findViewById(R.id.appCompatImageView7)
    val layoutNoBank: View = rootView.findViewById(R.id.layoutNoBank)
    val btnPurchase: Button = rootView.findViewById(R.id.btnPurchase)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = PayByBankBinding(view)
    }
}
