/*
 * Formats milliseconds as padded minutes and seconds, dropping remainders: 61500 gives 01:01.
 */
package utils

/** Playback times as "mm:ss". */
object TimeFormatUtils {
    fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
