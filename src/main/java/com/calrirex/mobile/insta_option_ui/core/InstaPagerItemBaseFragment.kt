/*
 * Adds to InstaBaseFragment a loaded flag, a pager position and a second view cache that is
 * emptied together with the base one. The loaded flag survives recreation through the bundle key
 * "loadData".
 */
package com.calrirex.mobile.insta_option_ui.core

import android.os.Bundle
import android.view.View

abstract class InstaPagerItemBaseFragment : InstaBaseFragment() {

    var dataLoaded: Boolean = false
    var position: Int = -1

    private val itemViewCache = mutableMapOf<Int, View?>()

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("loadData", dataLoaded)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            savedInstanceState?.let {
                // getBoolean yields false when the key is absent, so a missing entry counts as not
                // loaded.
                dataLoaded = it.getBoolean("loadData")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * This runs the base clear and then empties itemViewCache. The base onDestroyView already
     * calls this.
     */
    override fun clearViewCache() {
        super.clearViewCache()
        itemViewCache.clear()
    }

    companion object
}
