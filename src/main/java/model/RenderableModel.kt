package model

import android.content.Context

/** A message a list shows in place of its rows, from a string resource. */
class RenderableModel private constructor(private val resId: Int) {

    fun text(context: Context): String = context.getString(resId)

    companion object {
        fun fromRes(resId: Int) = RenderableModel(resId)

        /** The message a list shows when a load brought nothing, from its string resource. */
        fun fromError(resId: Int) = RenderableModel(resId)
    }
}
