package com.calrirex.mobile.coreui.core

import screen.ScreenNavigator

open class MOSLCommonFragment : InvestorBaseFragment() {
    /**
     * This must be assigned before first use, or reading it throws.
     */
    lateinit var screenNavigator: ScreenNavigator

    override fun initViews() {
        super.initViews()
    }
}
