/*
 * Shows one row per BalanceResponse in a RecyclerView, using ListAdapter so that each submitted
 * list is diffed off the main thread against the previous one. Each row gets the coin, the total
 * and available amounts formatted for that coin, and the BTC value.
 */
package com.draritec.ui.account.exchanges.balance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.BalanceResponse
import com.draritec.formatAsCurrency

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_balance_access.view.*

class BalanceAccessesAdapter
    : ListAdapter<BalanceResponse,
        BalanceAccessesAdapter.ViewHolder>(DIFF_CALLBACK) {

    // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
    // passed so that the item layout's params apply.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
                LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_balance_access, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder
            (containerView), LayoutContainer {

        fun bind(item: BalanceResponse) {
            containerView.coin.text = item.coin
            // If coin or amount is null, the text is set to null, which clears the field. A
            // recycled row therefore never keeps the previous coin's total.
            containerView.total.text = item.coin?.let { coin -> item.amount?.formatAsCurrency(coin) }
            containerView.available.text =  item.coin?.let { coin -> item.available?.formatAsCurrency(coin) }
            // The BTC value is always formatted as BTC, whatever the row's coin is.
            containerView.value.text =  item.btcValue?.formatAsCurrency("BTC")
            System.out.println(containerView.total.text)
        }
    }

    companion object {

        val DIFF_CALLBACK: DiffUtil.ItemCallback<BalanceResponse> = object : DiffUtil.ItemCallback<BalanceResponse>() {
            // Rows are matched by coin. A changed amount on the same coin shows as a change
            // to that row.
            override fun areItemsTheSame(oldItem: BalanceResponse, newItem: BalanceResponse): Boolean {
                return oldItem.coin == newItem.coin
            }

            override fun areContentsTheSame(oldItem: BalanceResponse, newItem: BalanceResponse): Boolean {
                // Relies on BalanceResponse's equals. When it reports the items as equal, the row
                // is kept without rebinding.
                return oldItem == newItem
            }
        }
    }
}
