package navigator

import java.io.Serializable

/** A title given as a string resource. */
data class TextValue(val resId: Int) : Serializable {

    companion object {
        fun fromResource(resId: Int) = TextValue(resId)
    }
}
