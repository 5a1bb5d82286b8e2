/*
 * BotSettingsModel holds a bot's settings as deserialized by Gson, where every setting is nullable
 * and most are BaseItem values carrying a name, an sValue and sometimes a field key.
 * getFeaturesString joins the names of set settings into one line of text, and getItems turns the
 * same settings into RecyclerView rows, marking some of them with a paid icon when the caller's
 * feature list lacks them. getItems also sets the shared havePayFeatures flag as it goes. The
 * class is Parcelable: writeToParcel writes a presence int before each nested value, and the
 * Parcel constructor must read the fields back in exactly that order.
 */
package com.draritec.data.model.marketplace.botsettings

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.draritec.R
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.marketplace.MarketplaceFilterModel
import com.draritec.data.model.marketplace.advanced.AdvancedItemSmallViewModel
import com.draritec.data.model.marketplace.advanced.AdvancedItemViewModel

/**
 * A JSON key that is missing from the input leaves its property null, and every consumer below
 * skips null settings rather than failing on them.
 */
data class BotSettingsModel(
    @SerializedName("exchange") val exchange: Exchange?,
    @SerializedName("instrument") val instrument: Instrument?,
    @SerializedName("strategy") val strategy: BaseItem?,
    @SerializedName("takeProfit") val takeProfit: BaseItem?,
    @SerializedName("trailingTakeProfit") val trailingTakeProfit: BaseItem?,
    @SerializedName("stepOfExtraOrder") val stepOfExtraOrder: BaseItem?,
    @SerializedName("maxCountOfExtraOrders") val maxCountOfExtraOrders: BaseItem?,
    @SerializedName("orderVolume") val orderVolume: BaseItem?,
    @SerializedName("maxNumberOfCycles") val maxNumberOfCycles: BaseItem?,
    @SerializedName("martingale") val martingale: BaseItem?,
    @SerializedName("orderPriceRestriction") val orderPriceRestriction: BaseItem?,
    @SerializedName("stopLoss") val stopLoss: StopLoss?,
    @SerializedName("bollinger") val bollinger: BaseItem?,
    @SerializedName("macd") val macd: BaseItem?,
    @SerializedName("rsi") val rsi: BaseItem?,
    @SerializedName("tradingView") val tradingView: TradingView?,
    @SerializedName("tvWebhooks") val tvWebhooks: TvWebHooks?,
    @SerializedName("leverage") val leverage: BaseItem?,
    @SerializedName("waitForAllIndicators") val waitForAllIndicators: BaseItem?
) : Parcelable {
    /**
     * Declared in the body, so it is left out of the data-class equals, hashCode, copy and parcel
     * data. getItems only ever sets it to true and nothing here resets it, so once it is true it
     * stays true on this instance, and an instance rebuilt from a Parcel starts at false.
     */
    var havePayFeatures: Boolean = false

    /**
     * Only settings with a non-null sValue are named, in the fixed order below. Strategy,
     * orderVolume, bollinger, exchange, instrument and tvWebhooks are never included, so a model
     * that has only those set yields an empty string.
     */
    fun getFeaturesString(): String {
        var features = ""
        takeProfit?.let { if (it.sValue != null) features = "${it.name}, " }
        trailingTakeProfit?.let { if (it.sValue != null) features += "${it.name}, " }
        stepOfExtraOrder?.let { if (it.sValue != null) features += "${it.name}, " }
        maxCountOfExtraOrders?.let { if (it.sValue != null) features += "${it.name}, " }
        maxNumberOfCycles?.let { if (it.sValue != null) features += "${it.name}, " }
        martingale?.let { if (it.sValue != null) features += "${it.name}, " }
        orderPriceRestriction?.let { if (it.sValue != null) features += "${it.name}, " }
        stopLoss?.let { if (it.sValue != null) features += "${it.name}, " }
        macd?.let { if (it.sValue != null) features += "${it.name}, " }
        rsi?.let { if (it.sValue != null) features += "${it.name}, " }
        tradingView?.let { if (it.sValue != null) features += "${it.name}, " }
        leverage?.let { if (it.sValue != null) features += "${it.name}, " }
        waitForAllIndicators?.let { if (it.sValue != null) features += "${it.name}, " }
        // With no listed item that has a non-null sValue, features is empty and an empty string is
        // returned. Otherwise it drops the trailing ", ", so "A, B, "
        // becomes "A, B".
        return if (features.isEmpty()) "" else features.substring(0, features.length - 2)
    }

    // Settings whose feature is missing from [features] are shown with the paid icon.
    fun getItems(
        features: List<String>,
        filters: MarketplaceFilterModel?
    ): Pair<Boolean, MutableList<RecyclerViewModel>> {
        // Rows are appended in a fixed order that sets their display order, and a setting with a
        // null sValue adds no row. Settings with a null name are shown with an empty label.
        val result = mutableListOf<RecyclerViewModel>()

        // Shown as a plain row, with no check against features.
        takeProfit?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        // Gated on the feature list, and the row also needs a non-null field, so a set value with
        // a null field adds no row at all. The field is lowercased but the entries of features are
        // not, so a match needs lowercase entries: a field of "Trailing" matches only the entry
        // "trailing".
        trailingTakeProfit?.let {
            it.sValue?.let { value ->
                it.field?.let { ff ->
                    val feature = features.firstOrNull { f -> f == ff.lowercase() }
                    // firstOrNull gives null when nothing matches, so the setting counts as
                    // unpaid. An empty matched entry is treated the same way, and either case
                    // raises havePayFeatures and adds the usd icon at the end of the row.
                    if (feature.isNullOrEmpty()) {
                        havePayFeatures = true
                        result.add(
                            AdvancedItemViewModel(
                                it.name ?: "",
                                value,
                                drawableEnd = R.drawable.ic_rounded_usd
                            )
                        )
                    } else
                        result.add(AdvancedItemViewModel(it.name ?: "", value))
                }
            }
        }
        // This setting and the next four are plain rows with no feature check, appended in the
        // order they are written here.
        stepOfExtraOrder?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        maxCountOfExtraOrders?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        maxNumberOfCycles?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        martingale?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        orderPriceRestriction?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        // Stop loss becomes a group: a main row followed by small sub-rows for isTrailing and
        // restart. A sub-row is added only when its own sValue is non-null.
        stopLoss?.let {
            it.sValue?.let { value ->
                val avm = AdvancedItemViewModel(it.name ?: "", value)
                // Sub-rows are collected first, so the separator placement below can depend on how
                // many there are.
                val trvm = mutableListOf<AdvancedItemSmallViewModel>()
                it.extraData?.let { ed ->
                    ed.isTrailing?.let { ist ->
                        ist.sValue?.let { istv ->
                            trvm.add(
                                AdvancedItemSmallViewModel(
                                    ist.name ?: "",
                                    istv
                                )
                            )
                        }
                    }
                    ed.restart?.let { ist ->
                        ist.sValue?.let { istv ->
                            trvm.add(
                                AdvancedItemSmallViewModel(
                                    ist.name ?: "",
                                    istv
                                )
                            )
                        }
                    }
                }
                // The group should have one divider at its bottom. With no sub-rows the main row
                // carries the separator; with sub-rows the main row's separator is turned off and
                // the last sub-row gets it. For example, with both sub-rows present, the main row
                // is false and the restart row is true.
                avm.separatorVisible = trvm.isEmpty()
                result.add(avm)
                trvm.lastOrNull()?.separatorVisible = true
                result.addAll(trvm)
            }
        }
        // Same paid check as trailingTakeProfit: the lowercased field must appear in features,
        // otherwise the row gets the usd icon and havePayFeatures is set.
        macd?.let {
            it.sValue?.let { value ->
                it.field?.let { ff ->
                    val feature = features.firstOrNull { f -> f == ff.lowercase() }
                    if (feature.isNullOrEmpty()) {
                        havePayFeatures = true
                        val avm =
                            AdvancedItemViewModel(
                                it.name ?: "",
                                value,
                                drawableEnd = R.drawable.ic_rounded_usd
                            )
                        result.add(avm)
                    } else {
                        val avm = AdvancedItemViewModel(it.name ?: "", value)
                        result.add(avm)
                    }
                }
            }
        }
        // Same paid check as macd, keyed by this item's own lowercased field.
        rsi?.let {
            it.sValue?.let { value ->
                it.field?.let { ff ->
                    val feature = features.firstOrNull { f -> f == ff.lowercase() }
                    if (feature.isNullOrEmpty()) {
                        havePayFeatures = true
                        val avm =
                            AdvancedItemViewModel(
                                it.name ?: "",
                                value,
                                drawableEnd = R.drawable.ic_rounded_usd
                            )
                        result.add(avm)
                    } else {
                        val avm = AdvancedItemViewModel(it.name ?: "", value)
                        result.add(avm)
                    }
                }
            }
        }
        // The TradingView group is gated on the literal entry "tv" in features instead of its
        // field. The field still has to be non-null, or no row and no sub-rows are added.
        tradingView?.let {
            it.sValue?.let { value ->
                val avm = AdvancedItemViewModel(it.name ?: "", value)
                it.field?.let { ff ->
                    val feature = features.firstOrNull { f -> f == "tv" }
                    if (feature.isNullOrEmpty()) {
                        havePayFeatures = true
                        val avm =
                            AdvancedItemViewModel(
                                it.name ?: "",
                                value,
                                drawableEnd = R.drawable.ic_rounded_usd
                            )
                        // Sub-rows here show label rather than sValue for rating and
                        // tradingViewTimer, and are skipped when label is null.
                        val trvm = mutableListOf<AdvancedItemSmallViewModel>()
                        it.extraData?.let { ed ->
                            ed.rating?.let { ist ->
                                ist.label?.let { istv ->
                                    trvm.add(
                                        AdvancedItemSmallViewModel(
                                            ist.name ?: "",
                                            istv
                                        )
                                    )
                                }
                            }
                            ed.tradingViewTimer?.let { ist ->
                                ist.label?.let { istv ->
                                    trvm.add(
                                        AdvancedItemSmallViewModel(
                                            ist.name ?: "",
                                            istv
                                        )
                                    )
                                }
                            }
                        }
                        // The separator goes at the bottom of the group, as for stop loss.
                        avm.separatorVisible = trvm.isEmpty()
                        result.add(avm)
                        trvm.lastOrNull()?.separatorVisible = true
                        result.addAll(trvm)
                    } else {
                        // Builds the same rating and timer sub-rows as the paid branch, without
                        // the icon on the main row.
                        val trvm = mutableListOf<AdvancedItemSmallViewModel>()
                        it.extraData?.let { ed ->
                            ed.rating?.let { ist ->
                                ist.label?.let { istv ->
                                    trvm.add(
                                        AdvancedItemSmallViewModel(
                                            ist.name ?: "",
                                            istv
                                        )
                                    )
                                }
                            }
                            ed.tradingViewTimer?.let { ist ->
                                ist.label?.let { istv ->
                                    trvm.add(
                                        AdvancedItemSmallViewModel(
                                            ist.name ?: "",
                                            istv
                                        )
                                    )
                                }
                            }
                        }
                        // The same separator rule as above: the main row keeps its separator only
                        // when no sub-rows follow.
                        avm.separatorVisible = trvm.isEmpty()
                        result.add(avm)
                        trvm.lastOrNull()?.separatorVisible = true
                        result.addAll(trvm)
                    }
                }
            }
        }
        // The last two settings are plain rows with no feature check.
        leverage?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }
        waitForAllIndicators?.let {
            it.sValue?.let { value ->
                result.add(AdvancedItemViewModel(it.name ?: "", value))
            }
        }

        // Removes the divider under the final row when the list holds two or more rows. A single
        // row keeps whatever separator it already had. For example, with three rows only index 2
        // is set to false. The cast expects the final element to be an AdvancedItemViewModel.
        result.forEachIndexed { index, item ->
            if (index == result.size - 1 && result.size > 1) (item as AdvancedItemViewModel).separatorVisible =
                false
        }

        // The flag returned is the instance field, so it also reflects paid settings found by
        // earlier calls on this object.
        return Pair(havePayFeatures, result)
    }

    /**
     * Rebuilds all 19 properties in declaration order. For each one it reads an int, where 0 means
     * null and any other value means a nested object follows and is read with that type's CREATOR.
     * Adding, removing or reordering a property must be done identically in writeToParcel, or
     * every later read is shifted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let<Int, Exchange?> {
            if (it == 0) null else Exchange.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, Instrument?> {
            if (it == 0) null else Instrument.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, StopLoss?> {
            if (it == 0) null else StopLoss.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, TradingView?> {
            if (it == 0) null else TradingView.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, TvWebHooks?> {
            if (it == 0) null else TvWebHooks.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        },
        parcel.readInt().let<Int, BaseItem?> {
            if (it == 0) null else BaseItem.CREATOR.createFromParcel(
                parcel
            )
        }
    )

    /**
     * For each property, in the order the Parcel constructor reads them, it writes 0 when the
     * value is null or 1 followed by the nested object's own data. havePayFeatures is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (exchange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            exchange.writeToParcel(parcel, flags)
        }
        if (instrument == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            instrument.writeToParcel(parcel, flags)
        }
        if (strategy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            strategy.writeToParcel(parcel, flags)
        }
        if (takeProfit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            takeProfit.writeToParcel(parcel, flags)
        }
        if (trailingTakeProfit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            trailingTakeProfit.writeToParcel(parcel, flags)
        }
        if (stepOfExtraOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stepOfExtraOrder.writeToParcel(parcel, flags)
        }
        if (maxCountOfExtraOrders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxCountOfExtraOrders.writeToParcel(parcel, flags)
        }
        if (orderVolume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orderVolume.writeToParcel(parcel, flags)
        }
        if (maxNumberOfCycles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxNumberOfCycles.writeToParcel(parcel, flags)
        }
        if (martingale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            martingale.writeToParcel(parcel, flags)
        }
        if (orderPriceRestriction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orderPriceRestriction.writeToParcel(parcel, flags)
        }
        if (stopLoss == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            stopLoss.writeToParcel(parcel, flags)
        }
        if (bollinger == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bollinger.writeToParcel(parcel, flags)
        }
        if (macd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            macd.writeToParcel(parcel, flags)
        }
        if (rsi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rsi.writeToParcel(parcel, flags)
        }
        if (tradingView == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tradingView.writeToParcel(parcel, flags)
        }
        if (tvWebhooks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tvWebhooks.writeToParcel(parcel, flags)
        }
        if (leverage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leverage.writeToParcel(parcel, flags)
        }
        if (waitForAllIndicators == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            waitForAllIndicators.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because this class does not itself report any special contents, such as file
     * descriptors, in its parcel data.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BotSettingsModel> {
            // Reads through the secondary constructor, which expects the layout written by
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel): BotSettingsModel {
                return BotSettingsModel(parcel)
            }

            // Returns an array of the requested size filled with nulls, for the framework to fill.
            override fun newArray(size: Int): Array<BotSettingsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
