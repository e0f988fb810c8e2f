package callbacks

/** What a page host does as its screen is set up and its pages change. */
interface ActivityCallbacks {

    /** Sets up the host's own views once its layout is in place. */
    fun setupViews()

    fun onPageChanged(page: Int)

    /** Whether Back is handled by the host. */
    val isBackEnabled: Boolean
}
