/*
 * Base bottom sheet that calls resubscribe on its BroadcastHelper at every resume, but only if a
 * subclass has assigned the helper. It also clears a private view map when the view is destroyed.
 */
package com.calrirex.mobile.insta_option_ui.orderpreview

import android.view.View
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import wx.BroadcastHelper

abstract class BottomSheetStreamingFragment: BaseBottomSheetFragment() {
    lateinit var broadcastHelper: BroadcastHelper
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // The guard skips resubscribe when the helper was never assigned, which would otherwise
        // throw.
        if (::broadcastHelper.isInitialized) {
            broadcastHelper.resubscribe()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()


    open fun clearViewCache() {
        viewCache.clear()
    }
}
