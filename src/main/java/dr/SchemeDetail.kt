package dr

import bankmodel.IfscSearchData

/** The older bank step's branch events: a branch row tapped in the picker, and the branch it hands back. */
sealed class SchemeDetail {

    data class BranchItemClicked(val branch: IfscSearchData) : SchemeDetail()

    data class BranchSelected(val branch: IfscSearchData) : SchemeDetail()

    /** The lead's saved account was shown (or failed to load), so the step's navigation can be asked for. */
    object Loaded : SchemeDetail()

    /** The clear icon of the IFSC field was tapped. */
    object ClearClicked : SchemeDetail()

    /** The account is verified or its proof uploaded, so the step is submitted. */
    object Proceed : SchemeDetail()
}
