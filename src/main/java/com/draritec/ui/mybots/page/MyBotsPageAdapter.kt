/*
 * Shows a list of BotResponse items as item_bot rows in a RecyclerView, using ListAdapter with a
 * DiffUtil callback that matches rows by id. A tap on a row passes that bot's id to the callback
 * given to the constructor. ViewHolder.bind fills one row: name, strategy badge, order settings,
 * an animated take-profit progress bar with a nick marker, age, status badge and invested amount.
 * The nick's height comes from progressBarZeroPosition and is placed in a posted block, because it
 * needs the progress bar's laid-out size.
 */
package com.draritec.ui.mybots.page

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.data.model.BotResponse
import com.draritec.data.model.OrderTypeResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.util.ProgressBarAnimation
import com.draritec.data.util.TimeUtils
import com.draritec.formatAsCurrency
import com.draritec.formatAsCurrencyShort
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bot.view.*

class MyBotsPageAdapter(private val onClickListener: (Long) -> Unit) :
    androidx.recyclerview.widget.ListAdapter<BotResponse, MyBotsPageAdapter.ViewHolder>(CALLBACK) {

    companion object {
        val CALLBACK = object : DiffUtil.ItemCallback<BotResponse>() {
            // Matching on id lets DiffUtil treat an edited bot as the same row, so it animates a
            // change rather than a remove plus insert.
            override fun areItemsTheSame(oldItem: BotResponse, newItem: BotResponse): Boolean {
                return oldItem.id == newItem.id
            }

            // Uses equals on the whole BotResponse, so any differing field rebinds the row.
            override fun areContentsTheSame(oldItem: BotResponse, newItem: BotResponse): Boolean {
                return oldItem == newItem
            }
        }
    }

    // One span instance is shared by all rows. Each bind attaches it to that row's fresh
    // SpannableStringBuilder, which dims the " / max" tail of the extra-orders text.
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#80ffffff"))
    // Parses the created timestamp of an active deal's first order for the age label. Locale.US
    // keeps parsing independent of the device locale.
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bot, parent, false))
        // The listener is set once per holder rather than per bind, so it reads the holder's
        // current adapterPosition at click time.
        viewHolder.itemView.setSafeOnClickListener {
            // NO_POSITION occurs while the row is being removed or the list is being recomputed.
            // The guard skips those clicks, and a null id also sends nothing.
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) getItem(viewHolder.adapterPosition).id?.let { it1 -> onClickListener(it1) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Maps the take-profit / zero-profit ratio to the nick height in percent of the progress bar.
    private fun progressBarZeroPosition(percentage: Double): Int {
        // Thresholds are checked from the top, so the first match wins. For example, 98.7 fails
        // the >99.1 check but passes >98.5 and gives 80, while 80.0 gives 30 and anything up to
        // 75.0 gives 20.
        return when {
            percentage > 99.7 -> 99
            percentage > 99.4 -> 95
            percentage > 99.1 -> 90
            percentage > 98.5 -> 80
            percentage > 98.0 -> 75
            percentage > 97.0 -> 70
            percentage > 96.0 -> 65
            percentage > 95.0 -> 60
            percentage > 94.0 -> 55
            percentage > 91.0 -> 50
            percentage > 75.0 -> 30
            else -> 20
        }
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: BotResponse) {
            itemView.name.text = item.title
            itemView.strategy.setBackgroundResource(
                when (item.strategy) {
                    StrategyResponse.LONG -> R.drawable.strategy_background_green
                    StrategyResponse.SHORT -> R.drawable.strategy_background_red
                    else -> R.drawable.strategy_background_green
                }
            )
            // Any strategy other than LONG or SHORT gets an empty badge on the green background.
            itemView.strategy.text = when (item.strategy) {
                StrategyResponse.LONG -> "L"
                StrategyResponse.SHORT -> "S"
                else -> ""
            }
            itemView.takeProfit.text =
                (item.takeProfit?.formatAsCurrencyShort().toString() + "%")
            // FIXED shows an absolute volume, and PERCENT shows the percent volume with a "%"
            // suffix. Any other type falls back to the fixed volume.
            itemView.firstOrder.text = when (item.firstOrderType) {
                OrderTypeResponse.FIXED -> {
                    item.firstOrderVolume!!.formatAsCurrencyShort()
                }
                OrderTypeResponse.PERCENT -> {
                    item.firstOrderPercentVolume!!.formatAsCurrencyShort() + "%"
                }
                else -> {
                    item.firstOrderVolume!!.formatAsCurrencyShort()
                }
            }
            // Builds "executed / maximum", with "0" when there is no deal or no count, for example
            // "3 / 10".
            val extraOrders =
                SpannableStringBuilder().append(
                    if (item.activeDeal?.executedExtraOrders != null) item.activeDeal?.executedExtraOrders.toString() else "0"
                ).append(
                    " / "
                ).append(
                    item.maximumCountInsuranceOrders.toString()
                )
            // The span starts after the executed count's digits, so the count keeps full colour.
            // For "3 / 10" the start is 1 and the span covers " / 10". The start uses the same
            // count with 0 as default, so it lines up with the text appended above.
            extraOrders.setSpan(
                colorSpan,
                (item.activeDeal?.executedExtraOrders ?: 0).toString().length,
                extraOrders.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            itemView.eo.text = extraOrders
            // For an active deal, the bar animates from 0 to tpProgress over 600 ms.
            item.activeDeal?.let {
                val animation = it.tpProgress?.let { tpProgress ->
                    ProgressBarAnimation(
                        itemView.progressbar,
                        0f,
                        tpProgress.toFloat()
                    )
                }
                animation?.duration = 600
                itemView.progressbar.startAnimation(animation)
                // The tint is green at 50 or above and red below, so 50 is green and 49 is red.
                // Alpha goes back to 1 because a recycled holder may have been dimmed by the
                // no-deal branch.
                it.tpProgress?.let { it1 ->
                    itemView.progressbar.progressTintList = when (it1 >= 50) {
                        true -> {
                            ColorStateList.valueOf(R.color.green.toColor())
                        }
                        false -> {
                            ColorStateList.valueOf(R.color.red.toColor())
                        }
                    }
                    itemView.progressbar.alpha = 1.0f
                }
            }
            // With no deal, the bar is emptied and dimmed, and the nick and its label are drawn at
            // mid-height in transparent colours.
            if (item.activeDeal == null) {
                itemView.progressbar.progress = 0
                itemView.progressbar.alpha = 0.3f
                // Posted so that height and bottom are read after layout. On a freshly inflated
                // row they can still be zero when bind runs.
                itemView.progressbarnick.post {
                    val progressbarBgHeight =
                        itemView.progressbar.height.toFloat()
                    val progressbarBgBottom =
                        itemView.progressbar.bottom.toFloat()
                    // y is measured from the bar's bottom upward. For a height of 200 and a bottom
                    // of 400, 50 percent gives y = 400 - 100 = 300.
                    itemView.progressbarnick.y = progressbarBgBottom - progressbarBgHeight / 100 * 50
                    itemView.progressbarnick.setBackgroundColor(R.color.progress_nick_transparent.toColor())
                    itemView.progressbar.setBackgroundColor(R.color.progress_bg_transparent.toColor())
                    // Subtracting h/2 - h/15 (integer division) nearly centres the label on the
                    // nick. For a label height of 30, that is 15 - 2 = 13 pixels.
                    itemView.progressbarzero.y =
                        progressbarBgBottom - progressbarBgHeight / 100 * 50 - (itemView.progressbarzero.height / 2 - itemView.progressbarzero.height / 15)
                    itemView.progressbarzero.setTextColor(R.color.progress_nick_transparent.toColor())
                }
            }
            // The marker is placed only when the zero-profit level is present and nonzero and take
            // profit is not 0.0. This avoids a zero in either ratio below.
            if (item.activeDeal != null && item.activeDeal?.takeProfit != 0.0 && item.activeDeal?.zeroProfitLevel != null && item.activeDeal?.zeroProfitLevel?.toDouble() != 0.0) {
                when (item.strategy) {
                    StrategyResponse.LONG -> {
                        itemView.progressbarnick.post {
                            // For LONG the ratio is zero-profit level over take profit, times 100.
                            // A level of 98.7 with a take profit of 100 gives 98.7, so the nick
                            // sits at 80 percent of the bar's height.
                            val zeroPosition = item.activeDeal!!.takeProfit?.let {
                                progressBarZeroPosition(
                                    item.activeDeal!!.zeroProfitLevel!!.toDouble() * 100 / it
                                )
                            } ?: position
                            val progressbarBgHeight =
                                itemView.progressbar.height.toFloat()
                            val progressbarBgBottom =
                                itemView.progressbar.bottom.toFloat()
                            // Same bottom-up placement as the no-deal case, but at zeroPosition
                            // percent. For a height of 200 and a bottom of 400, 80 gives y = 400 -
                            // 160 = 240.
                            itemView.progressbarnick.y =
                                progressbarBgBottom - progressbarBgHeight / 100 * zeroPosition
                            itemView.progressbarnick.setBackgroundDrawable(
                                ColorDrawable(
                                    R.color.white.toColor()
                                )
                            )
                            itemView.progressbarzero.y =
                                progressbarBgBottom - progressbarBgHeight / 100 * zeroPosition - (itemView.progressbarzero.height / 2 - itemView.progressbarzero.height / 15)
                            itemView.progressbarzero.setTextColor(R.color.white.toColor())
                        }
                    }
                    StrategyResponse.SHORT -> {
                        itemView.progressbarnick.post {
                            // For SHORT the ratio is inverted to take profit over zero-profit
                            // level. This keeps it below 100 when the target price is under the
                            // zero-profit level, for example 95 / 100 gives 95.0, which maps to
                            // 55.
                            val zeroPosition = item.activeDeal!!.takeProfit?.let {
                                progressBarZeroPosition(
                                    it * 100 / item.activeDeal!!.zeroProfitLevel!!.toDouble()
                                )
                            } ?: position
                            val progressbarBgHeight =
                                itemView.progressbar.height.toFloat()
                            val progressbarBgBottom =
                                itemView.progressbar.bottom.toFloat()
                            itemView.progressbarnick.y =
                                progressbarBgBottom - progressbarBgHeight / 100 * zeroPosition
                            itemView.progressbarnick.setBackgroundDrawable(
                                ColorDrawable(
                                    R.color.white.toColor()
                                )
                            )
                            itemView.progressbarzero.y =
                                progressbarBgBottom - progressbarBgHeight / 100 * zeroPosition - (itemView.progressbarzero.height / 2 - itemView.progressbarzero.height / 15)
                            itemView.progressbarzero.setTextColor(R.color.white.toColor())
                        }
                    }
                    else -> {
                    }
                }
            }
            // The insurance-order step is shown in short currency form with a "%" suffix.
            itemView.seo.text = (item.insuranceOrderStep?.formatAsCurrencyShort().toString() + "%")
            if (item.activeDeal?.orders != null) {
                // Age counts from the created time of the first order in the active deal's list.
                // It stays empty when that list is empty, and a created value not matching the
                // server pattern makes parse throw.
                itemView.botAge.text =
                    if (item.activeDeal!!.orders!!.isNotEmpty()) "AGE: " + TimeUtils.getTimeAgo(
                        serverDateFormat.parse(item.activeDeal!!.orders!![0]?.created).time
                    ) else ""
            } else {
                itemView.botAge.text = ""
            }
            // An inactive bot without a deal reads "Off". Otherwise the server's status text is
            // shown as is. All three status blocks run only when active is non-null.
            item.active?.let { active ->
                itemView.status.text = if (!active && item.activeDeal == null) {
                    "Off"
                } else {
                    item.status
                }
            }
            item.active?.let { active ->
                itemView.status.setBackgroundResource(
                    if (!active && item.activeDeal == null) {
                        R.drawable.bot_status_background_error
                    } else {
                        // The status is lowercased before matching, so server casing doesn't
                        // matter. A null or unlisted status falls through to the completed
                        // background.
                        when (item.status?.toLowerCase()) {
                            "working" -> {
                                R.drawable.bot_status_background_working
                            }
                            "waiting" -> {
                                R.drawable.bot_status_background_waiting
                            }
                            "frozen" -> {
                                R.drawable.bot_status_background_waiting
                            }
                            "error" -> {
                                R.drawable.bot_status_background_error
                            }
                            "off" -> {
                                R.drawable.bot_status_background_error
                            }
                            "canceled" -> {
                                R.drawable.bot_status_background_error
                            }
                            "deleted" -> {
                                R.drawable.bot_status_background_error
                            }
                            "tp resetting" -> {
                                R.drawable.bot_status_background_working
                            }
                            else -> {
                                R.drawable.bot_status_background_completed
                            }
                        }
                    }
                )
            }
            item.active?.let { active ->
                itemView.status.setTextColor(
                    if (!active && item.activeDeal == null) {
                        R.color.white.toColor()
                    } else {
                        // Black text appears only on "frozen" and "waiting", which are the two
                        // statuses that use the waiting background. All others use white.
                        when (item.status?.toLowerCase()) {
                            "frozen" -> {
                                R.color.black.toColor()
                            }
                            "waiting" -> {
                                R.color.black.toColor()
                            }
                            else -> {
                                R.color.white.toColor()
                            }
                        }
                    }
                )
            }
            // The amount is formatted only when both currency and volume are present. Otherwise
            // the text is set to null and the field shows empty.
            itemView.invested.text = item.invested?.let {
                it.currency?.let { currencyIt ->
                    it.volume?.formatAsCurrency(currencyIt)
                }
            }
        }
    }
}
