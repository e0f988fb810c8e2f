package category

/** A category of schemes a form offers to pick (its [name] as listed) by its [code]. */
data class CategoryItem(val name: String, val code: String) {

    override fun toString() = name
}
