/*
 * Binds the option pot page's underlying spinner when present, the chip row, the refresh container
 * and the list.
 */
package databinding

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R
import com.google.android.material.chip.ChipGroup

/** View binding of fragment_option_pot_details: the underlying spinner, the category chips and the pots. */
class FragmentFreeOptionPotDetailsBinding private constructor(
    private val rootView: View,
    val spinnerInstrumentType: Spinner?,
    val includedChipGrpup: ChipGroupBinding,
    val swipeRefresh: SwipeRefreshLayout,
    val recycler: RecyclerView
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** The included chip row: its scroll and the chips. */
    class ChipGroupBinding(val chipScroll: HorizontalScrollView, val chipGroupChoice: ChipGroup)

    companion object {
        /**
         * The spinner uses findViewById and a nullable type, so a layout without insta_pot_spinner
         * still binds and callers must handle null. Every other view uses requireViewById and
         * throws if absent. The chip scroll and group are both looked up from the page root and
         * wrapped together in ChipGroupBinding.
         */
        fun bind(view: View) = FragmentFreeOptionPotDetailsBinding(
            view, view.findViewById(R.id.insta_pot_spinner),
            ChipGroupBinding(view.requireViewById(R.id.insta_pot_chip_scroll), view.requireViewById(R.id.insta_pot_chip_group)),
            view.requireViewById(R.id.insta_pot_refresh), view.requireViewById(R.id.insta_pot_list)
        )
    }
}
