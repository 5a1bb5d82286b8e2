/*
 * Hosts the strategy selection screen as a Conductor controller driven by a Moxy presenter. The
 * access object is kept in the args bundle under "access", so the controller can be rebuilt from
 * its bundle, and providePresenter reads it back to create the presenter. Row clicks and the next
 * button go to the presenter. The presenter then calls back through setList, enableNext,
 * disableNext and showMainDetailsScreen to update the list, the next button and navigation.
 */
package com.draritec.ui.starttrading.selectstrategy

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.AccessResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.setSafeOnClickListener
import com.draritec.setUpBackButton
import com.draritec.ui.base.BaseController
import com.draritec.ui.starttrading.maindetails.MainDetailsController
import com.draritec.ui.starttrading.selectstrategy.model.TradingStrategyItem

import kotlinx.android.synthetic.main.controller_select_trading_strategy.*

class SelectTradingStrategyController(args: Bundle) : BaseController(args), SelectTradingStrategyView {

    override val layoutRes = R.layout.controller_select_trading_strategy

    // bundleOf accepts the access object only if AccessResponse is a type a Bundle can hold.
    // Otherwise it throws.
    constructor(access: AccessResponse) : this(bundleOf("access" to access))

    @InjectPresenter
    lateinit var presenter: SelectTradingStrategyPresenter

    @ProvidePresenter
    fun providePresenter(): SelectTradingStrategyPresenter {
        // The cast throws if the controller was created without an "access" entry in its args.
        val access: AccessResponse = args["access"] as AccessResponse
        return SelectTradingStrategyPresenter(access)
    }

    // The lambda reads presenter only when a row is clicked. By then the presenter has been
    // injected, even though the adapter is built before injection.
    private val adapter = SelectTradingStrategyAdapter { item -> presenter.onItemClick(item) }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        setUpBackButton(toolbar, router)

        // init recycler view
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        recyclerView.adapter = adapter
        // The decoration adds the spacing between strategy rows. The line after it turns off
        // change animations, so toggling checked does not crossfade the row.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration())
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        next.setSafeOnClickListener { presenter.onNextClick() }
    }

    // ListAdapter diffs the new list against the current one and dispatches only the changed rows.
    override fun setList(list: MutableList<TradingStrategyItem>) = adapter.submitList(list)

    override fun disableNext() {
        next.isEnabled = false
    }

    override fun enableNext() {
        next.isEnabled = true
    }

    override fun showMainDetailsScreen(access: AccessResponse, strategy: StrategyResponse) {
        // Pushes the details screen with a horizontal slide in both directions. This screen stays
        // on the back stack, so going back returns to the selection.
        router.pushController(RouterTransaction.with(MainDetailsController(access, strategy))
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler()))
    }
}
