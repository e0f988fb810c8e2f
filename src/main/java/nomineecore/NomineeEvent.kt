package nomineecore

/** What the nominee step tells its presenter: lists loaded, a PAN accepted, the nominees to send, the send done. */
sealed class NomineeEvent {
    object Prefill : NomineeEvent()
    object Clear : NomineeEvent()
    object Loaded : NomineeEvent()
    object MasterDataLoaded : NomineeEvent()
    object Submit : NomineeEvent()
}
