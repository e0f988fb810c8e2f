package presentation

import domain.AdviceFilterModel
import domain.TargetState

/** The calls that [filter] keeps: of its sides and states, and as its target option says. */
fun List<AdviceCard>.filterGroups(filter: AdviceFilterModel): List<AdviceCard> = filter { card ->
    card.advice.action in filter.actionFilter && card.advice.state in filter.stateFilter &&
        when (filter.targetState) {
            TargetState.Achieved -> card.targetReached
            TargetState.Pending -> !card.targetReached
            else -> true
        }
}
