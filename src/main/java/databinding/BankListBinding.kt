/*
 * Wraps the bank list sheet. Its list and close button are looked up by id once, when the binding
 * is built, so callers don't search the tree again.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening bank list sheet's views. */
class BankListBinding private constructor(private val rootView: View) : ViewBinding {

    val rvBanks: RecyclerView = rootView.findViewById(R.id.rvBanks)
    val btnClose: View = rootView.findViewById(R.id.btnClose)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = BankListBinding(view)
    }
}
