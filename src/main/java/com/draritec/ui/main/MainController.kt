/*
 * Hosts the bottom-navigation screen: a child router fills navContainer with one tab controller at
 * a time, while screens that leave the tabs go through the parent router. onViewCreated first
 * picks the starting tab, which is a restored child root, the bots tab when a BenderRobotResponse
 * was passed in, or else the dashboard. It then marks that tab in the bar and listens for taps
 * that replace the child root. The presenter, injected through Moxy, navigates through the
 * MainView methods: start trading is pushed over this screen, while the telegram and both pincode
 * screens replace it as the parent root.
 */
package com.draritec.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.draritec.R
import com.draritec.data.model.BenderRobotResponse
import com.draritec.ui.account.main.AccountController
import com.draritec.ui.base.BaseController
import com.draritec.ui.bots.BotsController
import com.draritec.ui.dashboard.DashboardController
import com.draritec.ui.marketplace.MarketplaceController
import com.draritec.ui.pincode.pincodeauth.PincodeAuthController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.ui.starttrading.main.StartTradingController
import com.draritec.ui.telegram.TelegramController

/**
 * The Bundle constructor lets Conductor re-create the controller from saved state; the args it
 * holds are what onViewCreated reads.
 */
class MainController(bundle: Bundle? = null) :
    BaseController(bundle), MainView {
    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * Item id of the tab whose controller is the child root; the listener compares taps against it
     * so that tapping the current tab changes nothing.
     */
    private var selectedId: Int = R.id.dashboard
    /**
     * Bound to navContainer in onViewCreated and only read after that, inside the item listener.
     */
    private lateinit var childRouter: Router

    /**
     * Stores the response under the key that onViewCreated reads back; if one side of the key
     * changes and the other does not, a fresh screen opens on the dashboard.
     */
    constructor(benderRobotResponse: BenderRobotResponse) : this(
        bundleOf(
            "benderRobotResponse" to benderRobotResponse
        )
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Set before the super call, which returns the built view, so the inflated layout uses
        // AppTheme.
        activity?.setTheme(R.style.AppTheme)

        return super.onCreateView(inflater, container, savedViewState)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        childRouter =
            getChildRouter(view.findViewById<FrameLayout>(R.id.navContainer))

        // Only null-checked here; the typed cast happens below, where the bots root is built.
        val benderRobotResponse = args["benderRobotResponse"]
        // The flag is set whenever the args hold a response, even when a restored root wins in the
        // branch below.
        if (benderRobotResponse != null) presenter.openedWithBot = true
        if (childRouter.hasRootController()) {
            // The restored child root is kept, and the selected tab follows it: after the process
            // was restarted, selectedId is back at its default.
            selectedId = when (childRouter.backstack.first().controller) {
                is BotsController -> R.id.bots
                is MarketplaceController -> R.id.marketplace
                is AccountController -> R.id.more
                else -> R.id.dashboard
            }
        } else if (benderRobotResponse != null) {
            selectedId = R.id.bots
            // The bots tab gets the response; a value of another type makes the safe cast yield
            // null instead of throwing.
            childRouter.setRoot(
                RouterTransaction.with(
                    BotsController(
                        args["benderRobotResponse"] as? BenderRobotResponse
                    )
                )
            )
        } else {
            selectedId = R.id.dashboard
            childRouter.setRoot(
                    RouterTransaction.with(
                            DashboardController()
                    )
            )
        }
        // Set before the listener is attached, so this selection does not run the listener and
        // build a second root.
        view.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = selectedId

        view.findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnItemSelectedListener { item ->
            if (item.itemId == selectedId) {
                // Tapping the current tab keeps its controller and backstack; returning true keeps
                // the item shown as selected.
                return@setOnItemSelectedListener true
            }

            // Each switch builds a fresh controller, so the old tab's state is not kept: bots
            // opens with no response, and an unknown id falls back to the account screen, the same
            // as the more item.
            val controller: Controller = when (item.itemId) {
                R.id.bots -> BotsController(null)
                R.id.more -> AccountController()
                R.id.marketplace -> MarketplaceController()
                R.id.dashboard -> DashboardController()
                else -> AccountController()
            }
            // setRoot clears the child backstack, so any screens pushed inside the previous tab
            // are dropped with it.
            childRouter.setRoot(
                RouterTransaction.with(
                    controller
                )
            )

            // Updated only after the new root is in place, so the next tap is compared with the
            // tab now on screen.
            selectedId = item.itemId
            true
        }
    }

    override fun showStartTradingScreen() {
        // Pushed on the parent router, so it covers the whole screen including the bottom bar;
        // popping it brings back this controller and its current tab.
        router.pushController(RouterTransaction.with(StartTradingController())
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler())
        )
    }

    override fun showTelegramScreen() {
        // setRoot on the parent router replaces this controller and clears the parent backstack,
        // so the tabs cannot be reached by going back.
        router.setRoot(RouterTransaction.with(TelegramController())
            .pushChangeHandler(VerticalChangeHandler())
            .popChangeHandler(VerticalChangeHandler())
        )
    }

    override fun showSetupPincodeController() {
        // Replaces this screen the same way the telegram screen does, with pincode setup as the
        // new parent root.
        router.setRoot(
            RouterTransaction.with(
                PincodeController()
            )
                .pushChangeHandler(
                    VerticalChangeHandler()
                )
                .popChangeHandler(
                    VerticalChangeHandler()
                )
        )
    }

    override fun showPincodeAuth() {
        // Also replaces this screen as parent root, this time with the pincode check.
        router.setRoot(
                RouterTransaction.with(
                        PincodeAuthController()
                )
                        .pushChangeHandler(
                                VerticalChangeHandler()
                        )
                        .popChangeHandler(
                                VerticalChangeHandler()
                        )
        )
    }

    /**
     * The layout must contain navContainer and bottomNavigationView, since onViewCreated looks
     * both up by id.
     */
    override val layoutRes = R.layout.controller_main
}
