/*
 * Stands between DealsPagePresenter and its views: each DealsPageView call is wrapped in a
 * command, handed to mViewCommands, and then run on every attached view. mViewCommands keeps
 * commands by their strategy, so the MVP library replays them when a view attaches later; with no
 * view attached, a call returns right after queuing. Every command uses AddToEndStrategy, which
 * keeps it for replay, except ShowDealScreenCommand, whose OneExecutionStateStrategy drops it from
 * the queue after it has run once.
 */
package com.draritec.ui.deals.page

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.draritec.data.model.DealResponse

class `DealsPageView$$State` : MvpViewState<DealsPageView>(), DealsPageView {

  override fun showDeals(deals: List<DealResponse>) {
    ShowDealsCommand(deals).apply {
      // Queuing comes first, so the command is kept for a later view even when the check below
      // returns.
      mViewCommands.beforeApply(this)
      // Returning here also skips afterApply, which for AddToEndStrategy changes nothing.
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showDeals(deals) }
      mViewCommands.afterApply(this)
    }
  }

  override fun showDealScreen(response: DealResponse) {
    ShowDealScreenCommand(response).apply {
      mViewCommands.beforeApply(this)
      // With no view attached, the deal screen command stays queued and runs once when a view
      // attaches.
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showDealScreen(response) }
      mViewCommands.afterApply(this)
    }
  }

  /**
   * Each call is kept, so a re-attached view redraws every accumulated list in call order.
   */
  override fun onMoreDealsLoaded(list: List<DealResponse>) {
    OnMoreDealsLoadedCommand(list).apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.onMoreDealsLoaded(list) }
      mViewCommands.afterApply(this)
    }
  }

  override fun showLoading() {
    ShowLoadingCommand().apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showLoading() }
      mViewCommands.afterApply(this)
    }
  }

  override fun showLoadingWoHideContent() {
    ShowLoadingWoHideContentCommand().apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showLoadingWoHideContent() }
      mViewCommands.afterApply(this)
    }
  }

  override fun hideLoading() {
    // Loading and content commands are all appended, so replay runs them in call order and the
    // last one decides what shows.
    HideLoadingCommand().apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.hideLoading() }
      mViewCommands.afterApply(this)
    }
  }

  override fun showError(error: String) {
    ShowErrorCommand(error).apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showError(error) }
      mViewCommands.afterApply(this)
    }
  }

  /**
   * Both showError overloads record the tag showError; only their command classes differ.
   */
  override fun showError(error: Int) {
    ShowError1Command(error).apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showError(error) }
      mViewCommands.afterApply(this)
    }
  }

  override fun showContent() {
    ShowContentCommand().apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showContent() }
      mViewCommands.afterApply(this)
    }
  }

  override fun showDialogError(error: String) {
    ShowDialogErrorCommand(error).apply {
      mViewCommands.beforeApply(this)
      if (mViews.isNullOrEmpty()) return
      mViews.forEach { it.showDialogError(error) }
      mViewCommands.afterApply(this)
    }
  }

  /**
   * Each command stores the call's arguments so the same call can be repeated on views attached
   * later; the string is the command's tag.
   */
  inner class ShowDealsCommand(val deals: List<DealResponse>)
    : ViewCommand<DealsPageView>("showDeals", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showDeals(deals)
  }

  inner class ShowDealScreenCommand(val deal: DealResponse)
    : ViewCommand<DealsPageView>("showDealScreen", OneExecutionStateStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showDealScreen(deal)
  }

  inner class OnMoreDealsLoadedCommand(val list: List<DealResponse>)
    : ViewCommand<DealsPageView>("onMoreDealsLoaded", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.onMoreDealsLoaded(list)
  }

  inner class ShowLoadingCommand : ViewCommand<DealsPageView>("showLoading", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showLoading()
  }

  inner class ShowLoadingWoHideContentCommand : ViewCommand<DealsPageView>("showLoadingWoHideContent", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showLoadingWoHideContent()
  }

  inner class HideLoadingCommand : ViewCommand<DealsPageView>("hideLoading", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.hideLoading()
  }

  inner class ShowErrorCommand(val error: String)
    : ViewCommand<DealsPageView>("showError", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showError(error)
  }

  inner class ShowError1Command(val error: Int)
    : ViewCommand<DealsPageView>("showError", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showError(error)
  }

  inner class ShowContentCommand : ViewCommand<DealsPageView>("showContent", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showContent()
  }

  /**
   * Appended like the rest, so the dialog error is shown again on every replay.
   */
  inner class ShowDialogErrorCommand(val error: String)
    : ViewCommand<DealsPageView>("showDialogError", AddToEndStrategy::class.java) {
    override fun apply(view: DealsPageView) = view.showDialogError(error)
  }
}
