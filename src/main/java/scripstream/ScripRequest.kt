package scripstream

import com.calrirex.mobile.data.scrip.Scrip
import com.calrirex.trading.core.ScripInfo
import dz.BroadcastRequest

/** The live price request for [scrip]. */
fun ScripRequest(scrip: Scrip) = BroadcastRequest(ScripInfo(scrip.exchange, scrip.code))
