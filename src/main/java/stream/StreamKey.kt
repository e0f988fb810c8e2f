package stream

import com.calrirex.trading.core.ScripInfo
import dz.BroadcastRequest
import indices.IndexKey

/** The live stream a chart asks for: a scrip's, or an index's by its name and key. */
class StreamKey private constructor(val request: BroadcastRequest) {

    constructor(scrip: ScripInfo) : this(BroadcastRequest(scrip))

    /** An index streams under its exchange and index code; [name] is how the chart names it. */
    constructor(name: String, key: IndexKey) : this(BroadcastRequest(ScripInfo(key.exchange, key.id))) {
        this.name = name
    }

    var name: String = ""
        private set
}
