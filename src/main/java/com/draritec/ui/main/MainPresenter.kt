package com.draritec.ui.main

import com.arellomobile.mvp.InjectViewState
import com.draritec.addSchedulers
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.ExchangeRepositoryProvider
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter
import io.reactivex.Single
import io.reactivex.rxkotlin.plusAssign

/**
 * Picks what the main screen opens on top of itself, as SignInPresenter does after sign-in: start
 * trading while the account has no exchange access or no bots (old or new), else pin setup and then Telegram,
 * each once.
 */
@InjectViewState
class MainPresenter : BasePresenter<MainView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        disposable += ExchangeRepositoryProvider.getInstance().getAccessList()
            .flatMap {
                if (it.isEmpty()) {
                    Single.just(true)
                } else {
                    BotsRepositoryProvider.getInstance().getAllBots()
                        .zipWith(BotsRepositoryProvider.getInstance().getBotList(emptyList(), null, null, null)) { bots, robots -> bots.isEmpty() && robots.isEmpty() }
                }
            }
            .addSchedulers()
            .subscribe(
                {
                    when {
                        it -> viewState.showStartTradingScreen()
                        !Prefs().isSetupPinpadShowed -> {
                            viewState.showSetupPincodeController()
                            Prefs().isSetupPinpadShowed = true
                        }
                        !Prefs().isTelegramShowed -> {
                            viewState.showTelegramScreen()
                            Prefs().isTelegramShowed = true
                        }
                    }
                },
                { handleError(it) }
            )
    }
}
