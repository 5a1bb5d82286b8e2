/*
 * Holds one bot record as a data class whose fields are all nullable, and flattens it to and from
 * an Android Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must stay in step field by field.
 * Nullable numbers, booleans, the status enum and nested Parcelables get an int presence flag
 * before their value, while strings are written bare. The CREATOR companion is the entry point
 * Android uses to rebuild instances, and it delegates to the Parcel constructor.
 */
package com.draritec.data.model.bot

import android.os.Parcel
import android.os.Parcelable
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.benderrobotmodel.BenderPair

/**
 * Every field is nullable, so a bot with missing data still parcels; the var fields can be
 * reassigned after construction, which matters when writing them.
 */
data class BotViewModel(
    val strategy_name: String?,
    val id: Int?,
    val user_id: Int?,
    val access_id: Int?,
    val exchange_gateway_id: Int?,
    val config: Config?,
    val name: String?,
    val flags: String?,
    val bender_virtual_account_id: Int?,
    val bender_instrument_id: Int?,
    val is_created: Int?,
    val active: Int?,
    val status: BenderBotStatus?,
    val xml_id: String?,
    val created_at: String?,
    val updated_at: String?,
    val action: String?,
    val pnl: Pnl?,
    val current_rate: Double?,
    val tp_rate: String?,
    val percent_tp: Int?,
    val position: Position?,
    val realPnl: Pnl?,
    val cyclePnl: Pnl?,
    val access: Access?,
    val instrument: Instrument?,
    val pair: BenderPair?,
    val enable_last_cycle: Int?,
    val tradingView: String?,
    val tradingViewRating: String?,
    val tradingViewTimer: String?,
    var tradingViewWebHookMessages: TradingViewWebHookMessages?,
    var last_activity_at: String?,
    var waitForAllIndicators: Boolean?
) : RecyclerViewModel(), Parcelable {
    /**
     * Rebuilds a bot from a Parcel by reading each field in the exact order writeToParcel wrote
     * it; each let reads the presence flag first and only reads the value when the flag is
     * nonzero. If one read is missing or out of place, every later field is read from the wrong
     * offset. Nested objects are rebuilt by their own CREATOR, which consumes just the bytes their
     * writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else Config.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else BenderBotStatus.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else Pnl.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else Position.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Pnl.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Pnl.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Access.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Instrument.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else BenderPair.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else TradingViewWebHookMessages.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
    ) {
    }

    /**
     * Each field's write order here is the contract the Parcel constructor reads against, so add
     * or move a field in both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings go without a presence flag because Parcel.writeString accepts null and
        // readString returns it.
        parcel.writeString(strategy_name)
        // Presence flag pattern: id = 7 writes the ints 1 then 7, while a null id writes a single
        // 0, so the reader must check the flag before deciding whether a value follows.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        if (user_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(user_id)
        } else {
            parcel.writeInt(0)
        }
        if (access_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(access_id)
        } else {
            parcel.writeInt(0)
        }
        if (exchange_gateway_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(exchange_gateway_id)
        } else {
            parcel.writeInt(0)
        }
        // A present config writes its own fields inline right after the flag; Config.CREATOR on
        // the read side must consume exactly those.
        if (config != null) {
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        // this.flags is the property; the bare name flags here would be the method parameter that
        // shadows it.
        parcel.writeString(this.flags)
        if (bender_virtual_account_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(bender_virtual_account_id)
        } else {
            parcel.writeInt(0)
        }
        if (bender_instrument_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(bender_instrument_id)
        } else {
            parcel.writeInt(0)
        }
        if (is_created != null) {
            parcel.writeInt(1)
            parcel.writeInt(is_created)
        } else {
            parcel.writeInt(0)
        }
        if (active != null) {
            parcel.writeInt(1)
            parcel.writeInt(active)
        } else {
            parcel.writeInt(0)
        }
        // The enum travels by its constant name and is read back with valueOf, so renaming a
        // BenderBotStatus constant makes parcels written before the rename throw on read.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(xml_id)
        parcel.writeString(created_at)
        parcel.writeString(updated_at)
        parcel.writeString(action)
        if (pnl != null) {
            parcel.writeInt(1)
            pnl.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // A present double is written as an int flag followed by the double, and the reader uses
        // readDouble only after a nonzero flag.
        if (current_rate != null) {
            parcel.writeInt(1)
            parcel.writeDouble(current_rate)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tp_rate)
        if (percent_tp != null) {
            parcel.writeInt(1)
            parcel.writeInt(percent_tp)
        } else {
            parcel.writeInt(0)
        }
        if (position != null) {
            parcel.writeInt(1)
            position.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (realPnl != null) {
            parcel.writeInt(1)
            realPnl.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (cyclePnl != null) {
            parcel.writeInt(1)
            cyclePnl.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (access != null) {
            parcel.writeInt(1)
            access.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (instrument != null) {
            parcel.writeInt(1)
            instrument.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // The nested objects from position through pair each follow the same flag-then-inline-body
        // layout as config.
        if (pair != null) {
            parcel.writeInt(1)
            pair.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (enable_last_cycle != null) {
            parcel.writeInt(1)
            parcel.writeInt(enable_last_cycle)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tradingView)
        parcel.writeString(tradingViewRating)
        parcel.writeString(tradingViewTimer)
        // tradingViewWebHookMessages is a var, so Kotlin will not smart-cast it after the null
        // check and the value is unwrapped with !! instead.
        if (tradingViewWebHookMessages != null) {
            parcel.writeInt(1)
            tradingViewWebHookMessages!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(last_activity_at)
        // The boolean takes two ints: the presence flag, then 1 for true or 0 for false; the
        // reader treats any nonzero second int as true.
        if (waitForAllIndicators != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (waitForAllIndicators!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that Android looks up to unparcel this
     * type.
     */
    companion object CREATOR : Parcelable.Creator<BotViewModel> {
        override fun createFromParcel(parcel: Parcel): BotViewModel {
            return BotViewModel(parcel)
        }

        /**
         * Used when a Parcel holds an array of bots; slots start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<BotViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
