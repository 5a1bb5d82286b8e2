/*
 * Shows grid robot models as cards in a RecyclerView and reports a tapped card as its robot id.
 * The DiffUtil callback matches rows by id and redraws a row when the models are not equal. Each
 * card's text is built with spans. formatText dims and bolds a label prefix and makes the value
 * white. formatTextView makes a leading range white, which here is the amount in front of the
 * ticker. ViewHolder.bind picks the long or short look from the strategy name, then fills the
 * shared labels from the robot's config, position and PnL.
 */
package com.draritec.ui.gridbots.page

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import com.draritec.data.model.benderrobotmodel.GridRobotModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bender_bot_new.view.*

class GridBotsPageAdapter(private val onCLickListener: (Long) -> Unit) :
    ListAdapter<GridRobotModel, GridBotsPageAdapter.ViewHolder>(CALLBACK) {

    companion object {
        /**
         * Rows are matched by id, so a robot whose fields change is updated in place rather than
         * removed and reinserted. Any difference under equals triggers a rebind.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<GridRobotModel>() {
            override fun areItemsTheSame(oldItem: GridRobotModel, newItem: GridRobotModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: GridRobotModel,
                newItem: GridRobotModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    // Half-transparent white for label prefixes and opaque white for values. Every formatText call
    // reuses these same two instances.
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#80ffffff"))
    private val colorWhite = ForegroundColorSpan(Color.parseColor("#ffffffff"))

    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    // Prints at most four fraction digits and drops trailing zeros. For example, 1.50 becomes
    // "1.5" and 2.123456 becomes "2.1235".
    private val decimalFormat = DecimalFormat("0.####")

    // The listener is attached once per holder, not per bind. It reads adapterPosition at tap
    // time, so it follows moves, and it ignores taps while the position is NO_POSITION (during a
    // removal or before layout).
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_bender_bot_new, parent, false)
            .let {
                ViewHolder(it).apply {
                    itemView.setSafeOnClickListener {
                        adapterPosition.takeIf { pos -> pos != RecyclerView.NO_POSITION }
                            ?.let { pos -> getItem(pos).id }?.let { id -> onCLickListener(id.toLong()) }
                    }
                }
            }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Holds the most recent formatTextView result. Every holder shares it, and each call replaces
    // it.
    var spannable = SpannableString("")

    // Colors the [start, end) range of the text white.
    fun formatTextView(text: String, start: Int, end: Int): SpannableString {
        // A fresh SpannableString is made on each call, so spans from earlier calls never build up
        // on the same text.
        spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // Dimmed bold prefix, white content, plain suffix.
    fun formatText(prefix: String, content: String, suffix: String) =
        SpannableStringBuilder(prefix)
            .apply {
                // Spans on the prefix are set before the content is appended. With
                // EXCLUSIVE_EXCLUSIVE, appended text does not inherit them. For example, ("TP: ",
                // "1.5", "%") dims and bolds 0..4, makes 4..7 white, and leaves "%" at 7 unstyled.
                setSpan(colorSpan, 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    prefix.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(content)
                setSpan(
                    colorWhite,
                    prefix.length,
                    prefix.length + content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(suffix)
            }

    // Declared inner so that bind can use the adapter's formatText, formatTextView and
    // decimalFormat.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(item: GridRobotModel) {
            containerView.name.text = item.name
            // "Santa1"/"Santa2" get a green "L" badge, the unsold-volume label and the tradeCoin
            // ticker. The "s" variants get a red "S" badge, the sold-volume label and the baseCoin
            // ticker.
            when (item.strategy_name) {
                "Santa1", "Santa2" -> {
                    containerView.strategy.setBackgroundResource(R.drawable.strategy_background_green)
                    containerView.strategy.text = "L"
                    containerView.unsold_label.setText(R.string.unsold_volume)

                    containerView.thirdLabel.text = formatText(
                        "FO: ",
                        (item.config?.strategy?.firstOrderVolume?.let {
                            formatAsCurrency(
                                BigDecimal(
                                    it.toString()
                                )
                            )
                        }) ?: "",
                        " ${item.instrument?.tradeCoin?.base_ticker_symbol}"
                    )
                }
                "Santa1s", "Santa2s" -> {
                    containerView.strategy.setBackgroundResource(R.drawable.strategy_background_red)
                    containerView.strategy.text = "S"
                    containerView.unsold_label.setText(R.string.sold_volume)

                    containerView.thirdLabel.text = formatText(
                        "FO: ",
                        (item.config?.strategy?.firstOrderVolume?.let {
                            formatAsCurrency(
                                BigDecimal(
                                    it.toString()
                                )
                            )
                        }) ?: "",
                        " ${item.instrument?.baseCoin?.base_ticker_symbol}"
                    )
                }
            }

            // Visibility is set on every bind because recycled holders keep the state of the
            // previous card.
            containerView.fourthLabel.visibility = View.VISIBLE
            containerView.martingaleLabel.visibility = View.GONE
            containerView.bollingerLabel.visibility = View.GONE

            // toString on a null chain yields "null", so a missing config shows "EO: null" rather
            // than an empty value.
            containerView.firstLabel.text = formatText(
                "EO: ",
                item.config?.strategy?.extraOrderMaxNumber.toString(),
                ""
            )

            containerView.secondLabel.text = formatText(
                "TP: ",
                item.config?.strategy?.takeProfitPercent.toString(),
                "%"
            )

            containerView.fourthLabel.text =
                formatText(
                    "SEO: ", item.config?.strategy?.extraOrderOffsetPercent?.let {
                        decimalFormat.format(it)
                    } ?: "", "%"
                )

            // The white range ends at the length of the formatted amount alone. For example,
            // "12.50 USDT" whitens 0..5. A null value renders as "null" in both the text and the
            // range, for example "null USDT" with 0..4 white.
            containerView.fixed_profit_label.setText(
                formatTextView(
                    "${item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }} ${item.realPnl?.ticker}",
                    0,
                    item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }.toString().length
                ),
                TextView.BufferType.SPANNABLE
            )

            val position = item.position
            // Without a position the field shows a white "0". Otherwise the absolute value is
            // shown, so short and long volumes both read positive.
            if (position != null)
                containerView.unsold_value.setText(
                    formatTextView(
                        "${position.value?.abs()
                            ?.let { formatAsCurrency(it) }} ${position.coin?.ticker}",
                        0,
                        position.value?.abs()?.let { formatAsCurrency(it) }.toString().length
                    ),
                    TextView.BufferType.SPANNABLE
                )
            else containerView.unsold_value.setText(
                formatTextView("0", 0, 1),
                TextView.BufferType.SPANNABLE
            )
            // The cycle PnL amount is formatted directly and labeled with the realPnl ticker. It
            // uses the same leading-white range rule as the fixed profit.
            containerView.unrealized_profit_label.setText(
                    formatTextView("${item.cyclePnl?.value?.let {
                        formatAsCurrency(
                            it
                        )
                    }} ${item.realPnl?.ticker}", 0, item.cyclePnl?.value?.let {
                            formatAsCurrency(
                                it
                            )
                        }.toString().length),
                    TextView.BufferType.SPANNABLE
            )
        }
    }
}
