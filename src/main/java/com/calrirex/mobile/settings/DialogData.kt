package com.calrirex.mobile.settings

import androidx.annotation.StringRes

/** One limit the settings ask for in a dialog: its key, its label and the value it starts from. */
data class DialogData(val key: String, @StringRes val titleRes: Int, val value: Int)
