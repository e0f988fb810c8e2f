/*
 * Base for bottom-sheet dialog fragments. It builds the dialog from a layout that the subclass
 * supplies, hands the inflated view to bindView, and dismisses the fragment when the sheet is
 * swiped hidden. A retry click checks connectivity and either pushes DataAction.Retry to the
 * subject returned by getActions or shows a connection message. Subscriptions added to disposables
 * are cleared when the view is destroyed.
 */
package com.calrirex.app.coreui.bottomsheet

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.coordinatorlayout.widget.CoordinatorLayout
import messages.DialogHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.app.coreui.R
import data.DataAction
import utils.PermissionUtils
import schedulers.RxSchedulers
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    protected val sharedDataSource = RxSchedulers.`internal`
    private val actions = PublishSubject.create<DataAction>()
    protected val disposables = CompositeDisposable()

    /**
     * Emits the default action only while the network is connected. When offline it shows the
     * check_connection string through DialogHelper on the host activity, and nothing is emitted.
     */
    val retryClickListener = View.OnClickListener {
        if (isConnected()) emitDefaultAction() else
            DialogHelper.show(
                requireActivity(),
                getString(R.string.check_connection)
            )
    }

    /**
     * Reaching STATE_HIDDEN, for example by dragging the sheet fully down, dismisses the fragment
     * so it does not stay alive with an invisible sheet. Slide offsets are ignored.
     */
    private val sheetCallback: BottomSheetCallback = object : BottomSheetCallback() {
        override fun onStateChanged(@NonNull bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss()
            }
        }

        override fun onSlide(@NonNull bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Because actions is a PublishSubject, only observers already subscribed to getActions receive
     * this Retry. Subclasses may override it to emit something else.
     */
    open fun emitDefaultAction() {
        actions.onNext(DataAction.Retry)
    }

    fun isConnected() = PermissionUtils.isNetworkConnected(requireContext())

    /**
     * Returned typed as Observable, so callers subscribe without the onNext method in view.
     */
    fun getActions(): Observable<DataAction> = actions

    override fun onAttach(context: Context) {
        // Dependencies are injected before the superclass attach runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @NonNull
    override fun onCreateDialog(@Nullable savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout is inflated without a parent, then placed in the dialog. bindView runs only
        // after setContentView, so the view is already inside the sheet.
        val contentView = View.inflate(context, getLayoutId(), null)
        dialog.setContentView(contentView)
        bindView(contentView)
        // After setContentView, the parent is the sheet container inside a CoordinatorLayout. The
        // callback is added only when that container's behavior is a BottomSheetBehavior.
        val parent = contentView.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.addBottomSheetCallback(sheetCallback)
        }
        return dialog
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }

    abstract fun getLayoutId(): Int
    abstract fun bindView(contentView: View)
    open fun isFullScreen(): Boolean {
        return false
    }
}
