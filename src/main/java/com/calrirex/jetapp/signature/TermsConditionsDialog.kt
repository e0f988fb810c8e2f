/*
 * Shows a cancelable, full-screen dialog that lists items in a RecyclerView through a Groupie
 * GroupAdapter holding a single Section. Callers assign items before the view is created.
 * onViewCreated turns each UserManager into a UserItem, so changing items later has no effect on
 * the list shown. onStart stretches the window and makes its background transparent. onDestroyView
 * empties the adapter before the view is torn down.
 */
package com.calrirex.jetapp.signature

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import xl.TermsConditionsBinding
import zr.UserItem
import zr.UserManager

class TermsConditionsDialog() : DialogFragment() {
    private var viewCache = mutableMapOf<Int, View>()
    lateinit var binding: TermsConditionsBinding

    /**
     * This must be set before onViewCreated runs; if it is left empty, the dialog shows an empty
     * list.
     */
    var items: List<UserManager> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = true
        return inflater.inflate(R.layout.terms_condition_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = TermsConditionsBinding.bind(view)
        val context = requireContext()

        val groupAdapter = GroupAdapter<GroupieViewHolder>()
        val section = Section()

        // The section goes into the adapter before it is filled, so the items added to it below
        // reach the RecyclerView through the adapter.
        groupAdapter.let { adapter -> adapter.add(section) }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = groupAdapter

        items.forEach {
            section.add(UserItem(it))
        }

        // dialog is null when this fragment is embedded rather than shown as a dialog, and in that
        // case this setup is skipped.
        dialog?.let {
            it.setCanceledOnTouchOutside(true)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.closeButton.setOnClickListener{
            dialog?.dismiss()
        }
    }

    override fun onDestroyView() {
        val recyclerView = binding.recyclerView
        // The safe cast skips clearing if the adapter is missing or is some other type, instead of
        // throwing.
        val groupAdapter = recyclerView.adapter as? GroupAdapter<*>
        groupAdapter?.clear()
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        // The window is resized here rather than in onCreateView because dialog and its window are
        // already available by onStart.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
