package domain

/** A class of instruments the calls are given for (equity, index, …), with its categories. */
data class AdviceAsset(val name: String, val categories: List<AdviceCategory> = emptyList()) {

    override fun toString() = name

    companion object {
        /** No asset chosen. */
        val NONE = AdviceAsset("")

        /** Whether [asset] names one, so the page opens on it. */
        fun isValid(asset: AdviceAsset) = asset.name.isNotBlank()
    }
}
