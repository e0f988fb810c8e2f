package instrument

import commodity.CommodityInstrument

/** This instrument's drop-down option. */
fun CommodityInstrument.toOption(): InstrumentOption = InstrumentOption.repository.optionOf(this)

/** These instruments' drop-down options, in order. */
fun List<CommodityInstrument>.toOptions(): List<InstrumentOption> = map { it.toOption() }
