package zs

/** An income proof the lead may give: its type id, the name shown, and whether the lead chose it. */
data class IncomeProof(val documentType: String, val name: String, var isSelected: Boolean = false)
