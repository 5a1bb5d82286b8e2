package com.draritec

import okhttp3.OkHttpClient

// This flavor adds no server authentication; the builder is returned unchanged.
fun OkHttpClient.Builder.addServerAuth(): OkHttpClient.Builder {
    // Returning the same builder lets callers keep chaining calls on it.
    return this
}
