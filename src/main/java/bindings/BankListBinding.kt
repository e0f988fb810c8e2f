/*
 * Wraps the bank list sheet's root view and looks up its recycler and close button once, when it
 * is built. Because the constructor is private, bind is the only way to make one.
 */
package bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading bank list sheet's views. */
class BankListBinding private constructor(private val rootView: View) : ViewBinding {

    val bankRecycler: RecyclerView = rootView.findViewById(R.id.bankRecycler)
    val closeButton: View = rootView.findViewById(R.id.closeButton)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = BankListBinding(view)
    }
}
