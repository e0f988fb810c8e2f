package pager

import com.calrirex.app.coreui.base.BaseFragment

/** A pager's adapter as its host sees it: the page fragment shown at a position, if made yet. */
interface PagerAdapterType {
    fun getFragment(position: Int): BaseFragment?
}
