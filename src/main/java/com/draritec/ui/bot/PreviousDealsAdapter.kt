/*
 * Binds a list of deals to rows of the item_previous_deals layout and passes a tapped row's deal
 * to clickListener. The ListAdapter diffs each submitted list with DIFF_CALLBACK and calls
 * onBindViewHolder only for positions that changed, which hands the deal to ViewHolder.bind. bind
 * also reads the adapter-wide ticker and maxExtraOrders, so these should be set before rows are
 * bound.
 */
package com.draritec.ui.bot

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
import com.draritec.data.model.DealResponse
import com.draritec.data.model.DealStatusResponse
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.toColor
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_previous_deals.view.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PreviousDealsAdapter(
    val clickListener: (DealResponse) -> Unit,
) : ListAdapter<DealResponse, PreviousDealsAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows match by deal_id, so a deal whose fields changed is rebound in place instead of
         * being removed and inserted; the equals check then decides whether that rebind happens.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DealResponse>() {
            override fun areItemsTheSame(oldItem: DealResponse, newItem: DealResponse): Boolean {
                return oldItem.deal_id == newItem.deal_id
            }

            override fun areContentsTheSame(oldItem: DealResponse, newItem: DealResponse): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Read only inside bind, as the right-hand number of the EO line; assigning it changes only
     * rows bound afterwards, because nothing here notifies the adapter.
     */
    var maxExtraOrders: Int = 0

    var ticker: String = ""

    private val colorSpan = ForegroundColorSpan(Color.parseColor("#80ffffff"))
    /**
     * Locale.US keeps the month abbreviation the same whatever the device language is.
     */
    private val dateFormat = SimpleDateFormat("HH:mm, dd MMM yyyy", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_previous_deals, parent, false)
        val holder = ViewHolder(v)

        // The listener is attached once per holder, so it looks up the holder's position at tap
        // time; NO_POSITION, as during a removal, sends nothing.
        holder.itemView.setSafeOnClickListener {
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { clickListener.invoke(getItem(it)) }
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        LayoutContainer {
        override val containerView: View
            get() = itemView

        fun bind(item: DealResponse) {
            with(containerView) {
                status.text = item.status
                // CANCELED, ERROR, DELETED and OFF share the error background and WAITING has its
                // own; every other status, FROZEN included, gets the working background.
                status.setBackgroundResource(
                    when (item.getStatusEnum()) {
                        DealStatusResponse.CANCELED, DealStatusResponse.ERROR, DealStatusResponse.DELETED, DealStatusResponse.OFF -> {
                            R.drawable.bot_status_background_error
                        }
                        DealStatusResponse.WAITING -> {
                            R.drawable.bot_status_background_waiting
                        }
                        else -> {
                            R.drawable.bot_status_background_working
                        }
                    }
                )
                status.setTextColor(
                    if (item.getStatusEnum() == DealStatusResponse.WAITING || item.getStatusEnum() == DealStatusResponse.FROZEN) {
                        toColor(R.color.black)
                    } else toColor(R.color.white)
                )
                // The span covers indices 0 to 4, exactly the four characters of "TP: ", so only
                // the prefix is dimmed; a null take_profit leaves the prefix alone.
                takeProfit.text = SpannableStringBuilder("TP: ")
                    .append(item.take_profit?.let { BigDecimal(it).formatAsCurrency(ticker = ticker) } ?: "")
                    .apply { setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                // For example, 2 executed extra orders with maxExtraOrders 5 gives "EO: 2 / 5",
                // with only "EO: " dimmed.
                extraOrders.text = SpannableStringBuilder("EO: ")
                    .append(item.executedExtraOrders.toString())
                    .append(" / ")
                    .append(maxExtraOrders.toString())
                    .apply { setSpan(colorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                // modified is in seconds; the part after the time is dimmed
                date.text = ""
                // The text was cleared first so a recycled row with no modified value shows
                // nothing. Seconds times 1000 gives the milliseconds Date expects, and index 5 is
                // just past "HH:mm", so the span starts at the comma.
                item.modified?.toLong()?.let {
                    date.text = SpannableStringBuilder(dateFormat.format(Date(it * 1000))).apply { setSpan(colorSpan, 5, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                }
            }
        }
    }
}
