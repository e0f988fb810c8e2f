package extensions

import androidx.fragment.app.Fragment
import com.calrirex.mobile.insta_option_ui.R
import errors.ValidationError

/** Builds [fragment]'s view again, so it loads its figures anew. */
fun reload(fragment: Fragment) {
    fragment.parentFragmentManager.beginTransaction().detach(fragment).attach(fragment).commit()
}

/** The retry of the page that holds this tab (the whole page loads again); null for a page of its own. */
val Fragment.clickListener: (() -> Unit)?
    get() = parentFragment?.let { parent -> { reload(parent) } }

/** What a tab says when its figures could not be worked out; null while it is on no page. */
val Fragment.error: Throwable?
    get() = if (isAdded) ValidationError(R.string.scenario_unavailable) else null
