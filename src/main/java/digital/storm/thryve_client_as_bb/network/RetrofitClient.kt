/*
 * Builds one Retrofit instance for the whole process on top of one shared OkHttpClient, both
 * created lazily with double-checked locking on the companion object. getInstance is the entry
 * point. Its first call builds the OkHttp client with its interceptors and timeouts, adds a Gson
 * converter using APP_DATE_TIME, and caches the result so later callers on any thread reuse it.
 * The timeout constants are in seconds.
 */
package digital.storm.thryve_client_as_bb.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val ACCEPT_HEADER_KEY = "Accept"

/**
 * The quotes make T and Z literal text, so Gson matches the Z as a character and parses no zone
 * offset.
 */
const val APP_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss'Z'"

const val AUTH_HEADER_KEY = "Authorization"

/**
 * callTimeout bounds the whole call, connecting included, so 30 seconds caps the total while
 * connecting alone is capped at 20.
 */
const val CALL_TIMEOUT = 30L

const val CONNECT_TIMEOUT = 20L

const val CONTENT_TYPE_HEADER_KEY = "Content-Type"

const val READ_TIMEOUT = 30L

/**
 * The private constructor leaves the companion's getInstance as the only way in.
 */
class RetrofitClient private constructor() {

    companion object {

        /**
         * Volatile, so a thread that reads a non-null reference outside the lock also sees the
         * fully built object.
         */
        @Volatile
        private var OK_HTTP_INSTANCE: OkHttpClient? = null

        @Volatile
        private var RETROFIT_INSTANCE: Retrofit? = null

        @JvmStatic
        fun getInstance(): Retrofit {
            // The unlocked check skips the lock once the instance is built. The second check,
            // inside the lock, stops two threads that both saw null from each building one.
            if (RETROFIT_INSTANCE == null) {
                synchronized(this) {
                    if (RETROFIT_INSTANCE == null) {
                        // The system property api.base.url points the app at another backend (README).
                        RETROFIT_INSTANCE = Retrofit.Builder()
                            .baseUrl(System.getProperty("api.base.url", "https://api.backend.example/"))
                            .client(getOkHttpClient())
                            .addConverterFactory(GsonConverterFactory.create(getGSon()))
                            .build()
                    }
                }
            }
            // The field is non-null here, so the cast only narrows the nullable type.
            return RETROFIT_INSTANCE as Retrofit
        }

        private fun getOkHttpClient(): OkHttpClient {
            if (OK_HTTP_INSTANCE == null) {
                // This locks the same monitor as getInstance, and it is called from inside that
                // lock, so the thread simply re-enters it, because JVM monitors are reentrant.
                synchronized(this) {
                    if (OK_HTTP_INSTANCE == null) {
                        OK_HTTP_INSTANCE = OkHttpClient.Builder()
                            .addInterceptor(provideHttpLoggingInterceptor())
                            .addInterceptor(SupportInterceptor())
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .build()
                    }
                }
            }
            return OK_HTTP_INSTANCE as OkHttpClient
        }

        private fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
            val interceptor = HttpLoggingInterceptor(object: HttpLoggingInterceptor.Logger {
                override fun log(message: String) { }
            })
            interceptor.level = HttpLoggingInterceptor.Level.NONE

            return interceptor
        }

        /**
         * This builds a new Gson on each call, but it is called only while RETROFIT_INSTANCE is
         * being built.
         */
        private fun getGSon(): Gson {
            return GsonBuilder()
                .setDateFormat(APP_DATE_TIME)
                .create()
        }
    }
}
