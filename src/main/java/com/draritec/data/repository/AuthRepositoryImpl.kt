/*
 * Sends authentication requests through the AuthService obtained from ApiFactory, attaching the
 * device id from Storage to sign-in, sign-up and social sign-in. After a successful sign-in or
 * social sign-in, the apiKey and secretKey from the response are written into Storage before the
 * Completable finishes. Sign-up and password reset return the service's Completable directly, with
 * no local side effects.
 */
package com.draritec.data.repository

import com.draritec.data.ApiFactory
import com.draritec.data.Storage
import com.draritec.data.model.AuthRequestBody
import com.draritec.data.model.SignUpRequestBody
import com.draritec.data.model.SocialNetworks
import com.draritec.data.retrofit.AuthService
import io.reactivex.Completable

class AuthRepositoryImpl : AuthRepository {

    override fun auth(
        email: String,
        password: String,
        twoFactorKey: String?
    ): Completable {
        // The email is sent in the request body's username field.
        return (ApiFactory.getRetrofitService(AuthService::class) as AuthService)
            .signIn(
                AuthRequestBody(
                    username = email,
                    password = password,
                    twoFaKey = twoFactorKey
                ),
                Storage.getDeviceId()
            )
            .flatMapCompletable {
                // Each key is saved only when present; a response with null data still completes
                // successfully and leaves any keys already in Storage unchanged.
                it.data?.apiKey?.let { apiKey -> Storage.setApiToken(apiKey) }
                it.data?.secretKey?.let { secretKey -> Storage.setSecretKey(secretKey) }
                // Completion is emitted only after both writes, so onComplete implies Storage
                // already holds whatever keys the server returned.
                Completable.complete()
            }
    }

    override fun signUp(
        username: String,
        email: String,
        password: String
    ): Completable {
        return (ApiFactory.getRetrofitService(AuthService::class) as AuthService)
            .signUp(
                SignUpRequestBody(
                    username = username,
                    password = password,
                    email = email
                ),
                Storage.getDeviceId()
            )
    }

    override fun resetPassword(email: String): Completable {
        return (ApiFactory.getRetrofitService(AuthService::class) as AuthService)
            .resetPassword(email)
    }

    /**
     * The device id is the first argument here, whereas signIn takes it after the request body.
     */
    override fun authBySocialNetwork(token: String, email: String, socialNetwork: SocialNetworks): Completable {
        return (ApiFactory.getRetrofitService(AuthService::class) as AuthService)
            .authBySocialNetwork(Storage.getDeviceId(), token, email, socialNetwork)
            .flatMapCompletable {
                // Same key handling as auth: missing keys are skipped and do not cause an error.
                it.data?.apiKey?.let { apiKey -> Storage.setApiToken(apiKey) }
                it.data?.secretKey?.let { secretKey -> Storage.setSecretKey(secretKey) }
                Completable.complete()
            }
    }
}
