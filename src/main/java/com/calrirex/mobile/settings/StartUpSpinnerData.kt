package com.calrirex.mobile.settings

/** A page the app may open on: its page id and the name shown in the drop-down. */
data class StartUpSpinnerData(val screenId: String, val title: String) {

    override fun toString() = title

    companion object {
        /** The page of [screenId] in [screens], or null when none has it. */
        fun findByScreenId(screenId: String, screens: List<StartUpSpinnerData>): StartUpSpinnerData? =
            screens.firstOrNull { it.screenId == screenId }
    }
}
