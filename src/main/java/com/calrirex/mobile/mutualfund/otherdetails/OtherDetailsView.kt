/*
 * A custom ConstraintLayout showing an order's other details: a beneficiary account field, an RM
 * code text field with a dropdown of codes, and a two-column grid of label and value rows held in
 * a Groupie Section. setupView runs from init and creates the code adapter and the section, so
 * every other method depends on it having run. setOtherDetails appends codes and rows, so
 * resetDetails must come first when reloading. setRMDetails and setSchemeDetails rebuild the rows
 * by matching labels against string resources. observeRmCodeInput turns typing into cleaned RM
 * codes.
 */
package com.calrirex.mobile.mutualfund.otherdetails

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calrirex.mobile.mutualfund.R
import adapters.ExchangeAdapterFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.textChanges
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import l70.OtherDetailsBinding
import rm.RmDetails
import r80.DetailItem
import otherdetailsmodel.OtherDetails
import otherdetailsmodel.OtherDetailsItem
import details.OtherDetailsData
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit

class OtherDetailsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding = OtherDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    lateinit var section: Section
    private lateinit var mLayoutManager: GridLayoutManager

    /**
     * Rows currently shown, and the list handed to section.update; the setters replace it with a
     * rebuilt list instead of editing rows in place.
     */
    private var items: MutableList<DetailItem> = mutableListOf()
    private lateinit var rmCodeAdapter: ArrayAdapter<String>
    /**
     * Set by setRMDetails; cleared by clearBrokerCodes and resetDetails.
     */
    var selectedRM: RmDetails? = null

    init {
        setupView()
    }

    fun disableSpinner() {
        binding.spinnerRmCode.isEnabled = false
    }

    /** Lets a dealer, branch or partner type the RM code of the customer's order. */
    fun showRmCodeInput() {
        binding.spinnerRmCode.isEnabled = true
    }

    fun hideBeneficiaryFields() {
        binding.lblBeneficiaryAccNo.visibility = View.GONE
        binding.txtBeneficiary.visibility = View.GONE
    }

    fun clearBrokerCodes() {
        selectedRM = null
        // Clears the three broker rows in place through setValue, matching each row by its label
        // string; unlike the other setters, this does not call section.update.
        items.forEach { item ->
            when (item.item.label) {
                context.getString(R.string.mf_text_label_sub_broker_code) -> {
                    item.setValue("")
                }
                context.getString(R.string.mf_text_label_arn_id) -> {
                    item.setValue("")
                }
                context.getString(R.string.mf_text_label_euin) -> {
                    item.setValue("")
                }
            }
        }
    }

    /**
     * Emits only after 500 ms with no typing, on the computation scheduler. Text that is too short
     * is dropped, and repeats are dropped before the prefix is added. For example, typing "12"
     * yields "RM12"; "RM1" is filtered out.
     */
    fun observeRmCodeInput(): Observable<String> {
        return binding.spinnerRmCode.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { it.toString() }
            .filter { isQueryValid(it) }
            .distinctUntilChanged()
            .map { normalizeRmCode(it) }
            .doOnNext { logRmCode(it) }
    }

    val beneficiaryAccountNo: String
        get() = binding.txtBeneficiary.text.toString()
    val enteredRMCode: String
        get() = binding.spinnerRmCode.text.toString()

    /** Drops the rows, RM codes and RM picked of an earlier load, so the next [setOtherDetails] starts afresh. */
    fun resetDetails() {
        selectedRM = null
        rmCodeAdapter.clear()
        items.clear()
        section.update(items)
    }

    fun setOtherDetails(details: OtherDetails) {
        binding.txtBeneficiary.setText(details.beneficiaryAccountNo)

        // addAll appends, so codes from an earlier load stay unless resetDetails ran first.
        rmCodeAdapter.addAll(details.rmCodes)

        // Preselects the first code by writing it into the text field; this also counts as a text
        // change for observeRmCodeInput.
        if (!rmCodeAdapter.isEmpty)
            binding.spinnerRmCode.setText(rmCodeAdapter.getItem(0))

        // Rows are appended too, so a second call without resetDetails shows each label twice.
        items.addAll(details.items.map { DetailItem(it) })
        section.update(items)
    }

    /** Fills the panel of a form with no holding behind it: the RM codes offered, the distributor's ARN and the payment modes. */
    fun setOtherDetails(data: OtherDetailsData) = setOtherDetails(OtherDetails("", data.exchangeAccounts, listOf(
        OtherDetailsItem(context.getString(R.string.mf_text_label_isin), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_min_redeemable_units), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_sub_broker_code), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_arn_id), data.arn),
        OtherDetailsItem(context.getString(R.string.mf_text_label_euin), ""),
        OtherDetailsItem(context.getString(R.string.mf_text_label_payment_modes), data.paymentModes.joinToString(", "))
    )))

    fun setRMDetails(rmDetails: RmDetails) {
        selectedRM = rmDetails
        // Each row is wrapped in a new DetailItem. Only the sub-broker, ARN and EUIN rows take the
        // RM's values; the rest keep their item.
        val updated = items.map { DetailItem(when (it.item.label) {
                context.getString(R.string.mf_text_label_sub_broker_code) -> {
                    it.item.copy(value = rmDetails.subBrokerCode)
                }
                context.getString(R.string.mf_text_label_arn_id) -> {
                    it.item.copy(value = rmDetails.arnId)
                }
                context.getString(R.string.mf_text_label_euin) -> {
                    it.item.copy(value = rmDetails.euin)
                }
                else -> it.item
            }
        ) }
        items = updated.toMutableList()
        section.update(items)
    }
    fun setSchemeDetails(isin: String, minRedQty: String) {
        // Only the ISIN and minimum redeemable units rows change; with no rows loaded yet, this
        // updates nothing.
        val updated = items.map { DetailItem(when (it.item.label) {
            context.getString(R.string.mf_text_label_isin) -> {
                it.item.copy(value = isin)
            }
            context.getString(R.string.mf_text_label_min_redeemable_units) -> {
                it.item.copy(value = minRedQty)
            }
            else -> it.item
        }
        ) }
        items = updated.toMutableList()
        section.update(items)
    }

    fun setupView() {
        // rmCodeAdapter and section are lateinit, so this must run before any setter or reset.
        rmCodeAdapter = ExchangeAdapterFactory.create(context)
        binding.spinnerRmCode.setDropDownDrawable(ContextCompat.getDrawable(context, R.drawable.ic_spinner_arrow_down_dark), 18, 10)
        binding.spinnerRmCode.dropDownAnchor
        binding.spinnerRmCode.setAdapter(rmCodeAdapter)
        // Typed codes are uppercased, so "rm12" arrives as "RM12" and passes the case-sensitive RM
        // check.
        binding.spinnerRmCode.filters = arrayOf(InputFilter.AllCaps())

        val adapter = GroupAdapter<GroupieViewHolder>()
        section = Section()
        adapter.add(section)

        // Two columns, so the label and value rows lay out side by side.
        mLayoutManager = GridLayoutManager(context, 2)

        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false
        recyclerView.adapter = adapter
        recyclerView.layoutManager = mLayoutManager
    }

    companion object {
        private const val RM_PREFIX = "RM"
        fun isQueryValid(query: String) = query.is_beyond_threshold

        /**
         * "12" becomes "RM12"; "Rm7" and an empty string stay unchanged because of the
         * case-insensitive check and the empty guard.
         */
        private fun normalizeRmCode(input: String): String = when {
            input.isNotEmpty() && !input.startsWith("rm", true) -> "RM$input"
            else -> input
        }


        private fun logRmCode(code: String) {}

        private val String.is_beyond_threshold: Boolean
            get() = when {
                // The "RM" check is case-sensitive. Text containing "RM" needs more than three
                // characters, so "RM1" fails and "RM12" passes. Other text needs more than one
                // character, so "7" fails and "12" passes.
                this.contains(RM_PREFIX, false) -> this.length > RM_PREFIX.length + 1
                else -> this.length > 1
            }
    }
}
