/*
 * RecyclerView adapter that lists Coin rows by base ticker symbol and shows a check mark on any
 * row whose id matches bCoin or qCoin. ListAdapter diffs each submitted list with DIFF_CALLBACK. A
 * click on a row passes that row's current Coin to onClickListener, and the selection is read only
 * when a row is bound.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.draritec.R
import com.draritec.data.model.pairmodel.Coin
import com.draritec.setSafeOnClickListener

import kotlinx.android.extensions.LayoutContainer

class SelectTradingPairAdapter(val onClickListener: (Coin) -> Unit) :
    ListAdapter<Coin, SelectTradingPairAdapter.ViewHolder>(DIFF_CALLBACK) {

    var isBase = false
    /**
     * Setting either coin does not redraw anything; visible rows change only once they are
     * rebound.
     */
    var bCoin: Coin? = null
    var qCoin: Coin? = null

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(pair: Coin) {
            containerView.findViewById<TextView>(R.id.pair).text = pair.base_ticker_symbol
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Coin> =
            object : DiffUtil.ItemCallback<Coin>() {
                // Rows count as the same item only when equal by ==. DiffUtil asks
                // areContentsTheSame only for such pairs, and it then compares ids.
                override fun areItemsTheSame(
                    oldItem: Coin,
                    newItem: Coin
                ): Boolean = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: Coin,
                    newItem: Coin
                ): Boolean = oldItem.id == newItem.id
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_trading_pair, parent, false)
    ).apply {
        // Both branches install the same handler, so isBase, read when the holder is created, does
        // not change click behaviour.
        if (isBase)
            itemView.setSafeOnClickListener {
                // Clicks that arrive while the holder has no position, such as during removal, are
                // ignored.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    onClickListener(getItem(adapterPosition))
            }

        else {
            itemView.setSafeOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    onClickListener(getItem(adapterPosition))
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(getItem(position))

        if(bCoin?.id == getItem(holder.adapterPosition).id ||
            qCoin?.id == getItem(holder.adapterPosition).id){
            holder.containerView.findViewById<ImageView>(R.id.currency_checkbox).visibility = View.VISIBLE
        }else{
            holder.containerView.findViewById<ImageView>(R.id.currency_checkbox).visibility = View.GONE
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
