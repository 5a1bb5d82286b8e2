/*
 * Binds one BotViewModel into a recycled list row and forwards taps on the row to the adapter
 * listener. bind fills the id, name, pair and age texts and loads both coin icons with Picasso. It
 * calls getType and getStrategy on the strategy name to pick the type label, the side letter and
 * the side badge colour. It chooses the position badge from the position value and the bot status,
 * and shows the profit and extra-order rows only when their values exist. Optional rows are reset
 * to GONE before being filled, so a reused row does not keep the previous bot's values.
 */
package com.draritec.ui.bots.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.draritec.R
import com.draritec.core.adapter.AbstractViewHolder
import com.draritec.core.adapter.AdapterListener
import com.draritec.data.model.BenderBotStatus
import com.draritec.data.model.bot.BotViewModel
import com.draritec.formatAsCurrency
import com.draritec.getServerDateFormat
import com.draritec.getTimeAgo
import java.math.BigDecimal

class BotViewHolder(
    itemView: View,
    listener: AdapterListener?,
) : AbstractViewHolder<BotViewModel>(itemView, listener) {
    /**
     * Prefix joined to each coin's icon string to build the URL that Picasso loads.
     */
    private var imageUrl = "https://coins.example/dynamics/coininfo/icons/"
    private var baseTicker = ""

    override fun bind(element: BotViewModel) {
        itemView.findViewById<TextView>(R.id.type_TextView).text = element.id.toString()
        itemView.findViewById<TextView>(R.id.name_TextView).text = element.name
        // A null strategy_name becomes "", which getType maps to null and so to an empty label;
        // for example "Santa2Fs" shows "FUT".
        itemView.findViewById<TextView>(R.id.type_TextView).text =
            getType(element.strategy_name ?: "") ?: ""
        itemView.findViewById<TextView>(R.id.strategy_TextView).text =
            getStrategy(element.strategy_name ?: "") ?: ""
        // The side letter decides the badge: "S" gets the red drawable, while "L" or an empty text
        // gets the default one.
        if (itemView.findViewById<TextView>(R.id.strategy_TextView).text == "S") {
            itemView.findViewById<TextView>(R.id.strategy_TextView)
                .background = itemView.context.resources.getDrawable(
                R.drawable.bot_status_background_error_red
            )
        } else {
            itemView.findViewById<TextView>(R.id.strategy_TextView)
                .background = itemView.context.resources.getDrawable(
                R.drawable.bot_status_background
            )
        }
        // Kotlin string templates print "null" for a missing part, so a missing trade coin gives
        // text like "BTC-null".
        itemView.findViewById<TextView>(R.id.ticker_TextView).text =
            "${element.instrument?.baseCoin?.base_ticker_symbol}-${element.instrument?.tradeCoin?.base_ticker_symbol}"
        element.instrument?.baseCoin?.icon?.let {
            Picasso.get().load("$imageUrl${it}")
                .into(itemView.findViewById<ImageView>(R.id.baseTicker_ImageView))
        }
        element.instrument?.tradeCoin?.icon?.let {
            Picasso.get().load("$imageUrl${it}")
                .into(itemView.findViewById<ImageView>(R.id.quoteTicker_ImageView))
        }
        // With a position value, the label uses the coin ticker when known, with green for ACTIVE
        // and gray otherwise. Without a value, an ACTIVE bot shows "No open positions" on orange
        // and any other status shows "Inactive" on gray.
        element.position?.value?.let {
            val ticker = element.position?.coin?.ticker
            if (ticker != null) {
                // baseTicker is overwritten here just before it is used in the format call below.
                baseTicker = ticker
                itemView.findViewById<TextView>(R.id.activePosition_TextView).text =
                    "Position ${it.formatAsCurrency(baseTicker)}"
            } else {
                itemView.findViewById<TextView>(R.id.activePosition_TextView).text =
                    "Position ${it.formatAsCurrency()}"
            }

            if (element.status == BenderBotStatus.ACTIVE) {
                itemView.findViewById<TextView>(R.id.activePosition_TextView)
                    .background =
                    itemView.context.resources.getDrawable(R.drawable.bg_filled_corners_four_4_rect_green_bots)
            } else {
                itemView.findViewById<TextView>(R.id.activePosition_TextView)
                    .background =
                    itemView.context.resources.getDrawable(R.drawable.bg_filled_corners_four_4_rect_gray)
            }
        } ?: run {
            if (element.status == BenderBotStatus.ACTIVE) {
                itemView.findViewById<TextView>(R.id.activePosition_TextView).text =
                    "No open positions"
                itemView.findViewById<TextView>(R.id.activePosition_TextView)
                    .background =
                    itemView.context.resources.getDrawable(R.drawable.bg_filled_corners_four_4_rect_orange)
            } else {
                itemView.findViewById<TextView>(R.id.activePosition_TextView).text = "Inactive"
                itemView.findViewById<TextView>(R.id.activePosition_TextView)
                    .background =
                    itemView.context.resources.getDrawable(R.drawable.bg_filled_corners_four_4_rect_gray)
            }

        }
        // The realized row is shown again only when realPnl has a value. That value goes through a
        // Double and back to a BigDecimal built from its string, so 12.50 is shown from 12.5.
        itemView.findViewById<TextView>(R.id.realizedProfitValue_TextView).visibility = View.GONE
        element.realPnl?.value?.let {
            var formattedValue = it.toDouble()
            itemView.findViewById<TextView>(R.id.realizedProfitValue_TextView).visibility =
                View.VISIBLE
            element.realPnl?.ticker?.let { ticker ->
                itemView.findViewById<TextView>(R.id.realizedProfitValue_TextView).text =
                    BigDecimal(formattedValue.toString()).formatAsCurrency(ticker)
            } ?: run {
                itemView.findViewById<TextView>(R.id.realizedProfitValue_TextView).text =
                    BigDecimal(formattedValue.toString()).formatAsCurrency()
            }
        }
        // The cycle row follows the same steps as the realized row, but it takes its ticker from
        // realPnl. If realPnl has no ticker, the row is formatted without one.
        itemView.findViewById<TextView>(R.id.unRealizedProfitValue_TextView).visibility = View.GONE
        element.cyclePnl?.value?.let {
            var formattedValue = it.toDouble()
            itemView.findViewById<TextView>(R.id.unRealizedProfitValue_TextView).visibility =
                View.VISIBLE
            element.realPnl?.ticker?.let { ticker ->
                itemView.findViewById<TextView>(R.id.unRealizedProfitValue_TextView).text =
                    BigDecimal(formattedValue.toString()).formatAsCurrency(ticker)
            } ?: run {
                itemView.findViewById<TextView>(R.id.unRealizedProfitValue_TextView).text =
                    BigDecimal(formattedValue.toString()).formatAsCurrency()
            }
        }
        itemView.findViewById<TextView>(R.id.eo_TextView).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.eoValue_TextView).visibility = View.GONE
        // The extra-order rows appear only for GRID types. The plain let below still passes a null
        // value, so the null check inside decides whether they are shown.
        if (getType(element.strategy_name ?: "") == "GRID") {
            element.config?.strategy?.extraOrderMaxNumber.let {
                if (it != null) {
                    itemView.findViewById<TextView>(R.id.eo_TextView).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.eoValue_TextView).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.eoValue_TextView).text = it.toString()
                }
            }
        }
        element.created_at?.let {
            // If parsing yields null, the age text is left empty, as it is when created_at is
            // missing.
            val date = getServerDateFormat().parse(it)
            itemView.findViewById<TextView>(R.id.age_TextView).text =
                date?.getTimeAgo() ?: ""
        } ?: run {
            itemView.findViewById<TextView>(R.id.age_TextView).text =
                ""
        }
        // The listener is set again on every bind so the lambda captures the current element. With
        // a null listener, taps do nothing.
        itemView.setOnClickListener {
            listener?.click(element)
        }
    }

    /**
     * Maps the six known strategy names to GRID, DCA or FUT, and each name with a trailing "s"
     * maps to the same type as its base name. Any other name gives null.
     */
    fun getType(strategy: String): String? {
        return when (strategy) {
            "Santa1" -> "GRID"
            "Santa2" -> "DCA"
            "Santa2F" -> "FUT"
            "Santa1s" -> "GRID"
            "Santa2s" -> "DCA"
            "Santa2Fs" -> "FUT"
            else -> null
        }
    }

    /**
     * Returns "L" for the three names without a trailing "s" and "S" for the three with one. Any
     * other name gives null.
     */
    fun getStrategy(strategy: String): String? {
        return when (strategy) {
            "Santa1" -> "L"
            "Santa2" -> "L"
            "Santa2F" -> "L"
            "Santa1s" -> "S"
            "Santa2s" -> "S"
            "Santa2Fs" -> "S"
            else -> null
        }
    }
}
