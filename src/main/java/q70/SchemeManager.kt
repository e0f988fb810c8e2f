package q70

import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.xwray.groupie.Group
import com.xwray.groupie.Section
import model.MfScheme

/** The calculator page's head: a card of each scheme it calculates for, with its class, NAV and year's return. */
class SchemeManager {

    fun getSchemeItem(schemes: List<MfScheme>): Group = Section().apply { update(schemes.map { s ->
        MfCardItem(s.schemeName, "${s.category} · NAV %.2f".format(s.nav), "%.2f%% 1Y".format(s.return1y), s, null)
    }) }
}
