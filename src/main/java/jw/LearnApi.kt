package jw

import io.reactivex.rxjava3.core.Single
import lz.Lesson
import pz.Chapter
import pz.Video
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's learning calls: courses and their lessons, and the learning modules' chapters and videos by level. */
interface LearnApi {

    @GET("learn/courses")
    fun courses(): Single<List<Course>>

    /** The lessons of one course, or of every course when none is named. */
    @GET("learn/lessons")
    fun lessons(@Query("course") courseId: String?): Single<List<Lesson>>

    @GET("learn/chapters")
    fun chapters(@Query("level") level: Int): Single<List<Chapter>>

    @GET("learn/videos")
    fun videos(@Query("chapter") chapterId: String): Single<List<Video>>
}
