/*
 * Base class for fund transfer fragments that keeps a LoaderConfig describing the host's chrome
 * (progress, tabs, fab, title, custom view) and pushes every change to the host activity. Each
 * setter copies the config with the new fields and calls notifyStateChanged, which only top-level
 * fragments forward, so nested fragments never drive the host. The config is saved in
 * onSaveInstanceState and read back on view creation and state restoration. Subclasses override
 * getDefaultState, getToolbarView and getMenuResId.
 */
package com.calrirex.ekycfundtransfer.activities.core

import navigator.EKycFragment
import navigator.TextValue
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import com.calrirex.app.coreui.base.BaseFragment
import host.ActivityListener
import host.LoaderConfig
import host.NavigationListener
import io.reactivex.disposables.Disposable
import android.widget.Toast

abstract class EKycFundTransferCommonFragment : BaseFragment(), EKycFragment{

    var activityListener: ActivityListener? = null
    var navigationListener: NavigationListener? = null

     var state: LoaderConfig = LoaderConfig.DEFAULT

    private val views: MutableMap<Int, View> = mutableMapOf()

    public fun setStateFlags(showProgress: Boolean, showTabs: Boolean, showFab: Boolean) {
        // Example: starting from DEFAULT, setStateFlags(true, false, false) keeps title and
        // customView. A host such as EKycFundTransferActivity then hides its action bar, because
        // showTabs is false.
        state = state.copy(showProgress = showProgress, showTabs = showTabs, showFab = showFab)
        notifyStateChanged()
    }

    fun setTitleRes(titleRes: Int) {
        setTitle(TextValue.fromResource(titleRes))
    }

    fun setTitle(title: TextValue) {
        state = state.copy(title = title)
        notifyStateChanged()
    }

    fun setCustomView(view: View?) {
        state = state.copy(customView = view)
        notifyStateChanged()
    }

    private fun notifyStateChanged() {
        if (parentFragment == null)
            // The page key is toString(), so the host gets a separate key for each fragment
            // instance.
            activityListener?.onContainerStateChanged(this.toString(), state)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        menu.clear()

        // -1 means no menu. The menu is cleared first so items from an earlier page do not remain.
        if (getMenuResId() != -1) {
            inflater.inflate(getMenuResId(), menu)
        }
    }

    override fun onAttach(context: Context) {
        // as? leaves a listener null when the host does not implement it, and every later
        // notification is then skipped.
        activityListener = context as? ActivityListener
        navigationListener = context as? NavigationListener
        super.onAttach(context)
    }

    override fun onDetach() {
        activityListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // as? falls back to getDefaultState when the key is missing or holds another type.
            state = savedInstanceState.getSerializable("containerState") as? LoaderConfig
                ?: getDefaultState()

            setCustomView(getToolbarView())

        } else {
            state = getDefaultState()

            // A fresh top-level fragment sends two updates, the flags and then the custom view. A
            // nested fragment just keeps the default and sends nothing.
            if (parentFragment == null) {
                val stateFlags = getDefaultState()
                setStateFlags(stateFlags.showProgress, stateFlags.showTabs, stateFlags.showFab)
                setCustomView(getToolbarView())
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        if (savedInstanceState != null) {
            // This repeats the read from onViewCreated, so the saved config and toolbar view are
            // applied again after the views restore their own state.
            state = savedInstanceState.getSerializable("containerState") as? LoaderConfig?: getDefaultState()
            setCustomView(getToolbarView())
        }
    }

    public open  fun getDefaultState() : LoaderConfig{
        return LoaderConfig.DEFAULT
    }

    open fun getToolbarView(): View? {
        return null
    }

    open fun getMenuResId(): Int {
        return  -1
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // putSerializable needs LoaderConfig to be Serializable. The same key is read back in
        // onViewCreated and onViewStateRestored.
        outState.putSerializable("containerState", state)

        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    open fun clearViews() {
        // Runs from onDestroyView, so nothing in the map outlives the fragment's view.
        views.clear()
    }


    /** The lists' retry action: the lists here have nothing to retry. */
    val sectionOwner: () -> Unit = {}

    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /** Called when the host shows this page again. */
    open fun onScreenVisible() {}

    override fun onResumeFragment() {
        super.onResumeFragment()
        onScreenVisible()
    }

    /** Keeps the subscription until the page's view is destroyed. */
    protected fun Disposable.track() {
        disposables.add(this)
    }

    companion object

}
