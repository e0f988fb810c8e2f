/*
 * Shows a list of banks in an expanded bottom sheet and reports which one the user picks. The
 * caller passes the banks and the current bank code through setBankData. onViewCreated then binds
 * the layout, attaches the injected presenter, emits ScreenLoaded and fills the Groupie adapter in
 * setupList. Every row view model shares selectionSubject. onBankSelected marks the first bank
 * with the matching code as selected, pushes a BankSelectedEvent into that subject and closes the
 * dialog. Screen events are exposed through observeState and selection events through
 * observeSelections.
 */
package com.calrirex.ekycfundtransfer.fragments.banklist

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import banks.BankItemViewModel
import banks.EKycBankListPresenter as BankListPresenter
import banks.BankListView
import com.calrirex.ekycfundtransfer.R
import com.calrirex.ekycfundtransfer.domain.clientBankDetails.BanksItem
import events.BankSelectionEvent
import io.reactivex.Observable
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import sections.ListSection
import databinding.BankListBinding
import analytics.AnalyticsEvents
import io.reactivex.subjects.PublishSubject
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class EKycEKycBankListSheet : BottomSheetDialogFragment(), BankListView {

    @Inject
    lateinit var presenter: BankListPresenter

    lateinit var binding: BankListBinding
    lateinit var section: ListSection

    private val viewCache = mutableMapOf<Int,View>()
    /**
     * A PublishSubject does not replay, so the ScreenLoaded emitted in onViewCreated after
     * presenter.attach() only reaches subscribers that already exist by then.
     */
    private val stateSubject: PublishSubject<AnalyticsEvents> = PublishSubject.create()
    private var subtitle: String = ""
    private var selectedBankCode: String = ""
    private var banks: List<BanksItem> = mutableListOf()

    private val items: MutableList<BankItemViewModel> = mutableListOf()
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Every row view model shares this subject, and observeSelections narrows it to
     * BankSelectionEventType values.
     */
    private val selectionSubject = BankSelectionEvent.createSubject()

    /**
     * Injection runs before super.onAttach, so presenter is already set when later lifecycle
     * callbacks use it.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isCancelable = true
        return inflater.inflate(
            R.layout.ekyc_layout_bank_list,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Colour 0 is fully transparent, so the window adds no background of its own behind
            // the sheet layout.
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BankListBinding.bind(view)
        presenter.attach()
        stateSubject.onNext(AnalyticsEvents.ScreenLoaded)
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog. Forcing
        // STATE_EXPANDED opens the sheet at full height instead of its collapsed peek height.
        val behavior = (dialog as BottomSheetDialog).behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setupList()
    }

    override fun observeState(): Observable<AnalyticsEvents> = stateSubject
    override fun observeSelections(): Observable<BankSelectionEvent.BankSelectionEventType> = selectionSubject.ofType(
        BankSelectionEvent.BankSelectionEventType::class.java)

    override fun onBankSelected(objBanksItem: BanksItem) {
        // All flags are cleared first so that at most one row stays selected. For example, picking
        // code B after A leaves only B marked.
        items.forEach { it.bank.isSelected = false }
        val selectedItem = items.firstOrNull { it.bank.bankCode == objBanksItem.bankCode }
        selectedItem?.bank?.isSelected = true
        adapter.notifyDataSetChanged()
        selectionSubject.onNext(BankSelectionEvent.BankSelectedEvent(objBanksItem))
        // onNext delivers synchronously, so subscribers receive the selection before the sheet is
        // dismissed.
        dialog?.dismiss()
    }

    /**
     * This must be called before onViewCreated. setupList reads these values once, and later calls
     * do not refresh the list.
     */
    fun setBankData(strData: List<BanksItem>, strSelecBakeCode: String) {
        banks = strData
        selectedBankCode = strSelecBakeCode
    }

    fun setupList() {
        section = ListSection({})
        section.setEventSubject(stateSubject)
        adapter.add(section)

        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvBanks.apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = this@EKycEKycBankListSheet.adapter
        }
        section.reset()

        // Every bank whose code equals selectedBankCode is flagged so the preselected bank shows
        // as chosen. All other banks keep their current isSelected value.
        banks.forEach { bank ->
            if (bank.bankCode == selectedBankCode) bank.isSelected = true
            items.add(BankItemViewModel(bank, selectionSubject))
        }
        // Rows are added after the section, so the section stays first in the adapter.
        adapter.addAll(items)
        adapter.notifyDataSetChanged()
        binding.btnClose.setOnClickListener { dialog?.dismiss() }
    }

    override fun allowsBackPress(): Boolean {
        return false
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Cached views are dropped once the view hierarchy is destroyed, so none outlive it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
