package o40

import androidx.fragment.app.Fragment
import extensions.clickListener
import extensions.error

/** What a scenario tab shows when it has nothing to draw; null while it is on no page. */
fun Fragment.generatedErrorContent(): Throwable? = error

/** The retry of the page that holds this tab; null for a page of its own. */
fun Fragment.checkActionOrNull(): (() -> Unit)? = clickListener
