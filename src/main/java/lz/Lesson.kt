package lz

/** A lesson of a course: its title, what it covers and the video that teaches it. */
class Lesson(val id: String, val courseId: String, val title: String, val description: String, val videoId: String)
