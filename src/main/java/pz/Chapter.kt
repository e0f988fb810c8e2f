package pz

/** A chapter of a learning module (level 1 to 3): its title, what it covers and how many videos it has. */
class Chapter(val id: String, val level: Int, val title: String, val description: String, val videoCount: Int)
