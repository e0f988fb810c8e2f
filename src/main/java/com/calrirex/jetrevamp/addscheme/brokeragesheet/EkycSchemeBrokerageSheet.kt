/*
 * Shows brokerage rates for one-time and SIP investments in a bottom sheet. The host passes the
 * rates and a user type through setData before the sheet is shown. onViewCreated then binds the
 * layout, expands the sheet and fills the text fields from the first entry of each rate list. For
 * any user type other than PP, it also hides the mutual fund, currency option and commodity rows.
 */
package com.calrirex.jetrevamp.addscheme.brokeragesheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import databinding.EkycSchemeBrokerageSheetBinding
import schemebrokerage.BrokerageSheetData
import user.UserType

class EkycSchemeBrokerageSheet : BottomSheetDialogFragment() {
    private lateinit var binding: EkycSchemeBrokerageSheetBinding
    /**
     * Held only in memory and not saved with the instance state.
     */
    private var brokerageData: BrokerageSheetData?=null
    /**
     * Stays empty when setData is never called, which the check in onViewCreated treats as a
     * non-PP user.
     */
    private var userType: String =""
    fun setData(data:BrokerageSheetData,userType:String){
        brokerageData= data
        this.userType=userType
    }
    private fun onCloseClicked(view: View) {
        dismiss()
    }
    private val viewCache = mutableMapOf<Int, View>()
    private fun bindData(){
       brokerageData?.let { it ->
           if(it.oneTimeBrokerage().isNotEmpty()){
               val oneTime = it.oneTimeBrokerage().firstOrNull()
               // The SIP list may be empty even when one-time rates exist; the SIP fields then
               // show empty strings.
               val sip = it.sipBrokerage().firstOrNull()
               // Each value is trimmed and a null value becomes an empty string, so " 0.5% " is
               // shown as "0.5%".
               binding.deliveryText.setText(oneTime?.delivery?.trim()?:"")
               binding.intradayText.setText(oneTime?.intraday?.trim()?:"")

               binding.futureText.setText(oneTime?.future?.trim()?:"")
               binding.optionText.setText(oneTime?.option?.trim()?:"")
              binding.currencyFutureText.setText(oneTime?.currencyFuture?.trim()?:"")

               binding.sipDeliveryText.setText(sip?.delivery?.trim()?:"")
               binding.sipFutureText.setText(sip?.future?.trim()?:"")
               binding.sipOptionText.setText(sip?.option?.trim()?:"")

               binding.currencyOptionText.setText(oneTime?.currencyOption?.trim()?:"")
               binding.mfBuyText.setText(oneTime?.mfBuy?.trim()?:"")
               binding.mfSellText.setText(oneTime?.mfSell?.trim()?:"")

           }
       }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun getTheme() = R.style.EkycAppBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true
        return inflater.inflate(
            R.layout.ekyc_scheme_brokerage_sheet,
            container,
            false
        )
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment is recreated from saved state, setData has not run again, so
        // brokerageData is null. The sheet then closes before binding instead of showing blank
        // rates.
        if (savedInstanceState != null && brokerageData == null) {
            dismiss()
            return
        }
        binding = EkycSchemeBrokerageSheetBinding.bind(view)
        (dialog as BottomSheetDialog).behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        bindData()
        // The check compares against the enum constant's name string, so "PP" keeps all rows; any
        // other string, including the empty default, takes this branch.
        if(userType!=UserType.PP.name){
            binding.ekycSchemeMfBuyLyt.setVisibility(View.GONE)
            binding.ekycSchemeMfSellLyt.visibility=View.GONE
            binding.ekycSchemeCurrencyOptionLyt.visibility=View.GONE
            binding.ekycCommodityDelFutureLyt.visibility=View.GONE
            binding.ekycSchemeCommodityDeliveryOptionLyt.visibility=View.GONE
            // For non-PP users the section title is replaced with plain text.
            binding.currencyTitle.text="Currency"
        }
    }
    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }



}
