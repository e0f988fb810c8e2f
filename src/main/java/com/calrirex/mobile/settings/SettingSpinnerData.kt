package com.calrirex.mobile.settings

/** A language the settings offer: its code and the name shown in the drop-down. */
data class SettingSpinnerData(val languageCode: String, val title: String) {

    override fun toString() = title

    companion object {
        /** The language of [code] in [languages] (any case), or null when none has it. */
        fun findByCode(languages: List<SettingSpinnerData>, code: String): SettingSpinnerData? =
            languages.firstOrNull { it.languageCode.equals(code, ignoreCase = true) }
    }
}
