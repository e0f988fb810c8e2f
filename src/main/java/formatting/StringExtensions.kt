/*
 * Falls back to the default only on null; empty or blank text is returned unchanged.
 */
package formatting

object StringExtensions {
    fun orDefault(value: String?, default: String): String = value ?: default
}
