package jw

/** A course of the learning pages: its title, what it teaches and how many lessons it has. */
class Course(val id: String, val title: String, val description: String, val lessonCount: Int)
