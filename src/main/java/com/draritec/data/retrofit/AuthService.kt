/*
 * Declares the authentication calls. Sign-in, sign-up and social sign-in send the device id as a
 * Device-Id header on each call.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.ApiResponse
import com.draritec.data.model.AuthRequestBody
import com.draritec.data.model.AuthResponse
import com.draritec.data.model.SignUpRequestBody
import com.draritec.data.model.SocialNetworks
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthService {

    /** Its failures reach the caller as AuthException (see ApiFactory). */
    @POST(SIGN_IN)
    fun signIn(@Body body: AuthRequestBody, @Header("Device-Id") deviceId: String): Single<ApiResponse<AuthResponse>>

    @POST("auth/signup")
    fun signUp(@Body body: SignUpRequestBody, @Header("Device-Id") deviceId: String): Completable

    /**
     * Form-encoded: email goes as a form field, not a JSON body.
     */
    @FormUrlEncoded
    @POST("auth/reset-password")
    fun resetPassword(@Field("email") email: String): Completable

    @FormUrlEncoded
    @POST("auth/social")
    fun authBySocialNetwork(
        @Header("Device-Id") deviceId: String,
        @Field("token") token: String,
        @Field("email") email: String,
        @Field("network") network: SocialNetworks
    ): Single<ApiResponse<AuthResponse>>

    companion object {
        const val SIGN_IN = "auth/login"
    }
}
