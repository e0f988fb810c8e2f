package jr

/** The older e-sign step's consent events. */
sealed class EsignEvent {

    object ScreenOpened : EsignEvent()
}
