/*
 * Finds every view of the add-funds screen once and keeps it as a property, so the fragment reads
 * fields instead of searching the view tree. The constructor is private, which leaves bind as the
 * only way to make a binding. Bind inflates nothing and needs a view already built from the
 * matching layout.
 */
package com.calrirex.ekycfundtransfer.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycfundtransfer.R

/** The account-opening add-funds screen's views. */
class FragmentFundTransferBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The properties are looked up in the order declared, all while the binding is built. An id
     * missing from the layout, or a view whose class differs from the declared type, makes
     * construction throw instead of failing later when the view is used.
     */
    val scrollView: ScrollView = rootView.findViewById(R.id.scrollView)
    val txtAddFundsTitle: TextView = rootView.findViewById(R.id.txtAddFundsTitle)
    val layProcessPayment: View = rootView.findViewById(R.id.layProcessPayment)
    val txtProcessMessage: TextView = rootView.findViewById(R.id.txtProcessMessage)
    val edtAmount: EditText = rootView.findViewById(R.id.edtAmount)
    val txtAddAmount: TextView = rootView.findViewById(R.id.txtAddAmount)
    val laySuggested: View = rootView.findViewById(R.id.laySuggested)
    val txtLastAdded: TextView = rootView.findViewById(R.id.txtLastAdded)
    val suggestedAmounts: RecyclerView = rootView.findViewById(R.id.suggestedAmounts)
    val relLastContainer: View = rootView.findViewById(R.id.relLastContainer)
    val imgLastIcon: ImageView = rootView.findViewById(R.id.imgLastIcon)
    val txtBankName: TextView = rootView.findViewById(R.id.txtBankName)
    val txtAccountNumber: TextView = rootView.findViewById(R.id.txtAccountNumber)
    val laySelectedLastBank: View = rootView.findViewById(R.id.laySelectedLastBank)
    val txtUpi: TextView = rootView.findViewById(R.id.txtUpi)
    val upiLayout: View = rootView.findViewById(R.id.upiLayout)
    val upiBankList: RecyclerView = rootView.findViewById(R.id.upiBankList)
    val edtUpi: EditText = rootView.findViewById(R.id.edtUpi)
    val verifiedImg: View = rootView.findViewById(R.id.verifiedImg)
    val btnVerifyUpi: View = rootView.findViewById(R.id.btnVerifyUpi)
    val invalidUpiContainer: View = rootView.findViewById(R.id.invalidUpiContainer)
    val invalidUpi: TextView = rootView.findViewById(R.id.invalidUpi)
    val txtNetBanking: TextView = rootView.findViewById(R.id.txtNetBanking)
    val netbankingLayout: View = rootView.findViewById(R.id.netbankingLayout)
    val netBankingList: RecyclerView = rootView.findViewById(R.id.netBankingList)
    val laysNbError: View = rootView.findViewById(R.id.laysNbError)
    val relNeftContainer: View = rootView.findViewById(R.id.relNeftContainer)

    /**
     * The same view that bind was given, for the caller to attach or show.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentFundTransferBinding(view)
    }
}
