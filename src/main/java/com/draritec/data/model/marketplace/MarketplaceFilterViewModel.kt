/*
 * A list-row model for one filter entry, made of nullable flags, a label and a FiltersAction, that
 * can be sent through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. Each nullable Boolean and the enum go out as a presence int and then
 * the value, while text relies on the Parcel's own string null handling. equals and hashCode are
 * written by hand over all six properties, so a new property must be added to both and to the
 * parcel code.
 */
package com.draritec.data.model.marketplace

import android.os.Parcel
import android.os.Parcelable

import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.bots.adapter.filters.FiltersAction

data class MarketplaceFilterViewModel(var active: Boolean? = false,
                                      var text: String? = null,
                                      var hasChevron: Boolean? = false,
                                      var action: FiltersAction? = null,
                                      var firstItem: Boolean? = false,
                                      var lastItem: Boolean? = false) : RecyclerViewModel(), Parcelable {

    /**
     * Reads the fields back in write order: for each nullable Boolean the first int 0 means null,
     * otherwise the second int, if nonzero, means true. For example active=true was written as 1,1
     * and reads back as true, while null was written as a single 0, so no second int is read. The
     * action is rebuilt by name with valueOf, so a name that no FiltersAction constant has throws
     * IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else FiltersAction.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are written as a presence flag followed by the value
        val active = this.active
        if (active == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (active) 1 else 0)
        }
        // writeString accepts null and readString returns it, so text needs no presence flag.
        parcel.writeString(text)
        val hasChevron = this.hasChevron
        if (hasChevron == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasChevron) 1 else 0)
        }
        val action = this.action
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its name rather than its ordinal, so reordering the constants
            // does not change what a parcel decodes to.
            parcel.writeString(action.name)
        }
        val firstItem = this.firstItem
        if (firstItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (firstItem) 1 else 0)
        }
        val lastItem = this.lastItem
        if (lastItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (lastItem) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances. newArray only sizes an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<MarketplaceFilterViewModel> {
        override fun createFromParcel(parcel: Parcel): MarketplaceFilterViewModel {
            return MarketplaceFilterViewModel(parcel)
        }

        override fun newArray(size: Int): Array<MarketplaceFilterViewModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two models are equal only when all six properties match. A null value equals only another
     * null.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }

        if (o !is MarketplaceFilterViewModel) {
            return false
        }

        val model = o as MarketplaceFilterViewModel?

        if (active != model!!.active) {
            return false
        }

        if (text != model.text) {
            return false
        }

        if (hasChevron != model.hasChevron) {
            return false
        }

        // Enum constants are singletons, so this reference check gives the same result as
        // equality.
        if (action !== model.action) {
            return false
        }

        if (firstItem != model.firstItem) {
            return false
        }

        if (lastItem != model.lastItem) {
            return false
        }
        return true
    }

    /**
     * Combines the six property hashes with multiplier 31, and a null adds 0, so models that are
     * equal under equals get equal hashes.
     */
    override fun hashCode(): Int {
        var result = active?.hashCode() ?: 0
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (hasChevron?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (firstItem?.hashCode() ?: 0)
        result = 31 * result + (lastItem?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MarketplaceFilterViewModel(active=$active, text=$text, hasChevron=$hasChevron, action=$action, firstItem=$firstItem, lastItem=$lastItem)"
    }
}
