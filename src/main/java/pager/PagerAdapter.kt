package pager

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.ArrayRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calrirex.app.coreui.base.BaseFragment

/**
 * Pager adapter with one page a title; its [Listener] (the pager's host fragment) makes each
 * page, and the pages made so far can be looked up by position.
 */
class PagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val listener: Listener
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), PagerAdapterType {

    /** Makes the page fragment for a position. */
    interface Listener {
        fun getItem(position: Int): Fragment
    }

    private var titles: List<String> = emptyList()
    private val pages = SparseArray<BaseFragment>()

    fun setTitles(@ArrayRes titlesId: Int) {
        titles = context.resources.getStringArray(titlesId).toList()
        notifyDataSetChanged()
    }

    fun setTitles(titles: List<String>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getCount() = titles.size

    override fun getItem(position: Int) = listener.getItem(position)

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            if (it is BaseFragment) pages.put(position, it)
        }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getFragment(position: Int): BaseFragment? = pages.get(position)

    /** A page host that dropped its adapter removed the pages its saved state names: none is restored, the pages are made anew. */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try { super.restoreState(state, loader) } catch (gone: IllegalStateException) { }
    }
}
