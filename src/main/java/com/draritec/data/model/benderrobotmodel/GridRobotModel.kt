/*
 * Holds one grid robot's data and lets it travel between Android components as a Parcel.
 * writeToParcel writes every nullable non-string field as a marker int (0 for null, 1 for present)
 * followed by the value. The Parcel constructor reads the same markers and values in exactly the
 * same order. Strings are written directly, and nested models write and read themselves through
 * their own writeToParcel and CREATOR. The two lists must change together: adding, dropping or
 * reordering one field on only one side shifts every later read and corrupts the rest of the
 * object.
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
 * Gson fills the fields by their declared names, so renaming a snake_case property changes which
 * JSON key it binds to. tradingViewWebHookMessages is the only var, so it is the one field that
 * can be swapped after construction.
 */
data class GridRobotModel(
    val strategy_name: String?,
    val id: Int?,
    val user_id: Int?,
    val access_id: Int?,
    val exchange_gateway_id: Int?,
    val config: GridConfig?,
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
    val current_rate:Double?,
    val tp_rate: String?,
    val percent_tp: Int?,
    val position: Position?,
    val realPnl: RealPnl?,
    val cyclePnl: CyclePnl?,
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
    /**
     * Reverses writeToParcel field by field. For example, id = 7 is written as 1 then 7, so the
     * marker read here is non-zero and the next readInt returns 7. A null id is written as a lone
     * 0 and yields null without consuming a value. For status, the !! relies on the writer always
     * following a 1 marker with the enum name. valueOf throws if that name matches no
     * BenderBotStatus constant. waitForAllIndicators turns its stored 1 or 0 back into true or
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else GridConfig.CREATOR.createFromParcel(parcel) },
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
        parcel.readInt().let { if (it == 0) null else CyclePnl.CREATOR.createFromParcel(parcel)},
        parcel.readInt().let { if (it == 0) null else Access.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Instrument.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else BenderPair.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else TradingViewWebHookMessages.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
    ) {
    }

    /**
     * Returning 0 declares that the flattened form holds no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is passed unchanged to each nested model's writeToParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(strategy_name)
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (user_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(user_id)
        }
        if (access_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(access_id)
        }
        if (exchange_gateway_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(exchange_gateway_id)
        }
        if (config == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        // `this.` is required because the flags parameter shadows the property of the same name,
        // and the parameter is an Int, not the String being written.
        parcel.writeString(this.flags)
        if (bender_virtual_account_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(bender_virtual_account_id)
        }
        if (bender_instrument_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(bender_instrument_id)
        }
        if (is_created == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(is_created)
        }
        if (active == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(active)
        }
        // Status is stored by constant name rather than ordinal, so reordering the enum's
        // constants is harmless, but renaming one breaks reading older parcels.
        if (status == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
        parcel.writeString(xml_id)
        parcel.writeString(created_at)
        parcel.writeString(updated_at)
        parcel.writeString(action)
        if (pnl == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            pnl.writeToParcel(parcel, flags)
        }
        // current_rate is the only Double field, so it is written and read with the double methods
        // and not readInt.
        if (current_rate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeDouble(current_rate)
        }
        parcel.writeString(tp_rate)
        if (percent_tp == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(percent_tp)
        }
        if (position == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            position.writeToParcel(parcel, flags)
        }
        if (realPnl == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            realPnl.writeToParcel(parcel, flags)
        }
        if (cyclePnl == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            cyclePnl.writeToParcel(parcel, flags)
        }
        if (access == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            access.writeToParcel(parcel, flags)
        }
        if (instrument == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            instrument.writeToParcel(parcel, flags)
        }
        if (pair == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            pair.writeToParcel(parcel, flags)
        }
        if (enable_last_cycle == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(enable_last_cycle)
        }
        parcel.writeString(tradingView)
        parcel.writeString(tradingViewRating)
        parcel.writeString(tradingViewTimer)
        if (tradingViewWebHookMessages == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The !! is needed because a var property cannot be smart-cast after the null check
            // above; another thread could reassign it in between.
            tradingViewWebHookMessages!!.writeToParcel(parcel, flags)
        }
        // A Boolean has three states here: null becomes 0; true becomes 1, 1; false becomes 1, 0.
        if (waitForAllIndicators == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (waitForAllIndicators) 1 else 0)
        }
    }

    /**
     * Naming the companion CREATOR exposes it as GridRobotModel.CREATOR, which is how the Parcel
     * constructor reaches the nested models' creators. Android also finds it under that name when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<GridRobotModel> {
        override fun createFromParcel(parcel: Parcel): GridRobotModel {
            return GridRobotModel(parcel)
        }

        /**
         * The array is filled with nulls; the framework fills its slots afterwards.
         */
        override fun newArray(size: Int): Array<GridRobotModel?> {
            return arrayOfNulls(size)
        }
    }
}
