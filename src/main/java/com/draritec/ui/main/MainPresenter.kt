package com.draritec.ui.main

import com.arellomobile.mvp.InjectViewState
import com.draritec.data.util.Prefs
import com.draritec.ui.base.BasePresenter

/**
 * Picks what the main screen opens on top of itself: pin setup and then Telegram, each once. Start
 * trading is not opened here: sign-in and sign-up open it for an empty account, and its "Not now"
 * leads to the main tabs. A main screen opened with a created bot shows that bot: the offers wait for
 * the next main screen.
 */
@InjectViewState
class MainPresenter : BasePresenter<MainView>() {

    /** Set by MainController before the first attach when it opens with a created bot. */
    var openedWithBot = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        when {
            openedWithBot -> {}
            !Prefs().isSetupPinpadShowed -> {
                viewState.showSetupPincodeController()
                Prefs().isSetupPinpadShowed = true
            }
            !Prefs().isTelegramShowed -> {
                viewState.showTelegramScreen()
                Prefs().isTelegramShowed = true
            }
        }
    }
}
