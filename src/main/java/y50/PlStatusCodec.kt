package y50

import b40.PlStatus
import kb0.IntCodec

/** A [PlStatus] in a Parcel: its ordinal. */
object PlStatusCodec : IntCodec<PlStatus>("P&L status") {
    override fun encode(value: PlStatus) = value.ordinal
    override fun decode(code: Int) = PlStatus.entries[code]
}
