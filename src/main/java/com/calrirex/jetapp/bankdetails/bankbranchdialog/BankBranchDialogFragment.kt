/*
 * Dialog that lists bank branches and reports the one the user picks back through a shared
 * PublishSubject. The caller must call setData before the view is created, because initViews reads
 * the lateinit bankList and subject. Each BranchItem is given the same subject. A
 * BranchItemClicked seen on that subject is re-sent as BranchSelected, and then the dialog closes.
 * onStart stretches the window to full screen, and onDestroyView drops the selection subscription.
 */
package com.calrirex.jetapp.bankdetails.bankbranchdialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.calrirex.app.coreui.dialog.BaseDialogFragment
import com.calrirex.ekycexpress.R

import bankmodel.IfscSearchData as Branch

import dr.SchemeDetail

import er.BranchItem

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import sections.ListSection

import androidx.core.content.ContextCompat

import xl.FragmentBankBranchBinding

class BankBranchDialogFragment : BaseDialogFragment() {

    lateinit var binding: FragmentBankBranchBinding
    lateinit var section: ListSection
    lateinit var bankList: List<Branch>
    lateinit var subject: PublishSubject<SchemeDetail>
    private var selectionDisposable: Disposable? = null

    /**
     * Tells BaseDialogFragment which layout to inflate for this dialog.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_bank_branch
    }


    fun setData(data: List<Branch>, publishSubject: PublishSubject<SchemeDetail>) {
        bankList = data
        subject = publishSubject
    }


    /**
     * Narrows the shared subject to click events only. Because of this, the BranchSelected this
     * class emits onto the same subject is filtered out and cannot loop back into the subscriber.
     */
    private fun selectionEvents(): Observable<SchemeDetail.BranchItemClicked> =
        subject.ofType(SchemeDetail.BranchItemClicked::class.java)

    private fun initViews() {

        binding.btnClose.setOnClickListener {
            dialog?.dismiss()
        }
        val context = requireContext()
        val adapter = GroupAdapter<GroupieViewHolder>()
        // Single section holding every branch row. Its retry callback forwards to the base class's
        // retryClickListener using the root view.
        section = ListSection { retryClickListener.onClick(binding.root) }
        adapter.add(section)


        binding.rvBranches.apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val mDividerItemDecoration = DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
            // The !! throws at once if the dashed_line drawable cannot be resolved.
            mDividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dashed_line
                )!!
            )
            addItemDecoration(mDividerItemDecoration)
            this.adapter = adapter
        }


        // Rows are added in list order. An empty list leaves the section, and so the list, empty.
        this.bankList.forEach {
            section.add(
                BranchItem(
                    it,
                    subject
                )
            )
        }

        // Kept in a field so that onDestroyView can dispose of it. Without that, a recreated view
        // would add a second subscriber, and each click would emit BranchSelected twice.
        selectionDisposable = selectionEvents()
            .map { it.branch }
            .subscribe {
                subject.onNext(SchemeDetail.BranchSelected(it))
                dialog?.dismiss()
            }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Setting the layout in onStart is needed because the dialog window exists by then, and
        // this overrides the default wrap-content size.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBankBranchBinding.bind(view)
        initViews()
    }

    override fun onDestroyView() {
        selectionDisposable?.dispose()
        selectionDisposable = null
        super.onDestroyView()
    }

}
