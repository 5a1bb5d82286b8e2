/*
 * Shows a list of deals in a RecyclerView, each row with a colored status badge, a take-profit
 * value, an extra-order count and the last-modified time. Rows are diffed by deal_id and rebound
 * when the deal no longer compares equal. The host sets ticker and maxExtraOrders, and bind reads
 * them only when it runs, so rows bound earlier keep the old values until they are rebound.
 * Tapping a row passes that row's current deal to clickListener.
 */
package com.draritec.ui.benderbot

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_previous_deals.view.*

class PreviousDealsAdapter(val clickListener: (DealResponse) -> Unit) :
    ListAdapter<DealResponse, PreviousDealsAdapter.ViewHolder>(DIFF_CALLBACK) {
    // One span instance dims the label part of each row's take-profit, extra-orders and date text;
    // #80ffffff is white at about half alpha.
    private val colorSpan = ForegroundColorSpan(Color.parseColor("#80ffffff"))
    // Locale.US keeps month abbreviations the same whatever the device language; the first five
    // characters are the HH:mm time, which bind leaves undimmed.
    private val dateFormat = SimpleDateFormat("HH:mm, dd MMM yyyy", Locale.US)
    var ticker: String = ""
    var maxExtraOrders: Int = 0

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DealResponse>() {
            override fun areItemsTheSame(oldItem: DealResponse, newItem: DealResponse): Boolean {
                // Rows are matched by deal_id, so a deal whose fields change but whose id stays
                // the same is rebound in place rather than removed and inserted.
                return oldItem.deal_id == newItem.deal_id
            }

            override fun areContentsTheSame(oldItem: DealResponse, newItem: DealResponse): Boolean {
                return  oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_previous_deals, parent, false)).apply {
            itemView.setSafeOnClickListener {
                // The position is NO_POSITION while the row is being removed or not yet laid out,
                // and getItem would fail on it, so such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val deal = getItem(adapterPosition)
                    clickListener.invoke(deal)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deal = getItem(position)
        holder.bind(deal)
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(deal: DealResponse) {
            containerView.status.text = deal.status
            // CANCELED, DELETED, OFF and ERROR share the error background, and any status without
            // its own branch falls back to the working background.
            containerView.status.setBackgroundResource(when (deal.getStatusEnum()) {
                DealStatusResponse.ERROR,
                DealStatusResponse.OFF,
                DealStatusResponse.DELETED,
                DealStatusResponse.CANCELED -> R.drawable.bot_status_background_error
                DealStatusResponse.WORKING -> R.drawable.bot_status_background_working
                DealStatusResponse.WAITING -> R.drawable.bot_status_background_waiting
                else -> R.drawable.bot_status_background_working
            })
            // Only FROZEN and WAITING get black text; every other status gets white.
            containerView.status.setTextColor(when (deal.getStatusEnum()) {
                DealStatusResponse.FROZEN,
                DealStatusResponse.WAITING -> R.color.black.toColor()
                else -> R.color.white.toColor()
            })
            val takeProfitText = SpannableStringBuilder("TP: ")
            deal.take_profit?.toDouble()?.let { takeProfitText.append(BigDecimal(it).formatAsCurrency(ticker)) }
            // Indices 0 to 4 cover exactly "TP: ", so only the label is dimmed; with a null
            // take_profit the row shows just that label.
            takeProfitText.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            containerView.takeProfit.text = takeProfitText

            // For 3 executed orders and a maxExtraOrders of 5 this reads "EO: 3 / 5", and the span
            // again dims only the four-character label.
            val extraOrdersText = (SpannableStringBuilder("EO: ")
                .append(deal.executedExtraOrders.toString())
                .append(" / ")
                .append(maxExtraOrders.toString()))
            extraOrdersText.setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            containerView.extraOrders.text = extraOrdersText

            // Cleared first because the view is recycled; otherwise a deal without modified would
            // show the previous row's date.
            containerView.date.text = ""
            // modified is in seconds
            deal.modified?.let {
                // Date expects milliseconds, so the seconds value is scaled. For example,
                // 1600000000 becomes 1600000000000. If modified is null, the date view stays
                // empty.
                val dateText = SpannableStringBuilder(dateFormat.format(Date(it * 1000)))
                // Starting at index 5 skips the HH:mm time, so the time keeps the view's own color
                // and only the comma and the day, month and year are dimmed.
                dateText.setSpan(colorSpan, 5, dateText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                containerView.date.text = dateText
            }
        }
    }
}
