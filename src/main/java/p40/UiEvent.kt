package p40

/** What the scenario page's rows tell its presenter. */
sealed class UiEvent {

    /** The scenario numbered [number] (from 1) was tapped: its [pnl] becomes the indicative P&L. */
    data class ScenarioSelected(val number: Int, val pnl: Float) : UiEvent()
}
