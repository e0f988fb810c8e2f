package helper

import android.text.InputFilter

/** Input filters of the login fields. */
object InputFilters {

    /** Drops whitespace: user IDs and passwords have none. */
    fun loginFilter() = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
        if (kept.length == end - start) null else kept
    }
}
