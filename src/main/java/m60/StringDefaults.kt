package m60

/** Stand-ins for missing values. */
object StringDefaults {
    fun orDefault(value: String?) = value ?: ""
}
