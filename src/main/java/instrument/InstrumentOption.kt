package instrument

import commodity.CommodityInstrument

/** An instrument as a drop-down list shows it. */
data class InstrumentOption(val instrument: CommodityInstrument) {

    override fun toString() = instrument.label

    companion object {
        /** Every option the screens have made, one per instrument name. */
        val repository = InstrumentRepository()
    }
}
