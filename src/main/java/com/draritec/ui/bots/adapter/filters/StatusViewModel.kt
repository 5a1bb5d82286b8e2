/*
 * Holds the display state of one filter status row (active flag, text, chevron, action, and
 * whether it is the first or last item) and lets Android write it to and rebuild it from a Parcel.
 * writeToParcel and CREATOR.createFromParcel must use the same field order and encoding, because
 * the parcel holds no field names.
 */
package com.draritec.ui.bots.adapter.filters

import android.os.Parcel
import android.os.Parcelable
import com.draritec.core.adapter.RecyclerViewModel

data class StatusViewModel(
    var active: Boolean = false,
    var text: String? = null,
    var hasChevron: Boolean? = false,
    var action: FiltersAction? = null,
    var firstItem: Boolean? = false,
    var lastItem: Boolean? = false
) : RecyclerViewModel(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(active) 1 else 0)
        parcel.writeString(text)
        // Each nullable field is written with a leading presence int: null writes only 0, while
        // true writes 1 and then 1. This tells the reader whether a second value follows.
        hasChevron.let { if(it == null) parcel.writeInt(0) else parcel.apply { writeInt(1); writeInt(if(it) 1 else 0) } }
        // The action is stored by its enum name. On read, FiltersAction.valueOf throws if the name
        // no longer matches a constant.
        action.let { if(it == null) parcel.writeInt(0) else parcel.apply { writeInt(1); writeString(it.name) } }
        firstItem.let { if(it == null) parcel.writeInt(0) else parcel.apply { writeInt(1); writeInt(if(it) 1 else 0) } }
        lastItem.let { if(it == null) parcel.writeInt(0) else parcel.apply { writeInt(1); writeInt(if(it) 1 else 0) } }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusViewModel> {
        override fun createFromParcel(parcel: Parcel): StatusViewModel {
            // The arguments are read in exactly the order writeToParcel wrote them, and each
            // `with` block first consumes the presence int.
            return StatusViewModel(
                parcel.readInt() != 0,
                parcel.readString(),
                with(parcel) { if (readInt() == 0) null else readInt() != 0 },
                with(parcel) { if (readInt() == 0) null else FiltersAction.valueOf(readString()!!) },
                with(parcel) { if (readInt() == 0) null else readInt() != 0 },
                with(parcel) { if (readInt() == 0) null else readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<StatusViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
