/*
 * Displays futures bot models as list cards in a RecyclerView, with each card's click reporting
 * the bot's id as a Long. DiffUtil matches rows by id and rebinds a row only when its new model is
 * not equal to the old one. ViewHolder.bind fills every label on each call and builds styled text
 * with two helpers. formatText dims and bolds a caption and whitens the value after it, while
 * formatTextView whitens a leading range and stores its result in the shared spannable field.
 */
package com.draritec.ui.futuresBots.page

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
import com.draritec.data.model.benderrobotmodel.FuturesRobotModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import java.math.BigDecimal
import kotlinx.android.extensions.LayoutContainer

/**
 * The constructor takes the click handler, which receives the clicked model's id converted to
 * Long.
 */
class FuturesBotsPageAdapter(private val onCLickListener: (Long) -> Unit)
    : ListAdapter<FuturesRobotModel, FuturesBotsPageAdapter.ViewHolder>(
    CALLBACK
) {

    companion object {
        /**
         * Rows are treated as the same bot when their ids match, and as unchanged when the models
         * compare equal with ==, so changing any field that equality checks triggers a rebind.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<FuturesRobotModel>() {

            override fun areItemsTheSame(oldItem: FuturesRobotModel, newItem: FuturesRobotModel) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: FuturesRobotModel, newItem: FuturesRobotModel
            ) =
                oldItem == newItem
        }
    }

    /**
     * Half-transparent white used for the caption part of formatText; this one span instance is
     * reused by every call.
     */
    private val colorSpan =
        ForegroundColorSpan(Color.parseColor("#80ffffff"))

    private val colorWhite =
        ForegroundColorSpan(Color.parseColor("#ffffffff"))

    /**
     * Replaced on each formatTextView call, so it only ever holds the most recently built text.
     */
    var spannable = SpannableString("")

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_bender_bot_new, parent, false
        )
    ).apply {
        itemView.setSafeOnClickListener {
            // While a row is being removed or laid out, adapterPosition can be NO_POSITION (-1),
            // and getItem(-1) would fail, so such clicks are dropped.
            adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getItem(it).id }?.let { id ->
                onCLickListener.invoke(id.toLong())
            }
        }
    }

    override fun onBindViewHolder(holder: FuturesBotsPageAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    /**
     * The text in [start, end) is colored white and the rest keeps the view's own color. The end
     * must not exceed text.length or setSpan throws. For example, "12.5 USDT" with start 0 and end
     * 4 whitens "12.5".
     */
    fun formatTextView(text: String, start: Int, end: Int): SpannableString {
        spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Builds the prefix, content and suffix into one string. For example, "TP: " plus "1.5" plus
     * "%": the dim bold span covers 0..4, the white span covers 4..7, and "%" stays unstyled.
     */
    fun formatText(prefix: String, content: String, suffix: String): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(prefix).apply {
            setSpan(colorSpan, 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                StyleSpan(
                    Typeface.BOLD
                ), 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Appending after the prefix spans are set does not extend them, because
            // SPAN_EXCLUSIVE_EXCLUSIVE spans do not grow over text inserted at their end.
            append(content)
        }.also {
            it.setSpan(
                colorWhite,
                prefix.length,
                prefix.length + content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.append(suffix)
        }
        return spannable
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(item: FuturesRobotModel) {
            containerView.findViewById<TextView>(R.id.name).text = item.name
            // Only these two strategy names set the strategy badge, unsold_label and secondLabel,
            // so any other name keeps whatever a recycled view showed before.
            if (item.strategy_name == "Santa2F") {
                containerView.findViewById<TextView>(R.id.strategy)
                    .setBackgroundResource(R.drawable.strategy_background_green)
                containerView.findViewById<TextView>(R.id.strategy).text = "L"
                containerView.findViewById<TextView>(R.id.unsold_label)
                    .setText(R.string.unsold_volume)
                containerView.findViewById<TextView>(R.id.secondLabel).text =
                    formatText("Order: ",
                        item.config?.strategy?.firstOrderVolumeQuote?.let {
                            // A null volume is left blank.
                            formatAsCurrency(BigDecimal(it.toString()))
                        } ?: "",
                        " ${item.instrument?.tradeCoin?.base_ticker_symbol}")
            } else if (item.strategy_name == "Santa2Fs") {
                containerView.findViewById<TextView>(R.id.strategy)
                    .setBackgroundResource(R.drawable.strategy_background_red)
                containerView.findViewById<TextView>(R.id.strategy).text = "S"
                containerView.findViewById<TextView>(R.id.unsold_label)
                    .setText(R.string.sold_volume)
                containerView.findViewById<TextView>(R.id.secondLabel).text =
                    formatText("Order: ",
                        item.config?.strategy?.firstOrderVolumeBase?.let {
                            formatAsCurrency(BigDecimal(it.toString()))
                        } ?: "",
                        " ${item.instrument?.baseCoin?.base_ticker_symbol}")
            }
            // fourthLabel is hidden on every bind and is never made visible anywhere in this
            // adapter.
            containerView.findViewById<TextView>(R.id.fourthLabel).visibility = View.GONE
            // The label is hidden before the martingale check, so a null martingale leaves
            // it hidden.
            containerView.findViewById<TextView>(R.id.martingaleLabel).visibility = View.GONE
            // A null takeProfitPercent, or a null config or strategy above it, is interpolated as
            // the literal text "null".
            containerView.findViewById<TextView>(R.id.firstLabel).text =
                formatText("TP: ",
                    "${item.config?.strategy?.takeProfitPercent}",
                    "%")
            containerView.findViewById<TextView>(R.id.thirdLabel).text =
                formatText("Step: ",
                    "${item.config?.strategy?.extraOrderOffsetPercent}",
                    "%")
            item.config?.strategy?.martingale?.let {
                // The threshold is inclusive: a martingale of 1.05 or 1.2 shows as, for example,
                // "M 1.2", while 1.0 hides the label.
                if (it >= 1.05) {
                    containerView.findViewById<TextView>(R.id.martingaleLabel).visibility =
                        View.VISIBLE
                    containerView.findViewById<TextView>(R.id.martingaleLabel).text =
                        "M ${it}"
                } else {
                    containerView.findViewById<TextView>(R.id.martingaleLabel).visibility =
                        View.GONE
                }
            }

            // A null config, indicator set, bollinger or on flag hides the label, the same as on =
            // false.
            item.config?.taIndicators?.bollinger?.on?.let {
                containerView.findViewById<TextView>(R.id.bollingerLabel).visibility =
                    if (it) View.VISIBLE else View.GONE
            } ?: run {
                containerView.findViewById<TextView>(R.id.bollingerLabel).visibility = View.GONE
            }
            // The span length comes from the same formatted value used in the text. When the value
            // is null, both the text and the length use "null", so the span covers exactly those 4
            // characters.
            containerView.findViewById<TextView>(R.id.fixed_profit_label).setText(
                formatTextView(
                    "${
                        item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }
                    } ${item.realPnl?.ticker}",
                    0, item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }.toString().length
                ), TextView.BufferType.SPANNABLE
            )

            // The value is shown as its absolute amount, so a position of -3 is displayed as 3,
            // followed by the coin ticker.
            if (item.position != null) {
                containerView.findViewById<TextView>(R.id.unsold_value).setText(
                    formatTextView(
                        "${item.position?.value?.abs()?.let { formatAsCurrency(it) }} ${item.position?.coin?.ticker}",
                        0, item.position?.value?.abs()?.let { formatAsCurrency(it) }.toString().length
                    ),
                    TextView.BufferType.SPANNABLE
                )
            } else {
                // With no position, the text is a single white "0", so the span covers index 0 to
                // 1.
                containerView.findViewById<TextView>(R.id.unsold_value).setText(
                    formatTextView(
                        "0",
                        0, 1
                    ),
                    TextView.BufferType.SPANNABLE
                )
            }

            // The leverage is passed through formatAsCurrency and prefixed with "x", with an empty
            // suffix. The label is hidden again when leverage is null, so a recycled row does not
            // keep an old value.
            item.config?.strategy?.leverage?.let {
                containerView.findViewById<TextView>(R.id.fifthLabel).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.fifthLabel).text = formatText(
                    "Leverage: ",
                    "x${formatAsCurrency(BigDecimal(it.toString()))}",
                    "",
                )
            } ?: run {
                containerView.findViewById<TextView>(R.id.fifthLabel).visibility = View.GONE
            }
            // As with fixed_profit_label, the white span covers the formatted cycle value, or
            // "null" when that value is missing, and the ticker after it keeps the default color.
            containerView.findViewById<TextView>(R.id.unrealized_profit_label).setText(
                formatTextView(
                    "${
                        item.cyclePnl?.value?.let { formatAsCurrency(it) }
                    } ${item.realPnl?.ticker}",
                    0, item.cyclePnl?.value?.let {
                        formatAsCurrency(it)
                    }.toString().length
                ), TextView.BufferType.SPANNABLE
            )
        }
    }
}
