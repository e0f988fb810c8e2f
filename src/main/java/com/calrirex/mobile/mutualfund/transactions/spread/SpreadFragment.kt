/*
 * Supplies the fragment_spread layout to the shared fragment base and adds no behaviour of its
 * own.
 */
package com.calrirex.mobile.mutualfund.transactions.spread

import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.mutualfund.R

class SpreadFragment : MOSLCommonFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_spread
    }
}
