package orderform

import android.widget.EditText

/** Writes a value into a form field with the cursor after it. */
object RadioGroupUtil {
    fun setText(field: EditText, text: String) {
        field.setText(text)
        field.setSelection(field.text.length)
    }
}
