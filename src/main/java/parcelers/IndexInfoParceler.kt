package parcelers

import android.os.Parcel
import indices.IndexInfo
import indices.IndexKey
import kb0.ExchangeSerializer

/**
 * Writes an [IndexInfo] as its index code then its exchange; create reads them in that order.
 */
object IndexInfoParceler {
    fun write(indexInfo: IndexInfo, parcel: Parcel, flags: Int) {
        parcel.writeInt(indexInfo.key.id)
        ExchangeSerializer.write(indexInfo.key.exchange, parcel, flags)
    }

    fun create(parcel: Parcel): IndexInfo =
        IndexInfo(IndexKey(parcel.readInt(), ExchangeSerializer.read(parcel)))
}
