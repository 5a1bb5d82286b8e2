/*
 * Holds one DCA bot record as a Kotlin data class and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every property, nested Parcelables included, into the parcel
 * in declaration order. The CREATOR companion rebuilds the object by reading the same values back
 * in that exact order. Nothing is keyed by name, so any change to the write sequence must be
 * mirrored in createFromParcel, or later fields are read from the wrong offsets.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.benderrobotmodel.BenderPair
import com.draritec.data.model.bot.Instrument
import com.draritec.data.model.bot.TradingViewWebHookMessages

/**
 * Gson fills these properties by their field names, so the snake_case names double as JSON keys,
 * and waitForAllIndicators also states its key through the annotation. Every property is nullable,
 * which is why each one needs a null-aware encoding in the parcel.
 */
data class DcaRobotModel(
    val strategy_name: String?,
    val id: Int?,
    val user_id: Int?,
    val access_id: Int?,
    val exchange_gateway_id: Int?,
    val config: DcaConfig?,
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
    val realPnl:RealPnl?,
    val cyclePnl:CyclePnl?,
    val access: Access?,
    val instrument: Instrument?,
    val pair: BenderPair?,
    val enable_last_cycle: Int?,
    val tradingView: String?,
    val tradingViewRating: String?,
    val tradingViewTimer: String?,
    var tradingViewWebHookMessages: TradingViewWebHookMessages?,
    @SerializedName("waitForAllIndicators")
    val waitForAllIndicators: Boolean?
) : Parcelable {

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(strategy_name)
        // The inner writeInt(1) runs while the if-expression is evaluated, before the outer
        // writeInt receives its argument. So id = 42 yields the ints 1, 42, and a null id yields
        // the single int 0.
        parcel.writeInt(if (id == null) 0 else { parcel.writeInt(1); id })
        parcel.writeInt(if (user_id == null) 0 else { parcel.writeInt(1); user_id })
        parcel.writeInt(if (access_id == null) 0 else { parcel.writeInt(1); access_id })
        parcel.writeInt(if (exchange_gateway_id == null) 0 else { parcel.writeInt(1); exchange_gateway_id })
        // A nested model appends its own fields right after the flag, so its CREATOR must read
        // exactly what its writeToParcel writes.
        if (config == null) parcel.writeInt(0) else { parcel.writeInt(1); config.writeToParcel(parcel, flags) }
        parcel.writeString(name)
        // The explicit this is needed because this method's flags parameter shadows the flags
        // property.
        parcel.writeString(this.flags)
        parcel.writeInt(if (bender_virtual_account_id == null) 0 else { parcel.writeInt(1); bender_virtual_account_id })
        parcel.writeInt(if (bender_instrument_id == null) 0 else { parcel.writeInt(1); bender_instrument_id })
        parcel.writeInt(if (is_created == null) 0 else { parcel.writeInt(1); is_created })
        parcel.writeInt(if (active == null) 0 else { parcel.writeInt(1); active })
        // The enum is stored by constant name, and on reading valueOf throws if the name matches
        // no BenderBotStatus constant.
        if (status == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeString(status.name) }
        parcel.writeString(xml_id)
        parcel.writeString(created_at)
        parcel.writeString(updated_at)
        parcel.writeString(action)
        if (pnl == null) parcel.writeInt(0) else { parcel.writeInt(1); pnl.writeToParcel(parcel, flags) }
        if (current_rate == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeDouble(current_rate) }
        parcel.writeString(tp_rate)
        parcel.writeInt(if (percent_tp == null) 0 else { parcel.writeInt(1); percent_tp })
        if (position == null) parcel.writeInt(0) else { parcel.writeInt(1); position.writeToParcel(parcel, flags) }
        if (realPnl == null) parcel.writeInt(0) else { parcel.writeInt(1); realPnl.writeToParcel(parcel, flags) }
        if (cyclePnl == null) parcel.writeInt(0) else { parcel.writeInt(1); cyclePnl.writeToParcel(parcel, flags) }
        if (access == null) parcel.writeInt(0) else { parcel.writeInt(1); access.writeToParcel(parcel, flags) }
        if (instrument == null) parcel.writeInt(0) else { parcel.writeInt(1); instrument.writeToParcel(parcel, flags) }
        if (pair == null) parcel.writeInt(0) else { parcel.writeInt(1); pair.writeToParcel(parcel, flags) }
        parcel.writeInt(if (enable_last_cycle == null) 0 else { parcel.writeInt(1); enable_last_cycle })
        parcel.writeString(tradingView)
        parcel.writeString(tradingViewRating)
        parcel.writeString(tradingViewTimer)
        // Copied to a local because the property is a var, so Kotlin cannot smart-cast it to
        // non-null for the call below.
        val messages = tradingViewWebHookMessages
        if (messages == null) parcel.writeInt(0) else { parcel.writeInt(1); messages.writeToParcel(parcel, flags) }
        // The Boolean becomes two ints: true gives 1, 1; false gives 1, 0; null gives 0.
        parcel.writeInt(if (waitForAllIndicators == null) 0 else { parcel.writeInt(1); if (waitForAllIndicators) 1 else 0 })
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds the static CREATOR field it requires on every
     * Parcelable class.
     */
    companion object CREATOR : Parcelable.Creator<DcaRobotModel> {
        override fun createFromParcel(parcel: Parcel): DcaRobotModel {
            // The arguments are positional and each one consumes the parcel in sequence, so their
            // order must match both the constructor and writeToParcel. Strings need no presence
            // flag because readString returns null for a null written by writeString.
            return DcaRobotModel(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else DcaConfig.CREATOR.createFromParcel(parcel) },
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
                parcel.readInt().let { if (it == 0) null else RealPnl.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else CyclePnl.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Access.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else Instrument.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else BenderPair.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else TradingViewWebHookMessages.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
            )
        }

        /**
         * Used when the framework builds typed arrays of this class, and every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<DcaRobotModel?> {
            return arrayOfNulls(size)
        }
    }
}
