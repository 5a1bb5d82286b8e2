/*
 * Declares the profile operations, each returned as an RxJava Single: editing the email, username
 * and password, and reading the profile, Telegram link, current plan and available plans.
 */
package com.draritec.data.repository

import com.draritec.data.model.PlanResponse
import com.draritec.data.model.PlansModel
import com.draritec.data.model.ProfileResponse
import com.draritec.data.model.TelegramLinkResponse

import io.reactivex.Single

interface ProfileRepository {
    fun editEmail(email: String): Single<ProfileResponse>
    fun editUsername(username: String): Single<ProfileResponse>
    fun editPassword(old: String, new: String): Single<ProfileResponse>
    fun getProfile(): Single<ProfileResponse>
    fun getTelegramLink(): Single<TelegramLinkResponse>
    fun getCurrentPlan(): Single<PlanResponse>
    fun getPlans(): Single<List<PlansModel>>
}
