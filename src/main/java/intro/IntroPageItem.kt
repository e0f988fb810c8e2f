/*
 * Binds one AppIntroModel into the intro page layout and colours the first occurrence of diffTitle
 * inside the title with intro_highlight.
 */
package intro

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calrirex.mobile.R
import com.calrirex.mobile.appintro.AppIntroModel
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** One page of the app intro: its picture, its title with the [AppIntroModel.diffTitle] part in the highlight colour, and its text. */
class IntroPageItem(private val model: AppIntroModel) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_intro_page

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.requireView<ImageView>(R.id.intro_image).setImageResource(model.iconRes)
        view.requireView<TextView>(R.id.intro_title).text = highlightedTitle(view.context)
        view.requireView<TextView>(R.id.intro_description).text = model.description
    }

    /**
     * requireNotNull throws IllegalArgumentException when the layout lacks the id, so a layout
     * missing one of the three views fails at bind.
     */
    private fun <T : View> View.requireView(id: Int): T = requireNotNull(findViewById(id))

    private fun highlightedTitle(context: Context): CharSequence {
        val title = SpannableString(model.title)
        // indexOf finds only the first match: for title "Invest smarter" and diffTitle "smarter",
        // start is 7 and the span covers 7 up to 14.
        val start = model.title.indexOf(model.diffTitle)
        // When diffTitle does not occur, indexOf gives -1 and the title is shown uncoloured.
        if (start >= 0) {
            title.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.intro_highlight)),
                start, start + model.diffTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return title
    }
}
