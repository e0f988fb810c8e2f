package events

/** What the fund-wise allocation dialog reports once the user's answer is saved. */
sealed class AllocationEvent {

    object AllocationEventDone : AllocationEvent()
}
