/*
 * Base item model whose equality compares hash codes, and hashCode is the class's, so instances of
 * one class are equal.
 */
package com.draritec.core.adapter

abstract class RecyclerViewModel : DifferIdentifiable {

    fun type(typesFactory: Factory): Int = typesFactory.type(this)

    override fun equals(other: Any?): Boolean = this === other || hashCode() == other?.hashCode() ?: 0

    override fun hashCode(): Int = javaClass.hashCode()

    override fun same(other: DifferIdentifiable?): Boolean = this == other

}
