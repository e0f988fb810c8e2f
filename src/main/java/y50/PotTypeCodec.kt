package y50

import b40.PotType
import kb0.IntCodec

/** A [PotType] in a Parcel: its ordinal. */
object PotTypeCodec : IntCodec<PotType>("pot type") {
    override fun encode(value: PotType) = value.ordinal
    override fun decode(code: Int) = PotType.entries[code]
}
