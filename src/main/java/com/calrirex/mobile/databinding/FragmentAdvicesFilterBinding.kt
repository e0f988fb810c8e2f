/*
 * bind wraps an inflated filter sheet: it looks up every radio group, option and button by id and
 * hands them to the private constructor, so the only way to get a binding is through bind. The
 * action and state groups each have two choices plus a both option. The target group has only two
 * choices.
 */
package com.calrirex.mobile.databinding

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_advices_filter.xml: the advice filter sheet's option groups and buttons. */
class FragmentAdvicesFilterBinding private constructor(
    private val rootView: View,
    val rgAction: RadioGroup,
    val radioActionOne: RadioButton,
    val radioActionTwo: RadioButton,
    val rbActionBoth: RadioButton,
    val rgState: RadioGroup,
    val radioStateOne: RadioButton,
    val radioStateTwo: RadioButton,
    val rbStateBoth: RadioButton,
    val rgTarget: RadioGroup,
    val radioTargetOne: RadioButton,
    val radioTargetTwo: RadioButton,
    val btnDone: Button,
    val btnReset: Button
) : ViewBinding {

    /**
     * This is the view given to bind, and it contains every view the binding looked up.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call bind without going through Companion. Any id missing from the
         * layout makes requireViewById throw here.
         */
        @JvmStatic
        fun bind(view: View) = FragmentAdvicesFilterBinding(
            view,
            view.requireViewById(R.id.rg_action),
            view.requireViewById(R.id.radio_action_one),
            view.requireViewById(R.id.radio_action_two),
            view.requireViewById(R.id.rb_action_both),
            view.requireViewById(R.id.rg_state),
            view.requireViewById(R.id.radio_state_one),
            view.requireViewById(R.id.radio_state_two),
            view.requireViewById(R.id.rb_state_both),
            view.requireViewById(R.id.rg_target),
            view.requireViewById(R.id.radio_target_one),
            view.requireViewById(R.id.radio_target_two),
            view.requireViewById(R.id.btn_done),
            view.requireViewById(R.id.btn_reset)
        )
    }
}
