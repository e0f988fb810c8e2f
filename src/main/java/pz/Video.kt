package pz

/** A video of a chapter: its title, its length and the player's id for it. */
class Video(val id: String, val chapterId: String, val title: String, val duration: String, val videoId: String)
