package items

import trade.ParameterType

/** A trade parameter row's content: its title, its value and a line under it. */
class TradeParameter(val type: ParameterType, var value: String, var subValue: String = "") {
    val title: String get() = type.title
}
