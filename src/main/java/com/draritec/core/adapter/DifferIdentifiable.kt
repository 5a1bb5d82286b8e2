/*
 * Contract for items that define equality, hashing and a separate same-item check.
 */
package com.draritec.core.adapter

interface DifferIdentifiable {
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
    fun same(other: DifferIdentifiable?): Boolean
}
