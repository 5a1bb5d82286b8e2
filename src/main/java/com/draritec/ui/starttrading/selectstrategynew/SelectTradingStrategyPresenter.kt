/*
 * Runs a screen where the user picks a long or short strategy and then an instrument, loading that
 * instrument's market info, minimum order volume and account balance. The chosen direction is kept
 * in the strategy field, and the chosen instrument in instrumentStrategy. getBalance starts three
 * separate requests whose results fill the view and minAmount. Next is enabled once balances
 * arrive, but onNextClick moves on only after minAmount has also been set by its own request.
 */
package com.draritec.ui.starttrading.selectstrategynew

import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.asString
import com.draritec.data.model.BenderGetAccessBalance
import com.draritec.data.model.BenderInstrumentMarketInfoResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.starttrading.selectstrategynew.model.TradingStrategyItem
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SelectTradingStrategyPresenter(val accessId: Long, val instrument: PairResponse?, val isFromHitBtc:Boolean, val creatingFrom: Int?) : BasePresenter<SelectTradingStrategyView>() {

    /**
     * Takes the constructor's creatingFrom when it is not null, else stays 0, and is passed on to
     * pair selection.
     */
    var _creatingFrom = 0
    var instrumentStrategy: PairResponse? = null
    /**
     * True for long, false for short, null until an item is clicked.
     */
    var strategy: Boolean? = null
    /**
     * Reset to null by each getBalance call and filled by the minimum-volume request; onNextClick
     * does nothing while it is null.
     */
    var minAmount: Double? = null
    var balances: List<BenderGetAccessBalance> = ArrayList()

    /**
     * Replaced by fresh copies on each click; starts with no item checked.
     */
    private var list = listOf(
            TradingStrategyItem(StrategyResponse.LONG, R.string.strategy_long_title, R.string.strategy_long_description, R.drawable.ic_strategy_long, false),
            TradingStrategyItem(StrategyResponse.SHORT, R.string.strategy_short_title, R.string.strategy_short_description, R.drawable.ic_strategy_short, false))

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setList(list)
        viewState.disableNext()

        if(creatingFrom != null){
            _creatingFrom = creatingFrom
        }
    }

    fun onItemClick(item: TradingStrategyItem) {
        // Any strategy other than SHORT counts as long, so LONG gives true and SHORT gives false.
        strategy = item.strategy != StrategyResponse.SHORT
        // Leaves exactly the clicked item checked: clicking SHORT yields LONG unchecked and SHORT
        // checked.
        list = list.map { it.copy(checked = it.strategy == item.strategy) }
        // Reloads only when an instrument is already chosen, since the figures shown depend on the
        // direction.
        instrumentStrategy?.let { getBalance(it, strategy) }

        when (item.strategy) {
            StrategyResponse.SHORT -> viewState.setPairDescriptions(asString(R.string.short_base_currency_desc), asString(R.string.short_quote_currency_desc))
            StrategyResponse.LONG -> viewState.setPairDescriptions(asString(R.string.long_base_currency_desc), asString(R.string.long_quote_currency_desc))
            else -> {}
        }

        viewState.setList(list)
    }

    fun onNextClick() {
        // This local hides the Boolean field of the same name and takes the checked item's
        // StrategyResponse.
        var strategy: StrategyResponse? = null

        list.forEach {
            if (it.checked == true) {
                strategy = it.strategy ?: return@forEach
            }
        }

        // Stops when no item is checked.
        if (strategy == null) return

        if (minAmount != null) {
            viewState.showBotTemplateScreen(accessId, strategy!!, instrumentStrategy, minAmount!!)
        }
    }

    fun onSelectBaseClick() {
        // Index 0 with true asks for the base side; onSelectQuoteClick passes 1 with false for the
        // quote side.
        viewState.showSelectPairScreen(accessId, 0, strategy, true, instrument, isFromHitBtc, _creatingFrom)
    }

    fun onSelectQuoteClick() {
        viewState.showSelectPairScreen(accessId, 1, strategy, false, instrument, isFromHitBtc, _creatingFrom)
    }

    fun getBalance(instrument: PairResponse?, strategy: Boolean?){
        this.instrumentStrategy = instrument
        // Cleared so Next cannot carry a minimum left over from the previous instrument.
        minAmount = null

        viewState.showCalculator()

        instrument?.let { pairResponse ->
            instrument.id?.let { instrumentId ->
                val tradeCoinBaseTickerSymbol = pairResponse.tradeCoin?.base_ticker_symbol ?: return
                val baseCoinBaseTickerSymbol = pairResponse.baseCoin?.base_ticker_symbol ?: return

                disposable += ExchangeRepositoryProvider.getInstance()
                        .getBenderInstrumentMarketInfo(instrumentId)
                        .addSchedulers()
                        .doOnSubscribe {
                            viewState.showLoadingCalculator()
                            viewState.disableNext()
                        }
                        .subscribe({ instrument: BenderInstrumentMarketInfoResponse? ->
                            if(strategy == true) {
                                instrument?.let { viewState.setMarketInfo(it, tradeCoinBaseTickerSymbol, baseCoinBaseTickerSymbol) }
                            } else{
                                instrument?.let { viewState.setMarketInfo(it, baseCoinBaseTickerSymbol, tradeCoinBaseTickerSymbol) }
                            }
                            Log.d("loggi", "1")
                        }, {})

                disposable += ExchangeRepositoryProvider.getInstance()
                        .getBenderMinimumOrderVolume(instrumentId, strategy!!)
                        .addSchedulers()
                        .subscribe({
                            minAmount = it?.toDouble()
                            Log.d("loggi", "2")
                        }, { handleError(it) })

                disposable += ExchangeRepositoryProvider.getInstance()
                        .getBenderAccessBalances(accessId.toInt())
                        .addSchedulers()
                        .subscribe({ balances ->
                                if (strategy == true) {
                                    // Long shows the trade coin's balance and short shows the base
                                    // coin's, each matched by coin_id.
                                    viewState.setAccessBalance(balances?.firstOrNull { it.coin_id == instrument.tradeCoin?.id },
                                            tradeCoinBaseTickerSymbol)
                                } else {
                                    viewState.setAccessBalance(balances?.firstOrNull { it.coin_id == instrument.baseCoin?.id },
                                            baseCoinBaseTickerSymbol)
                                }

                                // When creatingFrom is 3, the trade coin's balance is set again
                                // and replaces a base-coin balance shown for short.
                                if(creatingFrom == 3) {
                                    viewState.setAccessBalance(balances?.firstOrNull { it.coin_id == instrument.tradeCoin?.id },
                                            tradeCoinBaseTickerSymbol)
                                }

                            Log.d("loggi", "3")

                            // Enabled here whether or not the minimum-volume request has finished
                            // yet.
                            viewState.enableNext()
                            viewState.showCalculator()
                            viewState.hideLoadingCalculator()
                            Log.d("loggi", "4")

                        }, {
                            // On failure the loader is hidden and Next stays disabled from
                            // doOnSubscribe.
                            viewState.hideLoadingCalculator()
                            handleError(it)
                        })
            }
        }
    }
}
