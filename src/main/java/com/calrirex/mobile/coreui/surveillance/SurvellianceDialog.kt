/*
 * A bottom sheet that shows a surveillance message built from its arguments, lists the scrips
 * passed in, and reports the user's choice. The Yes button emits true on the subject given through
 * setResultSubject and then dismisses; No only dismisses. Tapping the sub-message shows or hides a
 * details group and flips its arrow icon.
 */
package com.calrirex.mobile.coreui.surveillance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.mobile.coreui.R
import com.calrirex.mobile.coreui.helper.SafeLinearLayoutManager
import ax.DialogSurvellianceBinding
import sections.ListSection
import analytics.AnalyticsEvents
import yx.ScripItem
import com.jakewharton.rxbinding3.view.clicks
import com.xwray.groupie.GroupAdapter
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class SurvellianceDialog : BottomSheetDialogFragment() {
    private val scripSubject = PublishSubject.create<AnalyticsEvents>()
    /**
     * Starts collapsed, so the first updateExpansion hides the details group.
     */
    private var expanded: Boolean = false
    /**
     * While null, a Yes tap only dismisses the dialog.
     */
    private var resultSubject: PublishSubject<Boolean>? = null
    lateinit var binding: DialogSurvellianceBinding
    private val disposables = CompositeDisposable()
    private var scripInfos = listOf<SurvellianceScripInfo>()
    private lateinit var section: ListSection

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_survelliance, container, false)
    }

    override fun onDestroyView() {
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DialogSurvellianceBinding.bind(view)
        // readArguments needs the binding and sets scripInfos; bindEvents reads that list and
        // needs the section that setupRecyclerView creates, so this order must hold.
        readArguments()
        setupRecyclerView()
        updateExpansion()
        super.onViewCreated(view, savedInstanceState)
        bindEvents()
    }

    private fun bindEvents() {
        // Each scrip info becomes one row item in the section.
        section.addAll(scripInfos.map {
            ScripItem(it)
        })
        disposables.add(binding.btnYes.clicks().subscribe {
            resultSubject?.onNext(true)
            dismiss()
        })
        disposables.add(binding.btnNo.clicks().subscribe {
            dismiss()
        })
        disposables.add(binding.tvSurvellianceSubMsg.clicks().subscribe {
            toggleExpansion()
        })
    }

    private fun setupRecyclerView() {
        section = ListSection({

        })
        val layoutManager = SafeLinearLayoutManager(requireContext())
        val groupAdapter = GroupAdapter<Nothing>().apply {
            add(section)
        }
        binding.rvScripItems.run {
            adapter = groupAdapter
            this.layoutManager = layoutManager
        }
    }

    private fun toggleExpansion() {
        if(expanded) collapse()
        else expand()
    }

    private fun collapse() {
        // The guards make repeated calls no-ops, so updateExpansion runs only on a real change.
        if(!expanded) return
        expanded = false
        updateExpansion()
    }

    private fun expand() {
        if (expanded) return
        expanded = true
        updateExpansion()
    }

    private fun updateExpansion() {
        binding.groupDetails.run {
            visibility = if(expanded) View.VISIBLE else View.GONE
        }
        binding.tvSurvellianceSubMsg.setArrowDrawable(getArrowIconRes())
    }

    private fun getArrowIconRes() = if(expanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down

    /**
     * A null resource clears all four compound drawables; otherwise the icon is placed in the
     * right-hand slot and the others are cleared.
     */
    private fun TextView.setArrowDrawable(@DrawableRes int: Int?) {
        if(int != null) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, int, 0)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun readArguments() {
        // Missing arguments fall back to an empty string, false and an empty list.
        val shortCode: String = arguments?.getString("shortCode").orEmpty()
        val shortCodeDesc: String = arguments?.getString("shortCodedescription").orEmpty()
        val isPlaceOrderSource: Boolean = arguments?.getBoolean("isPlaceOrderSource") ?: false
        scripInfos = arguments?.getParcelableArrayList<SurvellianceScripInfo>("scurevllianceScripInfo") ?: listOf()
        // The short code and its description fill the format arguments of whichever message
        // getMessageResId picks.
        binding.tvSurvellianceMsg.text = getString(getMessageResId(isPlaceOrderSource, shortCode), shortCode, shortCodeDesc)
        binding.groupSurvelliancePlaceOrder.run {
            // The place-order group is hidden when the dialog comes from placing an order.
            visibility = if(isPlaceOrderSource) View.GONE else View.VISIBLE
        }
    }

    @StringRes
    fun getMessageResId(isPlaceOrderSource: Boolean, shortCode: String): Int {
        // Only a place-order source with a short code gets the place-order message; a place-order
        // source with an empty short code, or any other source, gets survelliance_msg.
        return when {
            isPlaceOrderSource && shortCode.isEmpty() -> R.string.survelliance_msg
            isPlaceOrderSource && shortCode.isNotEmpty() -> R.string.place_order_survelliance_msg
            else -> R.string.survelliance_msg
        }
    }

    fun setResultSubject(subject: PublishSubject<Boolean>) {
        resultSubject = subject
    }

    companion object
}
