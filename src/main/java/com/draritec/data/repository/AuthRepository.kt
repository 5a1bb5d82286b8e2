/*
 * Declares authentication calls that report only success or failure, as Completables with no
 * value.
 */
package com.draritec.data.repository

import com.draritec.data.model.SocialNetworks
import io.reactivex.Completable

interface AuthRepository {

    /**
     * twoFactorKey defaults to null, so callers without a second factor can omit it.
     */
    fun auth(email: String, password: String, twoFactorKey: String? = null): Completable

    fun signUp(username: String, email: String, password: String): Completable

    fun resetPassword(email: String): Completable

    fun authBySocialNetwork(
        token: String,
        email: String,
        socialNetwork: SocialNetworks
    ): Completable
}
