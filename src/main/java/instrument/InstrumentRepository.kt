package instrument

import commodity.CommodityInstrument

/** The instrument options made so far, one per instrument name, so a saved choice can be found again by name. */
class InstrumentRepository {

    private val options = LinkedHashMap<String, InstrumentOption>()

    fun optionOf(instrument: CommodityInstrument): InstrumentOption =
        synchronized(options) { options.getOrPut(instrument.name) { InstrumentOption(instrument) } }

    fun all(): List<InstrumentOption> = synchronized(options) { options.values.toList() }
}
