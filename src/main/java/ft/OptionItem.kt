/*
 * Renders one answer row of a selectable list and turns its tap into a list event carrying the
 * tapped title, its position and the full list, which the presenter passes on to updateSelection.
 */
package ft

import android.widget.TextView
import ar.OptionType
import ar.SelectableOption
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.subjects.PublishSubject

/** The answer at this row's position in [options]; a tap reports it with the whole list. */
class OptionItem(private val options: List<SelectableOption>, private val events: PublishSubject<NomineeChipEvent>) : Item<GroupieViewHolder>() {

    override fun getLayout(): Int = R.layout.ekyc_jet_option_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val option = options[position]
        val text = viewHolder.itemView.findViewById<TextView>(R.id.tv_option)
        text.text = option.title
        // Mirrors the option's selected flag onto the text view's selected state.
        text.isSelected = option.selected
        viewHolder.itemView.setOnClickListener {
            events.onNext(
                when (option.type) {
                    OptionType.MARITAL.name -> NomineeChipEvent.Marital(option.title, true, position, options)
                    OptionType.DISBOOKLET.name -> NomineeChipEvent.Dis(option.title, true, position, options)
                    else -> NomineeChipEvent.Education(option.title, true, position, options)
                }
            )
        }
    }
}
