/*
 * Builds the validity spinner's items, each labelled by its validity's label.
 */
package orderlife

import com.calrirex.trading.core.trade.OrderLife
import selection.SelectableList

fun OrderLife.toLabel(): String = label

fun SelectableList<OrderLife>.toItems(): List<OrderLifeItem> = items.map { OrderLifeItem(it, it.toLabel()) }
