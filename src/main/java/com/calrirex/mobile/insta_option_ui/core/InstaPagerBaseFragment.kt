/*
 * Gives pager screens the same host-frame handling as InstaBaseFragment: a ContainerState changed
 * only through updateContainerState, reported to FragmentCallbacks only for a top-level fragment,
 * saved under "containerState" and restored when the view is rebuilt. It has no menu or
 * resource-release hooks; onDestroyView only empties the view cache.
 */
package com.calrirex.mobile.insta_option_ui.core

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calrirex.app.coreui.base.PagerBaseFragment
import container.ContainerState
import container.ContainerStateOwner
import container.ExtraCallbacks
import container.FragmentCallbacks

abstract class InstaPagerBaseFragment : PagerBaseFragment(), ContainerStateOwner {
    private var callbacks: FragmentCallbacks? = null
    private var extraCallbacks: ExtraCallbacks? = null
    /**
     * Starts as DEFAULT and is replaced whole on every update, restore or reset.
     */
    private var containerState: ContainerState = ContainerState.DEFAULT
    open fun createDefaultContainerState(): ContainerState = ContainerState.DEFAULT
    open fun getCustomHeaderView(): View? = null

    fun setCustomView(view: View?) {
        updateContainerState { copy(customView = view) }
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

    val viewCache = mutableMapOf<Int, View?>()

    private fun notifyContainerState() {
        if (parentFragment == null) {
            callbacks?.onContainerStateChanged(toString(), containerState)
        }
    }

    private fun updateContainerState(transform: ContainerState.() -> ContainerState) {
        containerState = containerState.transform()
        notifyContainerState()
    }

    override fun getContainerState(): ContainerState = containerState

    override fun onAttach(context: Context) {
        // Unlike the optional cast for ExtraCallbacks, this cast throws ClassCastException when
        // the host does not implement FragmentCallbacks, so this fragment can only attach to such
        // a host.
        callbacks = context as FragmentCallbacks
        extraCallbacks = context as? ExtraCallbacks
        super.onAttach(context)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // Saved state wins after recreation; otherwise a top-level page reapplies its default
            // flags and header view, sending the host two updates.
            if (savedInstanceState != null) {
                containerState =
                    (savedInstanceState.getSerializable("containerState") as? ContainerState)
                        ?: createDefaultContainerState()
                setCustomView(getCustomHeaderView())
            } else {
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

            // Runs after onViewCreated and restores the same saved state again, asking for the
            // header view once more.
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
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

}
