/*
 * Shows a bottom sheet with three radio groups (action, state, target) that edit an
 * AdviceFilterModel. After bindView calls load, each success state passed to render attaches
 * filter values to the radio buttons as tags and checks the button that matches the model.
 * buildModel reads those tags back from whichever buttons are checked, so the read methods depend
 * on render having run first. onResult dismisses the sheet and sends the model as an
 * ApplyFilterEvent on the subject chosen in onAttach, which is the parent AdviceFragment's
 * actionSubject when there is one.
 */
package com.calrirex.mobile.advice.filter

import advicefilter.AdviceFilterPresenter
import advicefilter.AdviceFilterView
import analytics.AnalyticsEvents
import android.content.Context
import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import com.calrirex.app.coreui.bottomsheet.BaseBottomSheetFragment
import com.calrirex.mobile.R
import com.calrirex.mobile.advice.AdviceFragment
import com.calrirex.mobile.databinding.FragmentAdvicesFilterBinding
import domain.AdviceFilterModel
import domain.AdviceFilterTags
import domain.AdviceState
import domain.TargetState
import com.calrirex.trading.core.trade.OrderAction
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import uievents.AdviceFilterUiEvent
import uistate.UiState

class AdviceFilterFragment :
    BaseBottomSheetFragment(),
    AdviceFilterView {

    @Inject lateinit var presenter: AdviceFilterPresenter

    lateinit var binding: FragmentAdvicesFilterBinding
    /**
     * Assigned in onAttach before super.onAttach runs; onResult emits the applied filter on it.
     */
    lateinit var uiEventSubject: PublishSubject<AdviceFilterUiEvent>

    override fun getLayoutId() = R.layout.fragment_advices_filter

    /**
     * The binding is assigned before load so that the later render and read calls have it.
     */
    override fun bindView(view: View) {
        binding = FragmentAdvicesFilterBinding.bind(view)
        presenter.load()
        presenter.actions.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Only a success state changes the view; other states leave the groups as they are. The tags
     * are assigned again on every success before each group is checked.
     */
    override fun render(uiModel: UiState<AdviceFilterModel>) {
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data

            binding.radioActionOne.tag = AdviceFilterTags.actionOne
            binding.radioActionTwo.tag = AdviceFilterTags.actionTwo
            binding.rbActionBoth.tag = AdviceFilterTags.actionBoth
            binding.rgAction.check(selectedActionId(model))

            binding.radioStateOne.tag = AdviceFilterTags.stateOne
            binding.radioStateTwo.tag = AdviceFilterTags.stateTwo
            binding.rbStateBoth.tag = AdviceFilterTags.stateBoth
            binding.rgState.check(selectedStateId(model))

            binding.radioTargetOne.tag = AdviceFilterTags.targetOne
            binding.radioTargetTwo.tag = AdviceFilterTags.targetTwo
            binding.rgTarget.check(selectedTargetId(model))
        }
    }

    /**
     * Compares the stored action filter with the same tag values render assigned; any other value
     * selects the both button.
     */
    fun selectedActionId(model: AdviceFilterModel): Int {
        return when (model.actionFilter) {
            AdviceFilterTags.actionOne -> binding.radioActionOne.id
            AdviceFilterTags.actionTwo -> binding.radioActionTwo.id
            else -> binding.rbActionBoth.id
        }
    }

    /**
     * Returns the tag of the checked action button. When nothing is checked, the id matches no
     * branch and the both button's tag is used.
     */
    fun readActionFilter(binding: FragmentAdvicesFilterBinding): List<OrderAction> {
        val actionBtn =
            when (binding.rgAction.checkedRadioButtonId) {
                binding.radioActionOne.id -> binding.radioActionOne
                binding.radioActionTwo.id -> binding.radioActionTwo
                binding.rbActionBoth.id -> binding.rbActionBoth
                else -> binding.rbActionBoth
            }
        return actionBtn.tag as List<OrderAction>
    }

    /**
     * Same mapping for the state group, defaulting to the both button.
     */
    fun selectedStateId(model: AdviceFilterModel): Int {
        return when (model.stateFilter) {
            AdviceFilterTags.stateOne -> binding.radioStateOne.id
            AdviceFilterTags.stateTwo -> binding.radioStateTwo.id
            else -> binding.rbStateBoth.id
        }
    }

    fun readStateFilter(binding: FragmentAdvicesFilterBinding): List<AdviceState> {
        val stateBtn =
            when (binding.rgState.checkedRadioButtonId) {
                binding.radioStateOne.id -> binding.radioStateOne
                binding.radioStateTwo.id -> binding.radioStateTwo
                binding.rbStateBoth.id -> binding.rbStateBoth
                else -> binding.rbStateBoth
            }
        return stateBtn.tag as List<AdviceState>
    }

    fun selectedTargetId(model: AdviceFilterModel): Int {
        return when (model.targetFilter) {
            AdviceFilterTags.targetOne -> binding.radioTargetOne.id
            AdviceFilterTags.targetTwo -> binding.radioTargetTwo.id
            // no target option matches the stored filter
            else -> 0
        }
    }

    /**
     * The target group has no both option, so when no target button is checked this returns
     * NonSelected without reading any tag.
     */
    fun readTargetFilter(binding: FragmentAdvicesFilterBinding): TargetState {
        val targetBtn =
            when (binding.rgTarget.checkedRadioButtonId) {
                binding.radioTargetOne.id -> binding.radioTargetOne
                binding.radioTargetTwo.id -> binding.radioTargetTwo
                else -> return TargetState.NonSelected
            }
        return targetBtn.tag as TargetState
    }

    /**
     * Builds a snapshot of all three groups as they are checked at this moment.
     */
    override fun buildModel(): AdviceFilterModel =
        AdviceFilterModel(
            actionFilter = readActionFilter(binding),
            stateFilter = readStateFilter(binding),
            targetFilter = readTargetFilter(binding)
        )

    override fun doneClicks() = binding.btnDone.clicks()
    override fun resetClicks() = binding.btnReset.clicks()

    /**
     * The subject is chosen before super.onAttach. Inside an AdviceFragment, events go to that
     * parent's actionSubject; otherwise they go to a new subject that only this fragment holds.
     */
    override fun onAttach(context: Context) {
        val parent = parentFragment
        uiEventSubject =
            when (parent) {
                is AdviceFragment -> parent.actionSubject
                else -> PublishSubject.create()
            }
        super.onAttach(context)
    }

    /**
     * Disposes the presenter together with the view it renders into.
     */
    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * On success the sheet is dismissed first, then the model goes out as ApplyFilterEvent; other
     * states do nothing.
     */
    override fun onResult(uiModel: UiState<AdviceFilterModel>) {
        if (uiModel is UiState.SuccessState) {
            val model = uiModel.data
            dismiss()
            uiEventSubject.onNext(AdviceFilterUiEvent.ApplyFilterEvent(model))
        }
    }
}
