package zy

import com.calrirex.mobile.data.scrip.OptionsScrip
import com.calrirex.mobile.data.scrip.Scrip

object ScripUtils {
    /**
     * Option+ (an option order with its stop-loss and profit legs) is offered on F&O options only.
     */
    fun isOptionPlus(scrip: Scrip): Boolean = scrip is OptionsScrip && scrip.exchange.isFNO()
}
