/*
 * Asks the bots repository for a chart URL for an instrument and hands the url to the view state;
 * an instrument whose id is null sends no request.
 */
package com.draritec.ui.tradingViewMessages

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.model.bot.Instrument
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import io.reactivex.rxkotlin.plusAssign

@InjectViewState
class TradingViewMessagesPresenter : BasePresenter<TradingViewMessagesView>() {

    fun getTradingViewLink(instrument: Instrument) {
        instrument.id?.let {
            // The id is converted with toInt, and the subscription is held in disposable.
            disposable += BotsRepositoryProvider.instance.getTradingViewChartUrl(it.toInt())
                .addSchedulers()
                .subscribe({
                    // Only a successful response reaches the view, and only its url field is
                    // passed on.
                    viewState.setTradingViewLink(it.url)
                }, {})
        }

    }
}
