package n40

import android.widget.EditText

/** Takes away the error this field shows. */
fun EditText.clearError() {
    error = null
}
