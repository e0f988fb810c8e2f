/*
 * Holds the trading add-funds screen's views, each found by id under the root once, when bind
 * builds the binding. bind has no @JvmStatic, so Java code reaches it through the Companion
 * object.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.fundtransfer.R

/** The trading add-funds screen's views. */
class FundTransferBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Properties initialise in declaration order during construction, so all of these lookups run
     * inside bind, before the caller gets the binding back.
     */
    val scrollView: ScrollView = rootView.findViewById(R.id.scrollView)
    /**
     * Fields typed as plain View expose only View's own methods, such as visibility and click
     * listeners. A caller that needs a subclass method must change the type here.
     */
    val amountErrorContainer: View = rootView.findViewById(R.id.amountErrorContainer)
    val txtAmountError: TextView = rootView.findViewById(R.id.txtAmountError)
    val amountInput: EditText = rootView.findViewById(R.id.amountInput)
    val txtBalance: TextView = rootView.findViewById(R.id.txtBalance)
    val lastAddedContainer: View = rootView.findViewById(R.id.lastAddedContainer)
    val txtLastAdded: TextView = rootView.findViewById(R.id.txtLastAdded)
    /**
     * The binding sets no adapter or layout manager on any of its three lists. The caller must
     * supply both for amountRecycler, upiPlatformRecycler and netBankingRecycler.
     */
    val amountRecycler: RecyclerView = rootView.findViewById(R.id.amountRecycler)
    val relLastContainer: View = rootView.findViewById(R.id.relLastContainer)
    val imgLastIcon: ImageView = rootView.findViewById(R.id.imgLastIcon)
    val lastDetailsContainer: View = rootView.findViewById(R.id.lastDetailsContainer)
    val txtLastPaymode: TextView = rootView.findViewById(R.id.txtLastPaymode)
    val txtLastAccount: TextView = rootView.findViewById(R.id.txtLastAccount)
    val upiPlatformTitle: View = rootView.findViewById(R.id.upiPlatformTitle)
    val upiPlatformContainer: View = rootView.findViewById(R.id.upiPlatformContainer)
    val upiPlatformRecycler: RecyclerView = rootView.findViewById(R.id.upiPlatformRecycler)
    /**
     * Both input fields, amountInput and upiVpaInput, are plain EditText. Any input filtering or
     * validation has to be attached by the caller.
     */
    val upiVpaInput: EditText = rootView.findViewById(R.id.upiVpaInput)
    val vpaValidIcon: View = rootView.findViewById(R.id.vpaValidIcon)
    val btnVerifyUpi: View = rootView.findViewById(R.id.btnVerifyUpi)
    val vpaErrorContainer: View = rootView.findViewById(R.id.vpaErrorContainer)
    val txtVpaError: TextView = rootView.findViewById(R.id.txtVpaError)
    val netBankingTitle: View = rootView.findViewById(R.id.netBankingTitle)
    val netBankingContainer: View = rootView.findViewById(R.id.netBankingContainer)
    val netBankingRecycler: RecyclerView = rootView.findViewById(R.id.netBankingRecycler)
    val noNetBankingText: View = rootView.findViewById(R.id.noNetBankingText)
    val relNeftContainer: View = rootView.findViewById(R.id.relNeftContainer)

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FundTransferBinding(view)
    }
}
