/*
 * Lets each Context hold one lock at a time: lock() succeeds only if no live entry for that exact
 * Context exists, and unlock() clears it.
 */
package com.draritec.data.util

import android.content.Context
import android.util.SparseArray
import java.lang.ref.WeakReference

object UILocker {

    /**
     * Keys are Context hash codes. Weak references keep a lock from holding its Context in memory.
     */
    private val locks = SparseArray<WeakReference<Context>>()

    private fun lockChecked(key: Int, context: Context): Boolean {
        locks.put(key, WeakReference(context))

        return true
    }

    fun lock(context: Context): Boolean {

        val key = context.hashCode()
        val lock = locks[key]

        if (lock == null)
            return lockChecked(key, context)

        val lockingContext = lock.get()

        // A collected reference, or a different Context with the same hash, is dropped and the
        // lock is granted anew.
        if (lockingContext != null && lockingContext === context)
            return false

        locks.remove(key)
        return lockChecked(key, context)
    }

    fun unlock(context: Context?) {
        if (context != null) locks.remove(context.hashCode())
    }
}
