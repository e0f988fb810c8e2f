package passwordinput

import android.text.InputFilter

/** Keeps letters, digits and the special characters a password may have (@#$%&*!). */
fun getPasswordSpecialChars() = InputFilter { source, start, end, _, _, _ ->
    val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in "@#$%&*!" }
    if (kept.length == end - start) null else kept
}
