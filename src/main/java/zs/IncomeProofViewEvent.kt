package zs

import io.reactivex.subjects.PublishSubject

/** What the income proof rows tell their section: a proof tapped. */
sealed class IncomeProofViewEvent {
    /** The proof [name] at [position] of [items] was tapped. */
    class UploadEvent(val name: String, val isSelected: Boolean, val position: Int, val items: MutableList<IncomeProof>) : IncomeProofViewEvent()
    object DeleteEvent : IncomeProofViewEvent()

    companion object {
        fun create(): PublishSubject<IncomeProofViewEvent> = PublishSubject.create()
    }
}
