/*
 * Keeps a ContainerState (title, custom header view, toolbar, back and footer flags) that tells
 * the host activity how to frame this page, and reports each change to the host's
 * FragmentCallbacks. Every setter goes through updateContainerState, which swaps in a transformed
 * copy and notifies the host only when the fragment is not nested. The state is saved under
 * "containerState" and read back when the view is rebuilt. Callbacks are bound in onAttach and
 * dropped in onDetach, so changes made outside that window reach no host.
 */
package com.calrirex.mobile.insta_option_ui.core

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import text.TextValue
import com.calrirex.app.coreui.base.BaseFragment
import container.ContainerState
import container.ContainerStateOwner
import container.ExtraCallbacks
import container.FragmentCallbacks

abstract class InstaBaseFragment : BaseFragment(), ContainerStateOwner {
    private var callbacks: FragmentCallbacks? = null
    private var extraCallbacks: ExtraCallbacks? = null

        /**
         * Changed only by whole reassignment, so each update yields a new value; it goes into the
         * bundle through putSerializable, so ContainerState has to be Serializable.
         */
        private var containerState: ContainerState = ContainerState.DEFAULT
        open fun createDefaultContainerState(): ContainerState = ContainerState.DEFAULT
        /**
         * -1 stands for no menu: onCreateOptionsMenu then leaves the menu empty.
         */
        open fun getMenuResId(): Int = -1
        open fun getCustomHeaderView(): View? = null

    /** Takes the page's arguments (an empty bundle when none are given) when it is created. */
    open fun readArguments(args: Bundle) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments ?: Bundle())
    }

    /** Lets go of what the page holds (such as its live prices) when its view goes. */
    open fun releaseResources() {}

    fun setLoading(loading: Boolean) = showLoading(loading)

    /** The retry of a list on this page when its host gives none: the page's view is built again. */
    val defaultListener: () -> Unit = { extensions.reload(this) }

    /** Tells the user what went wrong; a null error says nothing. */
    fun handleError(error: Throwable?) {
        error?.let { showError(it) }
    }

    open fun showError(message: String) = showMessage(message)

    /** Whether the host shows its toolbar over this page. */
    open fun isToolbarVisible(): Boolean = containerState.isToolbarVisible

    /** Whether a back press may leave this page. */
    open fun allowsBackNavigation(): Boolean = false

    /** The page's analytics events, where it tells that it has loaded. */
    val screenLoadedEvents get() = analyticsEvents

    /** The retry of a list's message row on this page. */
    val sectionHeader: () -> Unit get() = defaultListener

    /** Empties [field]. */
    fun clearText(field: android.widget.EditText) = field.text.clear()

    fun setTitleRes(titleRes: Int) {
        setTitle(TextValue.fromRes(titleRes))
    }

    fun setTitle(title: TextValue) {
        updateContainerState {
            copy(titleValue = title)
        }
    }

    fun setTitleText(pageTitle: String) {
        setTitle(TextValue.fromText(pageTitle))
    }

    fun setCustomView(view: View?) {
        updateContainerState {
            copy(customView = view)
        }
    }

    fun updateContainerFlags(toolbar: Boolean, back: Boolean, footer: Boolean) {
        updateContainerState {
            copy(
                isToolbarVisible = toolbar,
                isBackVisible = back,
                isFooterVisible = footer
            )
        }
    }

    /**
     * Views kept under Int keys; emptied in onDestroyView so no entry outlives the view it came
     * from.
     */
    val viewCache = mutableMapOf<Int, View?>()

    private fun notifyContainerState() {
        // Only a top-level page drives the host's frame; a child fragment keeps its own state but
        // reports nothing.
        if (parentFragment == null) {
            callbacks?.onContainerStateChanged(
                toString(),
                containerState
            )
        }
    }

    private fun updateContainerState(transform: ContainerState.() -> ContainerState) {
        // Example: setTitleText("Options") becomes copy(titleValue =
        // TextValue.fromText("Options")), which keeps the flags and custom view as they were, and
        // the result is reported at once.
        containerState = containerState.transform()
        notifyContainerState()
    }

    override fun getContainerState(): ContainerState = containerState

    override fun onAttach(context: Context) {
        // Safe casts: a host that implements neither interface leaves both null, and state changes
        // then go unreported without an error.
        callbacks = context as? FragmentCallbacks
        extraCallbacks = context as? ExtraCallbacks
        super.onAttach(context)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        // Cleared first so items from an earlier inflation do not stay when this page names no
        // menu or a different one.
        menu.clear()
        val resId = getMenuResId()
        if (resId != -1) {
            inflater.inflate(resId, menu)
        }
    }

    override fun onDetach() {
        callbacks = null
        extraCallbacks = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("containerState", containerState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

            // After recreation the saved state wins; a missing or non-ContainerState entry falls
            // back to the default, and the header view is asked for again, which also reports the
            // state.
            if (savedInstanceState != null) {
                containerState =
                    (savedInstanceState.getSerializable("containerState") as? ContainerState)
                        ?: createDefaultContainerState()
                setCustomView(getCustomHeaderView())
            } else {
                // On a first creation the state is set without a report; a top-level page then
                // reapplies the default flags and header, each through updateContainerState, so
                // the host hears two updates.
                containerState = createDefaultContainerState()
                if (parentFragment == null) {
                    val default = createDefaultContainerState()
                    updateContainerFlags(
                        default.isToolbarVisible,
                        default.isBackVisible,
                        default.isFooterVisible
                    )
                    setCustomView(getCustomHeaderView())
                }
            }

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

            // Repeats the restore from onViewCreated, which runs just before this, so on
            // recreation the header view is requested twice.
            if (savedInstanceState != null) {
                containerState =
                    (savedInstanceState.getSerializable("containerState") as? ContainerState)
                        ?: createDefaultContainerState()
                setCustomView(getCustomHeaderView())
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        releaseResources()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    companion object
}
