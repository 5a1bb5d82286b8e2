/*
 * Renders a list of DcaRobotModel items as RecyclerView rows showing the bot name, a strategy
 * badge, order size, take-profit, step, optional martingale and Bollinger tags, and realized,
 * position and cycle values. ListAdapter diffs each submitted list with CALLBACK.
 * onCreateViewHolder inflates the row and wires the click, which reports the row item's id.
 * onBindViewHolder hands the item to ViewHolder.bind, which styles text through formatText (dimmed
 * bold prefix, white content, plain suffix) and formatTextView (white span over the leading
 * amount).
 */
package com.draritec.ui.dcabots.page

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.draritec.data.model.benderrobotmodel.DcaRobotModel
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bender_bot_new.*

class DcaBotsPageAdapter(
    private val onCLickListener: (Long) -> Unit
) : ListAdapter<DcaRobotModel, DcaBotsPageAdapter.ViewHolder>(CALLBACK) {

    // colorSpan dims formatText prefixes with half-transparent white, and colorWhite colors their
    // content; both single instances are reused for every row.
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#80ffffff"))
    private val colorWhite = ForegroundColorSpan(Color.parseColor("#ffffffff"))
    private val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val decimalFormat = DecimalFormat("0.####")

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        // Only the two strategy names below set the badge, the order line and the volume label;
        // any other name leaves those views unchanged.
        fun bind(item: DcaRobotModel) {
            name.text = item.name
            // "Santa2" shows "L" on green with the quote-side first order volume and the trade
            // coin ticker; a null volume is rendered as the text "null".
            if (item.strategy_name == "Santa2") {
                strategy.setBackgroundResource(R.drawable.strategy_background_green)
                strategy.text = "L"
                unsold_label.setText(R.string.unsold_volume)
                secondLabel.text =
                    formatText(
                        "Order: ",
                        "${item.config?.strategy?.firstOrderVolumeQuote?.let { formatAsCurrency(BigDecimal(it.toString())) }}",
                        " ${item.instrument?.tradeCoin?.base_ticker_symbol}"
                    )
            } else if (item.strategy_name == "Santa2s") {
                // "Santa2s" shows "S" on red with the base-side first order volume and the base
                // coin ticker.
                strategy.setBackgroundResource(R.drawable.strategy_background_red)
                strategy.text = "S"
                unsold_label.setText(R.string.sold_volume)
                secondLabel.text =
                    formatText(
                        "Order: ",
                        "${item.config?.strategy?.firstOrderVolumeBase?.let { formatAsCurrency(BigDecimal(it.toString())) }}",
                        " ${item.instrument?.baseCoin?.base_ticker_symbol}"
                    )
            }

            // martingaleLabel is reset first so that a null martingale leaves it hidden on a
            // recycled row.
            fourthLabel.visibility = View.GONE
            martingaleLabel.visibility = View.GONE

            firstLabel.text =
                formatText("TP: ", "${item.config?.strategy?.takeProfitPercent}", "%")
            thirdLabel.text =
                formatText("Step: ", "${item.config?.strategy?.extraOrderOffsetPercent}", "%")

            if (item.config?.strategy?.martingale != null) {
                // The 1.05 threshold is inclusive: 1.05 shows "M 1.05", while 1.04 hides the tag.
                if (item.config.strategy.martingale >= 1.05) {
                    martingaleLabel.visibility = View.VISIBLE
                    martingaleLabel.text = "M ${item.config?.strategy?.martingale}"
                } else {
                    martingaleLabel.visibility = View.GONE
                }
            }

            // The label is shown only when `on` is present and set to true.
            if (item.config?.taIndicators?.bollinger?.on == true) {
                bollingerLabel.visibility = View.VISIBLE
            } else {
                bollingerLabel.visibility = View.GONE
            }

            // The white span ends at the length of the formatted amount, so the ticker after the
            // space keeps the default color. For example, if the amount formats as "12.50" with
            // ticker "USDT", the span covers 0..5 of "12.50 USDT". A null value gives "null",
            // whose four characters are colored.
            fixed_profit_label.setText(
                formatTextView(
                    "${item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }} ${item.realPnl?.ticker}",
                    0,
                    item.realPnl?.value?.let { formatAsCurrency(BigDecimal(it.toString())) }
                        .toString().length
                ), TextView.BufferType.SPANNABLE
            )

            // The position amount is shown unsigned via abs(); without a position, the row shows a
            // fully white "0".
            if (item.position != null) {
                unsold_value.setText(
                    formatTextView(
                        "${item.position.value?.abs()?.let { formatAsCurrency(it) }} ${item.position.coin?.ticker}",
                        0,
                        item.position.value?.abs()?.let { formatAsCurrency(it) }
                            .toString().length
                    ), TextView.BufferType.SPANNABLE
                )
            }else{
                unsold_value.setText(
                    formatTextView(
                        "0",
                        0,
                        1
                    ), TextView.BufferType.SPANNABLE
                )
            }


            // The cycle value is shown with realPnl's ticker and is passed to formatAsCurrency
            // without a BigDecimal conversion.
            unrealized_profit_label.setText(
                formatTextView(
                    "${item.cyclePnl?.value?.let { formatAsCurrency(it) }} ${item.realPnl?.ticker}",
                    0,
                    item.cyclePnl?.value?.let { formatAsCurrency(it) }
                        .toString().length
                ),
                TextView.BufferType.SPANNABLE
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bender_bot_new, parent, false)
        ).apply {
            // The item is looked up at click time by adapterPosition; getOrNull yields null for a
            // position outside the list, such as -1, so no callback fires then or when the id is
            // null.
            containerView.setSafeOnClickListener { currentList.getOrNull(adapterPosition)?.id?.let {
                onCLickListener(
                    it.toLong())
            } }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Holds the most recently built string; each formatTextView call replaces it.
    var spannable = SpannableString("")
    // Colors text[start, end) white. end must not exceed text.length, or setSpan throws
    // IndexOutOfBoundsException.
    fun formatTextView(text: String, start: Int, end: Int): SpannableString {
        spannable = SpannableString(text)

        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // For example, "TP: " + "2.5" + "%" makes 0..4 dim and bold and 4..7 white, while "%" stays
    // unstyled because exclusive spans do not grow over appended text.
    fun formatText(prefix: String, content: String, suffix: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(prefix)
        builder.setSpan(colorSpan, 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            prefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(content)
        builder.setSpan(
            colorWhite,
            prefix.length,
            prefix.length + content.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(suffix)
        return builder
    }

    companion object {
        /**
         * Rows are matched by id and redrawn when equals reports different contents.
         */
        val CALLBACK = object : DiffUtil.ItemCallback<DcaRobotModel>() {
            override fun areItemsTheSame(oldItem: DcaRobotModel, newItem: DcaRobotModel) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: DcaRobotModel, newItem: DcaRobotModel) =
                oldItem == newItem
        }
    }
}
