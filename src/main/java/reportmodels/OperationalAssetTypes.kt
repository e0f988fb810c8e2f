package reportmodels

/** The asset types the client's operational reports cover, and the email the reports are sent to. */
data class OperationalAssetTypes(val email: String, val assetTypes: List<AssetType>)
