/*
 * Builds one shared client and Retrofit instance and creates API interfaces from them. Every
 * request passes an interceptor. At send time it replaces scheme, host and port with the base URL
 * AppSettings currently gives, prefixes that base's path, and applies the current timeout. A later
 * change in AppSettings therefore takes effect on the next call without rebuilding anything.
 */
package di

import appinit.InitApi
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import feedback.FeedbackApi
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import login.LoginApi
import menu.MenuApi
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import settings.AppSettings

/**
 * The calls to the broker's server. Each call goes to the base URL that [AppSettings] gives at
 * the time it is made (primary or secondary) and waits at most its timeout.
 */
@Module
object NetworkModule {

    @Provides
    @Singleton
    fun okHttpClient(appSettings: AppSettings): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val base = appSettings.baseUrl().toHttpUrl()
            val request = chain.request()
            // The query string is kept, and the paths join with one slash. For example, base path
            // "/v1/" and request path "/quotes" become "/v1/quotes".
            val url = request.url.newBuilder()
                .scheme(base.scheme)
                .host(base.host)
                .port(base.port)
                .encodedPath(base.encodedPath.removeSuffix("/") + request.url.encodedPath)
                .build()
            val timeout = appSettings.timeoutMillis.toInt()
            // The same limit applies separately to connecting, reading and writing, so a whole
            // call can take longer than it.
            chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(timeout, TimeUnit.MILLISECONDS)
                .proceed(request.newBuilder().url(url).build())
        }
        .build()

    /**
     * Retrofit uses the first adapter factory that handles a method's return type, so both RxJava
     * 2 and RxJava 3 return types work.
     */
    @Provides
    @Singleton
    fun retrofit(client: OkHttpClient, gson: Gson, appSettings: AppSettings): Retrofit = Retrofit.Builder()
        .baseUrl(appSettings.primaryBaseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    @Provides
    fun initApi(retrofit: Retrofit): InitApi = retrofit.create(InitApi::class.java)

    @Provides
    fun loginApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    @Provides
    fun menuApi(retrofit: Retrofit): MenuApi = retrofit.create(MenuApi::class.java)

    @Provides
    fun feedbackApi(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)
}
