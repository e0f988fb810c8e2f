package homehelper

/** What the user asked the home to open. */
sealed class HomeAction {
    object OpenSearch : HomeAction()
    object OpenProfile : HomeAction()
    object OpenFundTransfer : HomeAction()
    object OpenAccountActivation : HomeAction()
    object EditKeyIndices : HomeAction()
    data class OpenAceProduct(val url: String) : HomeAction()
    data class OpenPage(val pageId: String) : HomeAction()
    /** "See all" of a section: the products page of that section. */
    data class SeeAll(val section: String) : HomeAction()
}
