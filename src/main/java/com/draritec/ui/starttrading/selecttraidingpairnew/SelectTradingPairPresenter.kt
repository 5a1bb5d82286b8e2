/*
 * Loads the trading pairs for one access id when the first view attaches, keeps the full list in
 * memory and drives the view through its view state. On subscribe the view shows loading, and
 * loading is hidden after the request ends. In between, an empty result shows the main screen, and
 * a non-empty one is sorted and shown as content. Search queries filter the stored list by ticker
 * text and send the result back through sortPairs. The remaining helpers are pure functions that
 * turn a pair list into the distinct coins for one side, optionally narrowed by a coin already
 * chosen on the other side.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.pairmodel.Coin
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class SelectTradingPairPresenter(private val exchange:String, private val strategy: Boolean, private val accessId: Long, private val isBase: Boolean, private val fromHitBtc: Boolean, private val creatingFrom: Int) : BasePresenter<SelectTradingPairView>(){

    /**
     * Full unfiltered result of the last successful load, empty until then; every search filters
     * from this list, so it is replaced on load and never narrowed in place, or later queries
     * would miss pairs.
     */
    private var pairs : MutableList<PairResponse> = mutableListOf()

    /**
     * Moxy calls this once per presenter, so the request is not repeated when the view is
     * recreated; the view state replays the queued commands to the new view instead.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // creatingFrom 3 always uses getPairsForExchange; any other value uses getBenderHitPairs
        // when fromHitBtc is set and getPairsForExchange with strategy otherwise, and all four
        // branches handle the result the same way.
        when(creatingFrom){
            3-> {
                // Both branches here pass true as the second argument: the literal when strategy
                // is false, and strategy itself when it is true.
                if(!strategy){
                    // doAfterTerminate runs after the success or error callback, so the view
                    // receives showLoading, then sortPairs and showContent (or showMainScreen, or
                    // the error), and hideLoading last.
                    disposable += ExchangeRepositoryProvider.instance.getPairsForExchange(accessId, true)
                            .addSchedulers()
                            .doOnSubscribe { viewState.showLoading() }
                            .doAfterTerminate { viewState.hideLoading() }
                            .subscribe ({
                                // A null result makes no view call besides hideLoading and leaves
                                // pairs unchanged; an empty list still replaces pairs before the
                                // main screen is shown.
                                it?.toMutableList()?.let {
                                    this.pairs = it
                                    if(it.isEmpty()){
                                        viewState.showMainScreen()
                                    }else {
                                        // The first sort passes null for both tickers, so no coin
                                        // from the other side narrows the list.
                                        viewState.sortPairs(it,isBase,null,null)
                                        viewState.showContent()
                                    }
                                }
                            }, this::handleError)
                }else{
                    disposable += ExchangeRepositoryProvider.instance.getPairsForExchange(accessId, strategy)
                            .addSchedulers()
                            .doOnSubscribe { viewState.showLoading() }
                            .doAfterTerminate { viewState.hideLoading() }
                            .subscribe ({
                                it?.toMutableList()?.let {
                                    this.pairs = it
                                    if(it.isEmpty()){
                                        viewState.showMainScreen()
                                    }else {
                                        viewState.sortPairs(it,isBase,null,null)
                                        viewState.showContent()
                                    }
                                }
                            }, this::handleError)
                }
            }
            else->{
                if(!fromHitBtc) {
                    disposable += ExchangeRepositoryProvider.instance.getPairsForExchange(accessId, strategy)
                            .addSchedulers()
                            .doOnSubscribe { viewState.showLoading() }
                            .doAfterTerminate { viewState.hideLoading() }
                            .subscribe ({
                                it?.toMutableList()?.let {
                                    this.pairs = it
                                    if(it.isEmpty()){
                                        viewState.showMainScreen()
                                    }else {
                                        viewState.sortPairs(it,isBase,null,null)
                                        viewState.showContent()
                                    }
                                }
                            }, this::handleError)
                }else{
                    // Handled like the other branches, but the pairs come from getBenderHitPairs,
                    // which takes no strategy flag.
                    disposable += ExchangeRepositoryProvider.instance.getBenderHitPairs(accessId)
                            .addSchedulers()
                            .doOnSubscribe { viewState.showLoading() }
                            .doAfterTerminate { viewState.hideLoading() }
                            .subscribe ({
                                it?.toMutableList()?.let {
                                    this.pairs = it
                                    if(it.isEmpty()){
                                        viewState.showMainScreen()
                                    }else {
                                        viewState.sortPairs(it,isBase,null,null)
                                        viewState.showContent()
                                    }
                                }
                            }, this::handleError)
                }
            }
        }
    }
    /**
     * Case-insensitive substring search over the stored pairs, on the base coin when isBase is
     * true and on the trade coin otherwise; the tickers are only passed on to sortPairs. Example:
     * "bt" matches a symbol "BTC" but not "ETH".
     */
    fun onSearchQuery(pairss: MutableList<PairResponse>, newText: String, isBase: Boolean, baseTicker : Coin?, quoteTicker: Coin?){
        // An empty query restores the full stored list, not the last filtered one.
        if(newText.isEmpty()){
            viewState.sortPairs(pairs, isBase, baseTicker, quoteTicker)
        }else{
            if(isBase){
                // A pair whose coin or base_ticker_symbol is null does not match.
                val filteredList = pairs.filter { pair:PairResponse -> pair.baseCoin?.base_ticker_symbol?.contains(newText, true) == true }
                viewState.sortPairs(filteredList.toMutableList(), isBase,baseTicker, quoteTicker)
            }else{
                val filteredList = pairs.filter { pair:PairResponse -> pair.tradeCoin?.base_ticker_symbol?.contains(newText, true) == true }
                viewState.sortPairs(filteredList.toMutableList(), isBase,baseTicker, quoteTicker)
            }
        }

    }
    /**
     * Distinct base coins in first-seen order, compared with Coin equality; a null baseCoin stays
     * as a single null entry. Example: A, B, A, null gives A, B, null.
     */
    fun formattedList(pairs : MutableList<PairResponse>) : MutableList<Coin?> {
        return pairs.map { it.baseCoin }.distinct().toMutableList()
    }
    /**
     * Trade coins of the pairs whose base symbol equals ticker exactly, with case mattering here
     * unlike the search; a null ticker matches pairs whose base coin or symbol is null.
     */
    fun newFormatList(pairs : MutableList<PairResponse>, ticker:String?) : MutableList<Coin?> {
        return pairs.filter { it.baseCoin?.base_ticker_symbol == ticker}.map { it.tradeCoin }.distinct().toMutableList()
    }
    /**
     * Picks the coin list for the side named by isBase, narrowed by the coin chosen on the other
     * side when there is one; a ticker given for the same side as isBase does not filter anything.
     */
    fun formatList(pairs: MutableList<PairResponse>, isBase: Boolean, baseTicker : Coin?, quoteTicker: Coin?) : MutableList<Coin?>{
        return if(quoteTicker == null && baseTicker==null){
            if(isBase){
                pairs.map { it.baseCoin }.distinct().toMutableList()
            }else{
                pairs.map { it.tradeCoin }.distinct().toMutableList()
            }
        }else if(isBase && quoteTicker == null){
            pairs.map { it.baseCoin }.distinct().toMutableList()
        }else if(!isBase && baseTicker == null){
            pairs.map { it.tradeCoin }.distinct().toMutableList()
        }else if(isBase && quoteTicker != null){
            // Example: pairs with (baseCoin, tradeCoin) of (A, X), (B, X) and (B, Y) and
            // quoteTicker X give A, B.
            pairs.filter { it.tradeCoin == quoteTicker }.map { it.baseCoin }.distinct().toMutableList()
        }else if(!isBase && baseTicker!=null ){
            // Mirror case: with baseTicker A and the same pairs, only (A, X) matches, giving X.
            pairs.filter { it.baseCoin == baseTicker }.map { it.tradeCoin }.distinct().toMutableList()
        }else{
            mutableListOf()
        }
    }
}
