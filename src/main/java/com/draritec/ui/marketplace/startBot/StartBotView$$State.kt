/*
 * Records every call made on the start-bot screen's view interface as a command and passes it on
 * to each attached view, so the screen can be rebuilt after it is recreated. Each view method
 * builds a matching inner ViewCommand, hands it to mViewCommands.beforeApply, calls the same
 * method on every view in mViews, then calls afterApply. Every command uses AddToEndStrategy, so
 * commands pile up in the queue in call order. Through each command's apply, the whole history is
 * replayed to a newly attached view. A call made while no view is attached is still queued and
 * reaches the screen on that replay.
 */
package com.draritec.ui.marketplace.startBot

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderRobotResponse
import com.draritec.data.model.access.AvailableAccessModel
import com.draritec.data.model.cabinet.Balance
import com.draritec.data.model.marketplace.botsettings.MinOrderVolume

// Moxy resolves the view state by this exact class name
class `StartBotView$$State` : MvpViewState<StartBotView>(), StartBotView {

	/**
	 * Shows the pattern every method here follows. The command is queued before the view check, so
	 * a call made with no view attached still reaches the screen later, when the queue is
	 * replayed. afterApply runs only after a real delivery.
	 */
	override fun initBalanceSuggestion(text: String) {
		val command = InitBalanceSuggestionCommand(text)
		mViewCommands.beforeApply(command)

		// mViews is null or empty before any view attaches or after all have detached. Returning
		// here skips afterApply and leaves the command where beforeApply put it.
		if (mViews == null || mViews.isEmpty()) {
			return
		}

		// The call goes to every attached view in turn, so with two views attached each gets the
		// same text once.
		for (view in mViews) {
			view.initBalanceSuggestion(text)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * The queue keeps every command, so a hide queued after an init is replayed after it too and
	 * the rebuilt screen ends hidden. Reversing the order of the two calls reverses the final
	 * state.
	 */
	override fun hideBalanceSuggestion() {
		val command = HideBalanceSuggestionCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.hideBalanceSuggestion()
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * The command keeps the same list object, not a copy, so changes made to that list after this
	 * call show up when the command is replayed.
	 */
	override fun initLeverageButtons(list: List<RecyclerViewModel>, maxLeverage: Int) {
		val command = InitLeverageButtonsCommand(list, maxLeverage)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.initLeverageButtons(list, maxLeverage)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Every leverage change adds one more command. After the leverage moves through 5, 10 and 20,
	 * a new view replays all three calls in that order and ends on 20.
	 */
	override fun setLeverageData(leverage: Int) {
		val command = SetLeverageDataCommand(leverage)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setLeverageData(leverage)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * This is queued separately from setLeverageData, so on replay the two kinds of call
	 * interleave in the order they were made and the last one wins.
	 */
	override fun setLeverageDataFromList(leverage: Int) {
		val command = SetLeverageDataFromListCommand(leverage)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setLeverageDataFromList(leverage)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Under AddToEndStrategy the alert command stays queued, so a view attached later replays it
	 * and shows the alert again.
	 */
	override fun showPayFeaturesAlert() {
		val command = ShowPayFeaturesAlertCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showPayFeaturesAlert()
		}

		mViewCommands.afterApply(command)
	}

	override fun showLeverage() {
		val command = ShowLeverageCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showLeverage()
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * The MinOrderVolume object is held by the command for as long as the queue keeps it and is
	 * handed to the view as it stands at replay time.
	 */
	override fun showMinOrderVolume(minOrderVolume: MinOrderVolume) {
		val command = ShowMinOrderVolumeCommand(minOrderVolume)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showMinOrderVolume(minOrderVolume)
		}

		mViewCommands.afterApply(command)
	}

	override fun setOrderVolumeSuggestion(value: String) {
		val command = SetOrderVolumeSuggestionCommand(value)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setOrderVolumeSuggestion(value)
		}

		mViewCommands.afterApply(command)
	}

	override fun setTotalOrderTitle(value: String) {
		val command = SetTotalOrderTitleCommand(value)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setTotalOrderTitle(value)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Each selection adds a command, so a replay walks through every access picked so far and ends
	 * on the latest one.
	 */
	override fun selectAccess(access: AvailableAccessModel) {
		val command = SelectAccessCommand(access)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.selectAccess(access)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * pickedAccess may be null and is passed on unchanged, both now and on replay. Like the alert,
	 * the sheet is opened again on each replay.
	 */
	override fun openSelectAccessBottomSheet(pickedAccess: AvailableAccessModel?, availableAccesses: List<AvailableAccessModel>, balance: Balance) {
		val command = OpenSelectAccessBottomSheetCommand(pickedAccess, availableAccesses, balance)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.openSelectAccessBottomSheet(pickedAccess, availableAccesses, balance)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * amount and ticker are stored together in one command, so a replay never pairs a balance with
	 * a ticker from another call.
	 */
	override fun setupBalance(amount: BenderGetAccessBalance, ticker: String) {
		val command = SetupBalanceCommand(amount, ticker)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setupBalance(amount, ticker)
		}

		mViewCommands.afterApply(command)
	}

	override fun showMaximumOfExtraOrders(value: String) {
		val command = ShowMaximumOfExtraOrdersCommand(value)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showMaximumOfExtraOrders(value)
		}

		mViewCommands.afterApply(command)
	}

	override fun showTotalOrderVolume(value: String) {
		val command = ShowTotalOrderVolumeCommand(value)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showTotalOrderVolume(value)
		}

		mViewCommands.afterApply(command)
	}

	override fun showApproxSumNeeded(value: String) {
		val command = ShowApproxSumNeededCommand(value)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showApproxSumNeeded(value)
		}

		mViewCommands.afterApply(command)
	}

	override fun hideYourFunds() {
		val command = HideYourFundsCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.hideYourFunds()
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * color and string are kept as a pair for the same reason, and the Int color is passed through
	 * untouched.
	 */
	override fun setupBalanceColor(color: Int, string: String) {
		val command = SetupBalanceColorCommand(color, string)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.setupBalanceColor(color, string)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * Once queued, the enable is part of every later replay to a new view.
	 */
	override fun enableStartBot() {
		val command = EnableStartBotCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.enableStartBot()
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * A view attached after this call replays it and calls openBotScreen again with the same bot.
	 */
	override fun openBotScreen(bot: BenderRobotResponse) {
		val command = OpenBotScreenCommand(bot)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.openBotScreen(bot)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * This method and the loading, error and content methods below are not declared in
	 * StartBotView, so they come from BaseView. They are queued exactly like the screen-specific
	 * calls.
	 */
	override fun showLoading() {
		val command = ShowLoadingCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showLoading()
		}

		mViewCommands.afterApply(command)
	}

	override fun showLoadingWoHideContent() {
		val command = ShowLoadingWoHideContentCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showLoadingWoHideContent()
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * On replay, only queue order separates showLoading from hideLoading: a show followed by a
	 * hide rebuilds a screen with the loader hidden.
	 */
	override fun hideLoading() {
		val command = HideLoadingCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.hideLoading()
		}

		mViewCommands.afterApply(command)
	}

	override fun showError(error: String) {
		val command = ShowErrorCommand(error)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showError(error)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * The Int overload uses ShowError1Command so that its class name differs from the String
	 * overload's ShowErrorCommand. Both commands still carry the tag showError.
	 */
	override fun showError(error: Int) {
		val command = ShowError1Command(error)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showError(error)
		}

		mViewCommands.afterApply(command)
	}

	override fun showContent() {
		val command = ShowContentCommand()
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showContent()
		}

		mViewCommands.afterApply(command)
	}

	override fun showDialogError(error: String) {
		val command = ShowDialogErrorCommand(error)
		mViewCommands.beforeApply(command)

		if (mViews == null || mViews.isEmpty()) {
			return
		}

		for (view in mViews) {
			view.showDialogError(error)
		}

		mViewCommands.afterApply(command)
	}

	/**
	 * The first constructor argument is the command's tag and the second is the strategy class
	 * that mViewCommands uses to place it in the queue. apply repeats the stored call on the view
	 * it is given.
	 */
	inner class ShowDialogErrorCommand constructor(val error: String) : ViewCommand<StartBotView>("showDialogError", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showDialogError(error)
		}
	}

	inner class ShowContentCommand : ViewCommand<StartBotView>("showContent", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showContent()
		}
	}

	/**
	 * Shares the tag showError with ShowErrorCommand; only the stored Int argument and the
	 * overload it calls differ.
	 */
	inner class ShowError1Command constructor(val error: Int) : ViewCommand<StartBotView>("showError", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showError(error)
		}
	}

	inner class ShowErrorCommand constructor(val error: String) : ViewCommand<StartBotView>("showError", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showError(error)
		}
	}

	inner class HideLoadingCommand : ViewCommand<StartBotView>("hideLoading", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.hideLoading()
		}
	}

