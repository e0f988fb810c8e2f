package model

/** A blog post as the blog list shows it. */
class BlogItem(val id: String, val title: String, val summary: String, val date: Long)
