package dr

import bankmodel.IfscSearchData

/** The older bank step's branch events: a branch row tapped in the picker, and the branch it hands back. */
sealed class SchemeDetail {

    data class BranchItemClicked(val branch: IfscSearchData) : SchemeDetail()

    data class BranchSelected(val branch: IfscSearchData) : SchemeDetail()
}
