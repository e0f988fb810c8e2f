/*
 * Binds the trade-list sort sheet's views by id: one radio group, eight radio buttons and a cancel
 * button. bind looks each one up with requireViewById, which throws IllegalArgumentException for a
 * missing id, so a layout lacking any of these views fails at bind.
 */
package m50

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The trades list's sort sheet: the eight orders to choose from and its cancel button. */
class BottomSheetTradeListSortBinding private constructor(
    private val rootView: View,
    val rgSort: RadioGroup,
    val rbOption1: RadioButton,
    val rbOption2: RadioButton,
    val rbOption3: RadioButton,
    val rbOption4: RadioButton,
    val rbOption5: RadioButton,
    val rbOption6: RadioButton,
    val rbOption7: RadioButton,
    val rbOption8: RadioButton,
    val btnCancel: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The arguments follow the constructor's order, so the option ids must line up with
         * rbOption1 to rbOption8.
         */
        fun bind(view: View) = BottomSheetTradeListSortBinding(
            view, view.requireViewById(R.id.rg_sort), view.requireViewById(R.id.rb_option1), view.requireViewById(R.id.rb_option2),
            view.requireViewById(R.id.rb_option3), view.requireViewById(R.id.rb_option4), view.requireViewById(R.id.rb_option5),
            view.requireViewById(R.id.rb_option6), view.requireViewById(R.id.rb_option7), view.requireViewById(R.id.rb_option8),
            view.requireViewById(R.id.btn_sort_cancel)
        )
    }
}
