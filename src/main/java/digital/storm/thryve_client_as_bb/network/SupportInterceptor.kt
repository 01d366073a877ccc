package digital.storm.thryve_client_as_bb.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every backend call carries: the app asks for JSON. The body's own content
 * type (form or JSON) is left as Retrofit sets it, and no access token is ever stored, so no
 * Authorization header is sent.
 */
class SupportInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(ACCEPT_HEADER_KEY, "application/json")
            .build()
        return chain.proceed(request)
    }
}