	inner class ShowLoadingWoHideContentCommand : ViewCommand<StartBotView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showLoadingWoHideContent()
		}
	}

	inner class ShowLoadingCommand : ViewCommand<StartBotView>("showLoading", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showLoading()
		}
	}

	/**
	 * Being an inner class, each command also holds a reference to this state object as well as to
	 * the bot it stores.
	 */
	inner class OpenBotScreenCommand constructor(val bot: BenderRobotResponse) : ViewCommand<StartBotView>("openBotScreen", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.openBotScreen(bot)
		}
	}

	inner class EnableStartBotCommand : ViewCommand<StartBotView>("enableStartBot", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.enableStartBot()
		}
	}

	inner class SetupBalanceColorCommand constructor(val color: Int, val string: String) : ViewCommand<StartBotView>("setupBalanceColor", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setupBalanceColor(color, string)
		}
	}

	inner class HideYourFundsCommand : ViewCommand<StartBotView>("hideYourFunds", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.hideYourFunds()
		}
	}

	inner class ShowApproxSumNeededCommand constructor(val value: String) : ViewCommand<StartBotView>("showApproxSumNeeded", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showApproxSumNeeded(value)
		}
	}

	inner class ShowTotalOrderVolumeCommand constructor(val value: String) : ViewCommand<StartBotView>("showTotalOrderVolume", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showTotalOrderVolume(value)
		}
	}

	inner class ShowMaximumOfExtraOrdersCommand constructor(val value: String) : ViewCommand<StartBotView>("showMaximumOfExtraOrders", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showMaximumOfExtraOrders(value)
		}
	}

	inner class SetupBalanceCommand constructor(val amount: BenderGetAccessBalance, val ticker: String) : ViewCommand<StartBotView>("setupBalance", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setupBalance(amount, ticker)
		}
	}

	/**
	 * pickedAccess stays nullable here, matching the view method, so a replay can reopen the sheet
	 * with nothing picked.
	 */
	inner class OpenSelectAccessBottomSheetCommand constructor(val pickedAccess: AvailableAccessModel?, val availableAccesses: List<AvailableAccessModel>, val balance: Balance) : ViewCommand<StartBotView>("openSelectAccessBottomSheet", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.openSelectAccessBottomSheet(pickedAccess, availableAccesses, balance)
		}
	}

	inner class SelectAccessCommand constructor(val access: AvailableAccessModel) : ViewCommand<StartBotView>("selectAccess", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.selectAccess(access)
		}
	}

	inner class SetTotalOrderTitleCommand constructor(val value: String) : ViewCommand<StartBotView>("setTotalOrderTitle", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setTotalOrderTitle(value)
		}
	}

	inner class SetOrderVolumeSuggestionCommand constructor(val value: String) : ViewCommand<StartBotView>("setOrderVolumeSuggestion", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setOrderVolumeSuggestion(value)
		}
	}

	inner class ShowMinOrderVolumeCommand constructor(val minOrderVolume: MinOrderVolume) : ViewCommand<StartBotView>("showMinOrderVolume", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showMinOrderVolume(minOrderVolume)
		}
	}

	inner class ShowLeverageCommand : ViewCommand<StartBotView>("showLeverage", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showLeverage()
		}
	}

	inner class ShowPayFeaturesAlertCommand : ViewCommand<StartBotView>("showPayFeaturesAlert", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.showPayFeaturesAlert()
		}
	}

	inner class SetLeverageDataFromListCommand constructor(val leverage: Int) : ViewCommand<StartBotView>("setLeverageDataFromList", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setLeverageDataFromList(leverage)
		}
	}

	inner class SetLeverageDataCommand constructor(val leverage: Int) : ViewCommand<StartBotView>("setLeverageData", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.setLeverageData(leverage)
		}
	}

	/**
	 * list is the caller's own object, so the leverage buttons rebuilt on replay reflect its
	 * contents at replay time, not at call time.
	 */
	inner class InitLeverageButtonsCommand constructor(val list: List<RecyclerViewModel>, val maxLeverage: Int) : ViewCommand<StartBotView>("initLeverageButtons", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.initLeverageButtons(list, maxLeverage)
		}
	}

	inner class HideBalanceSuggestionCommand : ViewCommand<StartBotView>("hideBalanceSuggestion", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.hideBalanceSuggestion()
		}
	}

	/**
	 * The String argument is stored as given, so an empty text is queued and replayed like any
	 * other.
	 */
	inner class InitBalanceSuggestionCommand constructor(val text: String) : ViewCommand<StartBotView>("initBalanceSuggestion", AddToEndStrategy::class.java) {
		override fun apply(view: StartBotView) {
			view.initBalanceSuggestion(text)
		}
	}
}
