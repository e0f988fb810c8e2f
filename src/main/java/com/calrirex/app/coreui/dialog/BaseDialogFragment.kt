/*
 * Base for dialog fragments. onCreateView inflates the layout the subclass supplies, and once the
 * view exists, the fragment arguments go to handleArguments. A retry click checks connectivity and
 * either pushes DataAction.Retry into a private subject or shows a connection message through
 * MessageUtils. Dependencies are injected before the superclass attach, and subscriptions in
 * disposables are cleared when the view is destroyed.
 */
package com.calrirex.app.coreui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.calrirex.app.coreui.R
import data.DataAction
import utils.PermissionUtils
import message.MessageUtils
import schedulers.RxSchedulers
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class BaseDialogFragment : AppCompatDialogFragment() {

    protected val sharedDataSource = RxSchedulers.`internal`

    private val actions = PublishSubject.create<DataAction>()
    protected val disposables = CompositeDisposable()

    /**
     * When offline, a message is shown instead and no action is emitted.
     */
    val retryClickListener = View.OnClickListener {
        if (isConnected()) emitDefaultAction() else MessageUtils.showMessage(
            requireContext(),
            getString(R.string.check_connection)
        )
    }

    open fun emitDefaultAction() {
        actions.onNext(DataAction.Retry)
    }

    fun isConnected() = PermissionUtils.isNetworkConnected(requireContext())

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the view itself; the container only
        // supplies layout params.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null arguments are replaced with Bundle.EMPTY, so subclasses always receive a non-null
        // bundle.
        handleArguments(arguments ?: Bundle.EMPTY)
    }

    /**
     * The default does nothing; subclasses override it to read their arguments.
     */
    open fun handleArguments(args: Bundle) {

    }
}
