/*
 * Implements ProfileRepository by fetching a ProfileService from ApiFactory on every call. Most
 * methods map the service's wrapper to its data field, so callers get the payload type rather than
 * the envelope. getPlans is the exception and passes the service's list through unchanged. No
 * state is shared between calls.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.model.PlanResponse
import com.draritec.data.model.PlansModel
import com.draritec.data.model.ProfileResponse
import com.draritec.data.model.TelegramLinkResponse
import com.draritec.data.retrofit.ProfileService

import io.reactivex.Single

class ProfileRepositoryImpl : ProfileRepository {
    override fun editEmail(email: String): Single<ProfileResponse> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .editEmail(email)
            .map { it.data }
    }

    override fun editUsername(username: String): Single<ProfileResponse> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .editUsername(username)
            .map { it.data }
    }

    /**
     * The old password fills the first parameter by position, and the new one is named so it lands
     * on newPassword1.
     */
    override fun editPassword(old: String, new: String): Single<ProfileResponse> {
        // The second and fourth service parameters keep their defaults
        return ApiFactory.getRetrofitService<ProfileService>()
            .editPassword(old, newPassword1 = new)
            .map { it.data }
    }

    override fun getProfile(): Single<ProfileResponse> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .getProfile()
            .map { it.data }
    }

    override fun getTelegramLink(): Single<TelegramLinkResponse> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .getTelegramLink()
            .map { it.data }
    }

    override fun getCurrentPlan(): Single<PlanResponse> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .getCurrentPlan()
            .map { it.data }
    }

    /**
     * The service already yields the plan list itself, so there is no data field to unwrap.
     */
    override fun getPlans(): Single<List<PlansModel>> {
        return ApiFactory.getRetrofitService<ProfileService>()
            .getPlans()
            .map { it }
    }
}
