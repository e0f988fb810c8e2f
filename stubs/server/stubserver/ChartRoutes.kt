// Stand-in for the broker's chart page: a plain HTML page (no charting library) that draws the
// scrip's ticks as the app hands them in, and places orders through the app's bridge.
package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File

/** GET /chart/page?exchangeCode=&scripCode= : the chart page of a scrip of the scrip master. */
class ChartRoutes(seedDir: File) {

    private class Scrip(val exchangeCode: Int, val scripCode: Int, val symbol: String, val instrument: String?)

    private val scrips = Gson().fromJson(File(seedDir, "scrips.json").readText(), Array<Scrip>::class.java).toList()

    fun page(exchange: HttpExchange, query: Map<String, String>) {
        val scrip = scrips.firstOrNull {
            it.exchangeCode.toString() == query["exchangeCode"] && it.scripCode.toString() == query["scripCode"]
        }
        val segment = scrip?.let { SEGMENTS[it.exchangeCode] }
        val html = if (scrip != null && segment != null) page(scrip, segment) else "<html><body>No chart for this scrip</body></html>"
        val bytes = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (segment != null) 200 else 404, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun page(scrip: Scrip, segment: Pair<String, String>) = """<html><body>
<h3 id="title">${scrip.symbol}</h3><p id="price"></p><canvas id="chart" width="600" height="300"></canvas>
<p>Qty <input id="qty" value="1"> <button onclick="order('Buy')">Buy</button> <button onclick="order('Sell')">Sell</button></p>
<script>
var key = '', token = '', ticks = [];
function Authorize(t) { token = t; }
function LoadScrip(k, symbol) { key = k; ticks = []; document.getElementById('title').innerText = symbol; }
function draw() {
  var c = document.getElementById('chart').getContext('2d'); c.clearRect(0, 0, 600, 300);
  var lo = Math.min.apply(null, ticks), hi = Math.max.apply(null, ticks); c.beginPath();
  ticks.forEach(function (p, i) { c.lineTo(i * 600 / Math.max(ticks.length - 1, 1), 300 - (p - lo) * 280 / Math.max(hi - lo, 0.01) - 10); });
  c.stroke(); document.getElementById('price').innerText = ticks[ticks.length - 1];
}
function AppendLiveTickV2(k, avg, last, qty, secs) { if (k == key) { ticks.push(last); draw(); } }
function appendStream(tick) { ticks.push(tick.price); draw(); }
function order(action) {
  appInterface.callPlaceOrder(JSON.stringify({action: action, dqty: '0', exch: '${segment.first}', inst: '${scrip.instrument ?: "EQ"}',
    ordtype: 'MKT', price: '0', product: 'Delivery', qty: document.getElementById('qty').value, seg: '${segment.second}', sl: '0',
    token: '${scrip.scripCode}', validity: 'DAY'}));
}
</script></body></html>"""

    private companion object {
        /** The exchange and segment codes the page's orders carry, by the broker's exchange code. */
        val SEGMENTS = mapOf(0 to ("NSE" to "E"), 1 to ("BSE" to "E"), 2 to ("NSE" to "D"), 3 to ("NSE" to "C"),
            5 to ("NCDEX" to "M"), 6 to ("MCX" to "M"), 10 to ("BSE" to "C"))
    }
}
