package navigator

/** Told by a page host when the page on screen changes. */
fun interface FragmentListener {
    fun onFragmentChanged(pageId: String)
}
