package openaccount

import model.ExchangeItem

/** A lead ready to be kept: straight away ([Success]) or with the partner code the user agreed to ([CodeSubmitted]). */
sealed class OpenAccountEvent {
    class Success(val exchangeItem: ExchangeItem) : OpenAccountEvent()

    class CodeSubmitted(val exchangeItem: ExchangeItem) : OpenAccountEvent()
}
