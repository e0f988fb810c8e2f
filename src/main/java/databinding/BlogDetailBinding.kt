/*
 * Binds a blog post page's views from an existing view. Every lookup uses requireViewById, so a
 * layout missing any of these ids fails as soon as it is bound, not when a view is first used.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** A blog post's page: the progress, the cover image, the title, the time and the text. */
class BlogDetailBinding private constructor(
    private val rootView: View,
    val progressBar: ProgressBar,
    val ivBlogImage: ImageView,
    val title: TextView,
    val date: TextView,
    val description: TextView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments follow the constructor order; the date id fills the date property.
         */
        fun bind(view: View) = BlogDetailBinding(
            view,
            view.requireViewById(R.id.progress_bar),
            view.requireViewById(R.id.iv_blog_image),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.date),
            view.requireViewById(R.id.description)
        )
    }
}
