/*
 * Creates each service interface once and caches it, building the Retrofit instance and its OkHttp
 * client lazily on the first request. Every call adapter comes from a factory that delegates to
 * RxJava2's adapter and wraps the resulting stream, so HTTP errors are mapped before subscribers
 * see them; only a POST to AuthService.SIGN_IN can turn into AuthException.
 */
package com.draritec.data

import com.draritec.App
import com.draritec.R
import com.draritec.addLoggingWhenDebug
import com.draritec.addServerAuth
import com.draritec.asString
import com.draritec.data.exception.ApiException
import com.draritec.data.exception.AuthException
import com.draritec.data.retrofit.AuthService
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Builds the Retrofit services on the base URL of the string resource base_url. A server error
 * reaches the caller as ApiException(message, whole body), a sign-in refused as unauthorized or
 * forbidden as AuthException; network errors pass unchanged.
 */
object ApiFactory {

    /**
     * Built on first use, so App.context and the base_url string must be ready by the first
     * service request.
     */
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(App.context))
            .addServerAuth()
            .addLoggingWhenDebug()
            .build()
        Retrofit.Builder()
            .baseUrl(asString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
            .addCallAdapterFactory(ErrorMappingCallAdapterFactory)
            .build()
    }

    private val services = mutableMapOf<KClass<*>, Any>()

    /**
     * Synchronized so concurrent first calls create one proxy per interface; the cast holds
     * because each entry was created for its own key.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getRetrofitService(service: KClass<T>): T =
        services.getOrPut(service) { retrofit.create(service.java) } as T

    inline fun <reified T : Any> getRetrofitService(): T = getRetrofitService(T::class)

    private object ErrorMappingCallAdapterFactory : CallAdapter.Factory() {
        private val rx = RxJava2CallAdapterFactory.create()

        // Null tells Retrofit this factory cannot adapt the return type, such as a plain Call, so
        // the next factory is tried.
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rx.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            // Decided once per method: only an exact @POST(SIGN_IN) path counts.
            val signIn = annotations.any { it is POST && it.value == AuthService.SIGN_IN }
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                override fun adapt(call: Call<Any>): Any {
                    val map = { error: Throwable -> mapError(error, signIn) }
                    // Each RxJava type gets its own error mapping; anything else the adapter
                    // returns passes through untouched.
                    return when (val rxCall = adapter.adapt(call)) {
                        is Single<*> -> rxCall.onErrorResumeNext { e: Throwable -> Single.error(map(e)) }
                        is Completable -> rxCall.onErrorResumeNext { e -> Completable.error(map(e)) }
                        is Observable<*> -> rxCall.onErrorResumeNext { e: Throwable -> Observable.error(map(e)) }
                        is Maybe<*> -> rxCall.onErrorResumeNext { e: Throwable -> Maybe.error(map(e)) }
                        is Flowable<*> -> rxCall.onErrorResumeNext { e: Throwable -> Flowable.error(map(e)) }
                        else -> rxCall
                    }
                }
            }
        }

        private fun mapError(error: Throwable, signIn: Boolean): Throwable {
            if (error !is HttpException) return error
            // string() consumes the error body, so it is read once here and used for both the
            // message and the exception.
            val body = error.response()?.errorBody()?.string()
            val message = messageOf(body) ?: error.message()
            // A 401 on sign-in gives AuthException; a 401 on any other call, or a 500 on sign-in,
            // gives ApiException.
            return if (signIn && (error.code() == 401 || error.code() == 403)) AuthException(message) else ApiException(message, body)
        }

        /** The body's "message", else the first of its "errors", else null. */
        private fun messageOf(body: String?): String? = try {
            // A null, empty or non-object body throws inside the try and yields null.
            val json = JsonParser.parseString(body ?: "").asJsonObject
            json.get("message")?.takeIf { it.isJsonPrimitive }?.asString
                ?: json.getAsJsonObject("errors")?.entrySet()?.firstOrNull()?.value?.let {
                    if (it.isJsonArray) it.asJsonArray.firstOrNull()?.asString else it.asString
                }
        } catch (e: Exception) {
            null
        }
    }
}
