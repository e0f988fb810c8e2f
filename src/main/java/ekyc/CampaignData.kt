package ekyc

/** The marketing campaign that brought the user, as kept in preferences ("PREF_CAMPAIGN_DATA"). */
class CampaignData(private val campaignId: String?, private val enabled: Boolean?) {

    fun campaignId() = campaignId

    /** A campaign counts as enabled unless it says otherwise. */
    fun isEnabled() = enabled ?: true
}
