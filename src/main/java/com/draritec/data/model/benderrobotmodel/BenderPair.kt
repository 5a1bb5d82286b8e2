/*
 * Holds one market pair record of 24 nullable fields and makes it Parcelable so it can travel
 * through an Android Parcel. writeToParcel writes the fields one by one in constructor order.
 * Creator.createFromParcel reads them back in that same order and passes them by position to the
 * constructor. The writer and reader must therefore stay in step, field for field and type for
 * type. CREATOR exposes the Creator as the static field the Android framework looks up.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * Because createFromParcel builds this object by position, adding, removing or reordering a
 * property needs matching edits in writeToParcel and createFromParcel.
 */
data class BenderPair(

	val pair_id: Int?,

	val our_title: String?,

	val title: String?,

	val exchange_id: Int?,

	val exchange: String?,

	val in_stock_id: Int?,

	val last: Double?,

	val lowestAsk: Double?,

	val highestBid: Double?,

	val percentChange: Int?,

	val baseVolume: Double?,

	val quoteVolume: Double?,

	val isFrozen: Int?,

	val high24hr: String?,

	val low24hr: String?,

	val prev_day: Double?,

	val day_filter: Int?,

	val volume_filter: Int?,

	val bollinger: Int?,

	val bollinger_short: Int?,

	val updated: String?,

	val trade_coin_id: Int?,

	val base_coin_id: Int?,

	val deleted: String?
) : Parcelable {
	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	override fun describeContents(): Int {
		return 0
	}

	// Nullable numbers are written as a presence flag (1/0) followed by the value
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For example, pair_id = 42 writes 1 and then 42, while null writes a single 0. The
		// record's length in the parcel therefore depends on which fields are null.
		if (pair_id != null) {
			parcel.writeInt(1)
			parcel.writeInt(pair_id)
		} else {
			parcel.writeInt(0)
		}
		// Strings take no presence flag, because Parcel.writeString records null itself and
		// readString returns it.
		parcel.writeString(our_title)
		parcel.writeString(title)
		if (exchange_id != null) {
			parcel.writeInt(1)
			parcel.writeInt(exchange_id)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(exchange)
		if (in_stock_id != null) {
			parcel.writeInt(1)
			parcel.writeInt(in_stock_id)
		} else {
			parcel.writeInt(0)
		}
		// last, lowestAsk, highestBid, baseVolume, quoteVolume and prev_day are Doubles, so the
		// reader must use readDouble at exactly these positions.
		if (last != null) {
			parcel.writeInt(1)
			parcel.writeDouble(last)
		} else {
			parcel.writeInt(0)
		}
		if (lowestAsk != null) {
			parcel.writeInt(1)
			parcel.writeDouble(lowestAsk)
		} else {
			parcel.writeInt(0)
		}
		if (highestBid != null) {
			parcel.writeInt(1)
			parcel.writeDouble(highestBid)
		} else {
			parcel.writeInt(0)
		}
		// percentChange is an Int, not a Double, so it goes through writeInt and readInt.
		if (percentChange != null) {
			parcel.writeInt(1)
			parcel.writeInt(percentChange)
		} else {
			parcel.writeInt(0)
		}
		if (baseVolume != null) {
			parcel.writeInt(1)
			parcel.writeDouble(baseVolume)
		} else {
			parcel.writeInt(0)
		}
		if (quoteVolume != null) {
			parcel.writeInt(1)
			parcel.writeDouble(quoteVolume)
		} else {
			parcel.writeInt(0)
		}
		if (isFrozen != null) {
			parcel.writeInt(1)
			parcel.writeInt(isFrozen)
		} else {
			parcel.writeInt(0)
		}
		// The 24-hour high and low are kept as Strings, unlike the other prices, so they carry no
		// flag.
		parcel.writeString(high24hr)
		parcel.writeString(low24hr)
		if (prev_day != null) {
			parcel.writeInt(1)
			parcel.writeDouble(prev_day)
		} else {
			parcel.writeInt(0)
		}
		if (day_filter != null) {
			parcel.writeInt(1)
			parcel.writeInt(day_filter)
		} else {
			parcel.writeInt(0)
		}
		if (volume_filter != null) {
			parcel.writeInt(1)
			parcel.writeInt(volume_filter)
		} else {
			parcel.writeInt(0)
		}
		if (bollinger != null) {
			parcel.writeInt(1)
			parcel.writeInt(bollinger)
		} else {
			parcel.writeInt(0)
		}
		if (bollinger_short != null) {
			parcel.writeInt(1)
			parcel.writeInt(bollinger_short)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(updated)
		if (trade_coin_id != null) {
			parcel.writeInt(1)
			parcel.writeInt(trade_coin_id)
		} else {
			parcel.writeInt(0)
		}
		if (base_coin_id != null) {
			parcel.writeInt(1)
			parcel.writeInt(base_coin_id)
		} else {
			parcel.writeInt(0)
		}
		// deleted is written last and must stay the last value read.
		parcel.writeString(deleted)
	}

	class Creator : Parcelable.Creator<BenderPair> {
		override fun createFromParcel(parcel: Parcel): BenderPair {
			// Kotlin evaluates arguments left to right, so each flag readInt runs before its value
			// read. If the flag is 0, no value is read for that field.
			return BenderPair(
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString()
			)
		}

		/**
		 * Gives Parcel an empty typed array of the requested size to fill.
		 */
		override fun newArray(size: Int): Array<BenderPair?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<BenderPair> = Creator()
	}
}
