/*
 * Gives typed access to the add-funds sheet's close icon, amount input, chip list, proceed button
 * and progress indicator. Each is found once, at construction, from the given root.
 */
package xl

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R
import com.google.android.material.textfield.TextInputLayout

/** The views of layout fragment_add_fund_dialog that the add-funds sheet reads, found by id. */
class FragmentAddFundDialogBinding(private val rootView: View) : ViewBinding {
    @JvmField val ivClose: ImageView = rootView.findViewById(R.id.iv_close)
    @JvmField val tlAddFund: TextInputLayout = rootView.findViewById(R.id.tl_add_fund)
    @JvmField val etAmount: EditText = rootView.findViewById(R.id.et_amount)
    /**
     * Only the RecyclerView is found here. No adapter or layout manager is attached by this class.
     */
    @JvmField val ekycAddFundChips: RecyclerView = rootView.findViewById(R.id.ekyc_add_fund_chips)
    @JvmField val btProceed: Button = rootView.findViewById(R.id.bt_proceed)
    /**
     * Typed as View, so any view class under progress_bar is accepted, but only View members are
     * usable without a cast.
     */
    @JvmField val progressBar: View = rootView.findViewById(R.id.progress_bar)

    /**
     * Returns the view passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentAddFundDialogBinding = FragmentAddFundDialogBinding(view)
    }
}
