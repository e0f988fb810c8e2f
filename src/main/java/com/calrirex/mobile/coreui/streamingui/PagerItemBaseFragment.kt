/*
 * Keeps one boolean flag for a pager page, false until set, and carries it across a saved and
 * restored instance state under the "loadData" key.
 */
package com.calrirex.mobile.coreui.streamingui

import android.os.Bundle
import android.view.View
import com.calrirex.mobile.coreui.core.InvestorBaseFragment

open class PagerItemBaseFragment: InvestorBaseFragment() {
    private var loadData = false

    fun getLoadData(): Boolean {
        return loadData
    }

    fun setLoadData(loadData: Boolean) {
        this.loadData = loadData
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("loadData", this.loadData)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a restored state replaces the flag; a freshly created view keeps whatever value was
        // already set.
        if(savedInstanceState != null)
            this.loadData = savedInstanceState.getBoolean("loadData")
    }

    companion object
}
