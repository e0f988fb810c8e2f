package wr

/** An option of the nominee forms (a relation a nominee may have to the lead, or a gender); a dropdown shows its title. */
class GenderItem(val title: String, val code: String, var selected: Boolean = false) {
    override fun toString() = title
}
