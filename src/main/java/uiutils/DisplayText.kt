package uiutils

/** A quantity total as shown: whole numbers without decimals (150.0 shows "150"). */
fun Double.toDisplayString(): String = if (this % 1.0 == 0.0) toLong().toString() else toString()
