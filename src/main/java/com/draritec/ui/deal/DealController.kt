/*
 * Shows one deal's screen and sends the user's confirmed actions to a DealPresenter built from the
 * deal id in the controller's arguments. The presenter fills the screen through the DealView
 * callbacks, which look views up in containerView, so they need the view from onViewCreated to
 * exist. showTabBar picks the visible actions from the deal status and gives each button a yes/no
 * dialog whose yes calls the matching presenter method. showExtraOrders reuses one adapter per
 * RecyclerView and hides the extra-orders section when the list is empty.
 */
package com.draritec.ui.deal

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.R
import com.draritec.data.model.DealStatusResponse
import com.draritec.data.model.DealStatusResponse.CANCELED
import com.draritec.data.model.DealStatusResponse.COMPLETED
import com.draritec.data.model.DealStatusResponse.FROZEN
import com.draritec.data.model.DealStatusResponse.UNKNOWN
import com.draritec.data.model.OrderResponse
import com.draritec.formatAsCurrency
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import java.math.BigDecimal
import org.jetbrains.anko.alert

class DealController(args: Bundle) : BaseController(args),
                                     DealView {

    /**
     * Reads the id that the secondary constructor stores under "dealId"; the cast throws if the
     * arguments hold no Long under that key.
     */
    @ProvidePresenter
    fun providePresenter(): DealPresenter = DealPresenter(args["dealId"] as Long)

    /**
     * Stores the id under the key providePresenter reads, so both constructors lead to the same
     * presenter.
     */
    constructor(dealId: Long) : this(bundleOf("dealId" to dealId))

    @InjectPresenter
    lateinit var presenter: DealPresenter
    private var adapter: ExtraOrdersAdapter? = null

    override val layoutRes: Int = R.layout.controller_deal

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<RecyclerView>(R.id.extraOrders)
                .layoutManager = LinearLayoutManager(activity!!)

        view.findViewById<TextView>(R.id.back)
                .setSafeOnClickListener {
                    router.popCurrentController()
                }
    }

    override fun showTabBar(dealStatus: DealStatusResponse?) {
        // Both views are made visible first because an earlier call with another status may have
        // hidden them; each call then hides only what the current status rules out.
        containerView!!.findViewById<View>(R.id.actionBar)
                .visibility = VISIBLE

        containerView!!.findViewById<View>(R.id.renew)
                .visibility = VISIBLE

        // Finished deals have no actions; frozen deals can only be unfrozen, not renewed
        when (dealStatus) {
            CANCELED, UNKNOWN, COMPLETED -> {
                containerView!!.findViewById<View>(R.id.actionBar)
                        .visibility = GONE
            }

            FROZEN -> {
                containerView!!.findViewById<TextView>(R.id.freezeText).text = "Unfreeze"
                containerView!!.findViewById<View>(R.id.renew)
                        .visibility = GONE
            }

            else -> {
                // A null status also ends up here, so it gets the Freeze label and every action.
                containerView!!.findViewById<TextView>(R.id.freezeText).text = "Freeze"
            }
        }

        // Listeners are replaced on every call and capture this call's dealStatus, so the freeze
        // button acts on the status last passed in until showTabBar runs again.
        containerView!!.findViewById<LinearLayout>(R.id.cancel)
                .setSafeOnClickListener {
                    // With no attached activity no dialog appears and nothing happens; the
                    // presenter is only called from the yes button.
                    activity?.alert("Are you sure you want to cancel this deal?", "Cancel Deal") {
                        positiveButton(android.R.string.yes) { presenter.cancelDeal() }
                        negativeButton(android.R.string.no) { it.dismiss() }
                    }?.show()
                }

        containerView!!.findViewById<LinearLayout>(R.id.freeze)
                .setSafeOnClickListener {
                    val message = if (dealStatus == FROZEN) "Are you sure you want to unfreeze this deal?"
                    else "Are you sure you want to freeze this deal?"

                    val title = if (dealStatus == FROZEN) "Unfreeze Deal"
                    else "Freeze Deal"

                    activity?.alert(message, title) {
                        positiveButton(android.R.string.yes) {
                            // Example: after a call with FROZEN, yes calls unfreezeDeal; with any
                            // other status, null included, it calls freezeDeal.
                            if (dealStatus == FROZEN) presenter.unfreezeDeal()
                            else presenter.freezeDeal()
                        }
                        negativeButton(android.R.string.no) { it.dismiss() }
                    }?.show()
                }

        containerView!!.findViewById<LinearLayout>(R.id.renew)
                .setSafeOnClickListener {
                    activity?.alert("Please confirm Renew Take Profit", "Renew Take Profit") {
                        positiveButton(android.R.string.yes) { presenter.renewDeal() }
                        negativeButton(android.R.string.no) { it.dismiss() }
                    }?.show()
                }

        containerView!!.findViewById<LinearLayout>(R.id.reset)
                .setSafeOnClickListener {
                    activity?.alert("Are you sure you want to reset extra order of this deal?", "Reset Extra Order") {
                        positiveButton(android.R.string.yes) { presenter.resetDeal() }
                        negativeButton(android.R.string.no) { it.dismiss() }
                    }?.show()
                }
    }

    override fun showTakeProfitVolume(
        volume: BigDecimal,
        ticker: String
    ) {
        containerView!!.findViewById<TextView>(R.id.takeProfitVolume)
                .text = volume.formatAsCurrency(ticker)
    }
    
    override fun showFirstVolume(
        volume: BigDecimal,
        ticker: String
    ) {
        containerView!!.findViewById<TextView>(R.id.firstVolume)
                .text = volume.formatAsCurrency(ticker)
    }

    override fun showSecondVolume(
        volume: BigDecimal,
        ticker: String
    ) {
        // Unlike the other two volumes, this one also passes a colour to formatAsCurrency.
        containerView!!.findViewById<TextView>(R.id.secondVolume)
                .text = volume.formatAsCurrency(ticker, Color.parseColor("#ff7878"))
    }

    override fun showExtraOrders(
        extraOrders: List<OrderResponse>,
        baseTicker: String,
        quotedTicker: String
    ) {
        // The adapter is rebuilt when none exists or when the RecyclerView holds a different one,
        // as with a newly created view whose list has no adapter yet. The tickers are read only
        // here, so later calls keep the adapter's first tickers.
        if (adapter == null || containerView!!.findViewById<RecyclerView>(R.id.extraOrders).adapter !== adapter) {
            adapter = ExtraOrdersAdapter(baseTicker, quotedTicker)

            containerView!!.findViewById<RecyclerView>(R.id.extraOrders)
                    .adapter = adapter
        }

        adapter!!.submitList(extraOrders)

        // The three labels and the list switch together, so an empty deal shows no extra-orders
        // section and a later non-empty list brings it all back.
        if (extraOrders.isEmpty()) {
            containerView!!.findViewById<TextView>(R.id.extraOrdersLabel)
                    .visibility = GONE

            containerView!!.findViewById<TextView>(R.id.rateLabel)
                    .visibility = GONE

            containerView!!.findViewById<TextView>(R.id.volumesLabel2)
                    .visibility = GONE

            containerView!!.findViewById<RecyclerView>(R.id.extraOrders)
                    .visibility = GONE
        } else {
            containerView!!.findViewById<TextView>(R.id.extraOrdersLabel)
                    .visibility = VISIBLE

            containerView!!.findViewById<TextView>(R.id.rateLabel)
                    .visibility = VISIBLE

            containerView!!.findViewById<TextView>(R.id.volumesLabel2)
                    .visibility = VISIBLE

            containerView!!.findViewById<RecyclerView>(R.id.extraOrders)
                    .visibility = VISIBLE
        }
    }
}
