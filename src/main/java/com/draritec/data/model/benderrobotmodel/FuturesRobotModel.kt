/*
 * Converts a trading-robot record between its Gson-mapped object form and an Android Parcel so it
 * can be passed between components. writeToParcel emits every field in one fixed order, and the
 * CREATOR companion rebuilds the object by reading the same order back. Most nullable non-string
 * fields are preceded by an int presence marker: 0 means null, and 1 means the value follows. The
 * nested types (config, PnL, position, access, instrument, pair, webhook messages) serialize
 * themselves inside this stream, so changing their layout shifts every field after them.
 */
package com.draritec.data.model.benderrobotmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.benderrobotmodel.BenderPair
import com.draritec.data.model.bot.Instrument
import com.draritec.data.model.bot.TradingViewWebHookMessages

data class FuturesRobotModel(
    val strategy_name: String?,
    val id: Int?,

    val user_id: Int?,
    val access_id: Int?,
    val exchange_gateway_id: Int?,

    val config: FuturesConfig?,
    val name:  String?,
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
    val waitForAllIndicators: Boolean?,

    ) : Parcelable {

    /**
     * Adding, removing or reordering a write here must be mirrored exactly in createFromParcel, or
     * every later read is misaligned. For example, id = 5 writes 1 then 5, while id = null writes
     * a single 0. Strings get no marker because writeString and readString carry null themselves.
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
        // A nested object writes its own fields straight into this parcel and passes the same
        // flags. Its reader must consume exactly what it wrote, or the fields read after it shift.
        if (config == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        // this.flags is needed because the method parameter named flags shadows the property.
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
        // The enum is stored by constant name and read back with valueOf. Renaming a
        // BenderBotStatus constant breaks parcels written with the old name, and an unknown name
        // makes valueOf throw IllegalArgumentException.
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
        // current_rate is a Double, so it is written with writeDouble and must be read with
        // readDouble at the matching position.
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
        // The !! is needed because tradingViewWebHookMessages is a var, so Kotlin cannot
        // smart-cast it after the null check.
        if (tradingViewWebHookMessages == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            tradingViewWebHookMessages!!.writeToParcel(parcel, flags)
        }
        // Parcel has no plain boolean write here, so the value becomes an int after the marker.
        // true is written as 1, 1; false as 1, 0; null as a single 0.
        if (waitForAllIndicators == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (waitForAllIndicators) 1 else 0)
        }
    }

    /**
     * Returns 0, marking no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android's
     * Parcelable machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<FuturesRobotModel> {
        override fun createFromParcel(parcel: Parcel): FuturesRobotModel {
            // Kotlin evaluates these named arguments in the order they are written, so this list
            // must stay in writeToParcel's order, not the constructor's. Each marker is read
            // first, and the value is read only when the marker is nonzero. For example, a 0 for
            // id yields null and moves on to user_id's marker.
            return FuturesRobotModel(
                strategy_name = parcel.readString(),
                id = if (parcel.readInt() == 0) null else parcel.readInt(),
                user_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                access_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                exchange_gateway_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                config = if (parcel.readInt() == 0) null else FuturesConfig.CREATOR.createFromParcel(parcel),
                name = parcel.readString(),
                flags = parcel.readString(),

                bender_virtual_account_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                bender_instrument_id = if (parcel.readInt() == 0) null else parcel.readInt(),
                is_created = if (parcel.readInt() == 0) null else parcel.readInt(),
                active = if (parcel.readInt() == 0) null else parcel.readInt(),

                status = if (parcel.readInt() == 0) null else BenderBotStatus.valueOf(parcel.readString()!!),
                xml_id = parcel.readString(),
                created_at = parcel.readString(),
                updated_at = parcel.readString(),
                action = parcel.readString(),
                pnl = if (parcel.readInt() == 0) null else Pnl.CREATOR.createFromParcel(parcel),

                current_rate = if (parcel.readInt() == 0) null else parcel.readDouble(),
                tp_rate = parcel.readString(),
                percent_tp = if (parcel.readInt() == 0) null else parcel.readInt(),
                position = if (parcel.readInt() == 0) null else Position.CREATOR.createFromParcel(parcel),
                realPnl = if (parcel.readInt() == 0) null else RealPnl.CREATOR.createFromParcel(parcel),
                cyclePnl = if (parcel.readInt() == 0) null else CyclePnl.CREATOR.createFromParcel(parcel),
                access = if (parcel.readInt() == 0) null else Access.CREATOR.createFromParcel(parcel),

                instrument = if (parcel.readInt() == 0) null else Instrument.CREATOR.createFromParcel(parcel),
                pair = if (parcel.readInt() == 0) null else BenderPair.CREATOR.createFromParcel(parcel),
                enable_last_cycle = if (parcel.readInt() == 0) null else parcel.readInt(),

                tradingView = parcel.readString(),
                tradingViewRating = parcel.readString(),
                tradingViewTimer = parcel.readString(),
                tradingViewWebHookMessages = if (parcel.readInt() == 0) null else TradingViewWebHookMessages.CREATOR.createFromParcel(parcel),
                waitForAllIndicators = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill
         * when unparceling arrays.
         */
        override fun newArray(size: Int): Array<FuturesRobotModel?> {
            return arrayOfNulls(size)
        }
    }
}
