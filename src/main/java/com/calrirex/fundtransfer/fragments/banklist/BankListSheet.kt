/*
 * Shows a bottom-sheet list of banks and reports which one the user picks. A caller hands in the
 * banks and the current bank code through setBankData before the sheet is shown, because setupList
 * reads them only once, in onViewCreated. setupList wraps each bank in a BankItemWrapper that
 * shares eventBus, and flags the bank whose code matches. When a bank is chosen, onBankSelected
 * moves the flag to that bank, publishes it on eventBus and closes the sheet.
 */
package com.calrirex.fundtransfer.fragments.banklist

import analytics.AnalyticsEvents
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import banks.BankItemWrapper
import banks.BankListPresenter
import banks.BankSelectionListener
import bindings.BankListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.fundtransfer.R
import com.calrirex.fundtransfer.domain.clientBankDetails.BanksItem
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import dagger.android.support.AndroidSupportInjection
import events.BankListEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import sections.ListSection

class BankListSheet : BottomSheetDialogFragment(), BankSelectionListener {
    @Inject lateinit var presenter: BankListPresenter

    lateinit var binding: BankListBinding
    lateinit var section: ListSection

    private val eventSubject = PublishSubject.create<AnalyticsEvents>()

    /**
     * Compared with each bank's bankCode in setupList to decide which row starts flagged as
     * selected.
     */
    var pendingTitle: String = ""
    var selectedBankCode: String = ""

    /**
     * Starts as an empty list, so if setBankData is never called, setupList builds no rows.
     */
    private var banks: List<BanksItem> = mutableListOf()

    /**
     * Filled by setupList and read again by onBankSelected, which changes the selection flags on
     * these same wrappers.
     */
    private val bankItems = mutableListOf<BankItemWrapper>()
    private val adapter = GroupAdapter<GroupieViewHolder>()
    override fun getTheme(): Int = R.style.EkycAppBottomSheetDialogTheme

    /**
     * Every BankItemWrapper gets this same bus, and onBankSelected publishes the chosen bank on
     * it.
     */
    private val eventBus = BankListEvent.create()
    override fun observeEvents(): Observable<AnalyticsEvents> = eventSubject

    override fun observeSelectionEvents(): Observable<BankListEvent.Selected> =
            eventBus.ofType(BankListEvent.Selected::class.java)

    override fun isViewActive(): Boolean = false

    /**
     * Only stores the values; nothing is redrawn, so calls made after setupList has run do not
     * change the list on screen.
     */
    fun setBankData(strData: List<BanksItem>, strSelecBakeCode: String) {
        banks = strData
        selectedBankCode = strSelecBakeCode
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so presenter is set before onViewCreated calls
        // presenter.load().
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setCancelable(true)
        return inflater.inflate(R.layout.layout_bank_list, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        // Full screen width with height wrapping the content; the transparent background lets the
        // layout's own background show at the edges.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BankListBinding.bind(view)
        presenter.load()
        eventSubject.onNext(AnalyticsEvents.ScreenLoaded)
        // Open the sheet fully expanded
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setupList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupList() {
        section = ListSection {

        }
        section.setEventSubject(eventSubject)

        adapter.add(section)
        binding.bankRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.bankRecycler.setHasFixedSize(true)
        binding.bankRecycler.adapter = adapter
        // The section is reset after it is added and before the bank rows are built.
        section.reset()

        // Example: banks with codes A, B and C and selectedBankCode B give three wrappers, and
        // only B is flagged; every bank gets a wrapper whether or not it matches.
        banks.forEach { bank ->
            if (bank.bankCode.equals(selectedBankCode)) {
                bank.isSelected = true
            }
            bankItems.add(BankItemWrapper(bank, eventBus))
        }

        adapter.update(bankItems)
        adapter.notifyDataSetChanged()
        binding.closeButton.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * Clears every flag and then sets it on the first wrapper whose bankCode equals the chosen
     * one, so at most one row stays flagged; if no code matches, none stays flagged.
     */
    override fun onBankSelected(objBanksItem: BanksItem) {
        bankItems.forEach { it.bankItem.isSelected = false }
        bankItems.firstOrNull { it.bankItem.bankCode == objBanksItem.bankCode }?.bankItem?.isSelected = true

        adapter.notifyDataSetChanged()
        eventBus.onNext(BankListEvent.BankSelected(objBanksItem))

        // The sheet closes right after publishing, so each choice closes it.
        dialog?.dismiss()
    }

}
