package model

/** A blog post to read: its cover image, title, time (milliseconds) and text as HTML. */
class BlogDetail(val id: String, val title: String, val imageUrl: String, val date: Long, val html: String)
