package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable

/*
 * The CREATORs that @Parcelize generates are not visible to Kotlin code; the models' own parcel
 * code reads these classes inline through them, so they are reached here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> creatorOf(type: Class<T>) = type.getField("CREATOR").get(null) as Parcelable.Creator<T>

val BaseItem.Companion.CREATOR get() = creatorOf(BaseItem::class.java)

fun BaseItem.Companion.createFromParcel(parcel: Parcel): BaseItem = CREATOR.createFromParcel(parcel)

val Exchange.Companion.CREATOR get() = creatorOf(Exchange::class.java)

val TvWebHooksExtra.Companion.CREATOR get() = creatorOf(TvWebHooksExtra::class.java)
