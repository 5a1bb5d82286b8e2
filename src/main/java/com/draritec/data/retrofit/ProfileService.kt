/*
 * Declares the Retrofit calls for the signed-in user's profile, Telegram link, plan and plan list.
 * Each call yields a Single that sends its request only when subscribed. The three edit calls are
 * form-encoded POSTs whose fields go in the body.
 */
package com.draritec.data.retrofit

import com.draritec.data.model.ApiResponse
import com.draritec.data.model.PlanResponse
import com.draritec.data.model.PlansModel
import com.draritec.data.model.ProfileResponse
import com.draritec.data.model.TelegramLinkResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileService {

    /**
     * The body carries one field, email, and the answer is parsed as ApiResponse<ProfileResponse>,
     * the same type that getProfile returns.
     */
    @FormUrlEncoded
    @POST("profile/email")
    fun editEmail(@Field("email") email: String): Single<ApiResponse<ProfileResponse>>

    @FormUrlEncoded
    @POST("profile/username")
    fun editUsername(@Field("username") username: String): Single<ApiResponse<ProfileResponse>>

    /** The old password and the new one, each typed twice; the repeats default to the first. */
    @FormUrlEncoded
    @POST("profile/password")
    fun editPassword(
        @Field("old_password1") oldPassword1: String,
        @Field("old_password2") oldPassword2: String = oldPassword1,
        @Field("new_password1") newPassword1: String,
        @Field("new_password2") newPassword2: String = newPassword1
    ): Single<ApiResponse<ProfileResponse>>

    /**
     * Reads the profile that the edit calls answer with, in the same ApiResponse<ProfileResponse>
     * shape.
     */
    @GET("profile")
    fun getProfile(): Single<ApiResponse<ProfileResponse>>

    @GET("profile/telegram")
    fun getTelegramLink(): Single<ApiResponse<TelegramLinkResponse>>

    @GET("profile/plan")
    fun getCurrentPlan(): Single<ApiResponse<PlanResponse>>

    /**
     * Unlike the profile calls, the plans come as a bare list with no ApiResponse envelope.
     */
    @GET("plans")
    fun getPlans(): Single<List<PlansModel>>
}
