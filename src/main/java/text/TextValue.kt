package text

import android.content.Context
import java.io.Serializable

/** A page title given either as a string resource or as plain text. */
data class TextValue(val resId: Int = 0, val text: String? = null) : Serializable {

    fun resolve(context: Context): String = text ?: if (resId != 0) context.getString(resId) else ""

    companion object {
        fun fromRes(resId: Int) = TextValue(resId = resId)

        fun fromText(text: String) = TextValue(text = text)
    }
}
