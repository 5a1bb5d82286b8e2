/*
 * Drives the bot detail screen from one BotResponse handed to the constructor. On first attach it
 * derives the ticker, renders the bot's fields into the view state and loads the bot's previous
 * deals. The activate, deactivate and force start actions call the bots repository, tell
 * MyBotsPresenter.listener and set the enabled switch. Each deal action calls a deals endpoint and
 * then fetches the same deal again to redraw the tab bar. Every subscription is added to the
 * inherited disposable, and onRefresh reloads the bot and renders it again.
 */
package com.draritec.ui.bot

import com.arellomobile.mvp.InjectViewState
import com.draritec.R
import com.draritec.addSchedulers
import com.draritec.data.exception.ApiException
import com.draritec.data.model.BotResponse
import com.draritec.data.model.DealFullResponse
import com.draritec.data.model.DealResponse
import com.draritec.data.model.InvestedVolumeResponse
import com.draritec.data.model.StrategyResponse
import com.draritec.data.repository.BotsRepositoryProvider
import com.draritec.data.repository.DealsRepositoryProvider
import com.draritec.ui.base.BasePresenter
import com.draritec.ui.mybots.MyBotsPresenter
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal

@InjectViewState
class BotDetailPresenter : BasePresenter<BotDetailView> {

    /**
     * Replaced only by loadBot, and only when the server returns a non-null bot. Every action
     * reads id and activeDeal from here, so deal actions target the active deal as it was at the
     * last load.
     */
    private var bot: BotResponse
    /**
     * Stays empty until updateTicker runs, and stays empty if the bot has no pair.
     */
    private var ticker: String = ""

    constructor(bot: BotResponse) : super() {
        this.bot = bot
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // updateTicker must run before showData, because showData passes ticker to the price and
        // take-profit views; the previous-deals callback reads it as well.
        updateTicker()
        showData()

        loadPreviousDeals()
    }

    // region Вспомогательные методы

    /**
     * Показать детальную настройку бота.
     */
    fun onSettingsClick() {
        viewState.showBotSummaryScreen(bot)
    }

    // endregion

    // region Работа с сервером

    /**
     * Активировать (включить) бота.
     *
     * @param cancel `true` чтобы показать уведомление об отмене вместо уведомления о включении.
     */
    fun activateBot(cancel: Boolean = false) {
        // If the bot has no id, nothing happens and the view gets no feedback.
        bot.id?.let { botId: Long ->
            disposable += BotsRepositoryProvider.instance.activateBot(botId)
                    .addSchedulers()
                    .subscribe({
                        // The static listener lets the bots list refresh after the change; when no
                        // listener is set, the call is skipped.
                        MyBotsPresenter.listener?.onUpdate()

                        viewState.showEnabled(true)

                        if (cancel) {
                            viewState.showCanceledNotification()
                        } else {
                            viewState.showEnabledNotification()
                        }
                    }, { e: Throwable ->
                        // Здесь может быть исключение максимального количества ботов
                        when {
                            // The limit error is recognised only by this exact message text. An
                            // ApiException with any other message falls through to handleError.
                            e is ApiException && e.message == "You cant create another bots" -> {
                                // Если превышен лимит активации - показать соответствующий `errorMessage`
                                viewState.showDetailedError(
                                        R.string.unable_to_activate_the_bot,
                                        R.string.error_max_number_reached
                                )
                            }
                            else -> handleError(e)
                        }

                        // Runs after both error branches, so every failed activation leaves the
                        // switch off.
                        viewState.showEnabled(false)
                    })
        }
    }

    /**
     * Деактивировать (отключить) бота.
     *
     * @param cancel `true` чтобы показать уведомление об отмене вместо уведомления об отключении.
     */
    fun deactivateBot(cancel: Boolean = false) {
        bot.id?.let { botId: Long ->
            disposable += BotsRepositoryProvider.instance.deactivateBot(botId)
                    .addSchedulers()
                    .subscribe({
                        MyBotsPresenter.listener?.onUpdate()

                        viewState.showEnabled(false)

                        if (cancel) {
                            viewState.showCanceledNotification()
                        } else {
                            viewState.showDisabledNotification()
                        }
                    }, { e: Throwable ->
                        handleError(e)

                        // Runs after handleError, so every failed deactivation leaves the switch
                        // on.
                        viewState.showEnabled(true)
                    })
        }
    }

    /**
     * Принудительно запустить сделку.
     *
     * @param cancel не используется.
     */
    fun forceStart(cancel: Boolean = false) {
        bot.id?.let { botId: Long ->
            disposable += BotsRepositoryProvider.instance.forceStart(botId)
                    .addSchedulers()
                    .subscribe({
                        MyBotsPresenter.listener?.onUpdate()

                        viewState.showEnabled(true)

                        // Success is reported through the title and message dialog, not through a
                        // notification.
                        viewState.showDetailedError(
                                R.string.force_start,
                                R.string.activation_signal_sent
                        )
                    }, { e: Throwable ->
                        when {
                            // An existing active deal is matched by exact message text. It gets
                            // its own message, and every other error goes to handleError.
                            e is ApiException && e.message == "Bot already has active deal" ->
                                viewState.showDetailedError(
                                        R.string.force_start,
                                        R.string.bot_already_has_active_deal
                                )
                            else -> handleError(e)
                        }

                        // The switch is set on in the error path as well, just as on success.
                        viewState.showEnabled(true)
                    })
        }
    }

    /**
     * Отменить активную сделку.
     */
    fun cancelDeal() {
        // Two steps: cancel, then fetch the deal by the same id. Only the tab bar is redrawn, from
        // the fetched deal's status, and bot.activeDeal is left as it was until onRefresh. A null
        // deal passes a null status. The loading indicator is shown on subscribe and hidden after
        // either success or error.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { dealId: Long ->
                disposable += DealsRepositoryProvider.instance.cancelDeal(dealId)
                        .flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ deal: DealFullResponse? ->
                            viewState.showTabBar(deal?.getStatusEnum())
                        }, { e: Throwable ->
                            handleError(e)
                        })
            }
        }
    }

    /**
     * Заморозить (остановить) сделку.
     */
    fun freezeDeal() {
        // Follows the same cancel-then-refetch pattern as cancelDeal, using the freeze endpoint.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { dealId: Long ->
                disposable += DealsRepositoryProvider.instance.freezeDeal(dealId)
                        .flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ deal: DealFullResponse? ->
                            viewState.showTabBar(deal?.getStatusEnum())
                        }, { e: Throwable ->
                            handleError(e)
                        })
            }
        }
    }

    /**
     * Возобновить (продолжить) сделку.
     */
    fun unfreezeDeal() {
        // Follows the same pattern as cancelDeal, using the unfreeze endpoint.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { dealId: Long ->
                disposable += DealsRepositoryProvider.instance.unfreezeDeal(dealId)
                        .flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ deal: DealFullResponse? ->
                            viewState.showTabBar(deal?.getStatusEnum())
                        }, { e: Throwable ->
                            handleError(e)
                        })
            }
        }
    }

    /**
     * Пересоздать (возоновить) отмененную сделку.
     */
    fun renewDeal() {
        // Follows the same pattern as cancelDeal, using the renew endpoint; nothing runs without
        // an active deal that has an id.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { dealId: Long ->
                disposable += DealsRepositoryProvider.instance.renewDeal(dealId)
                        .flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ deal: DealFullResponse? ->
                            viewState.showTabBar(deal?.getStatusEnum())
                        }, { e: Throwable ->
                            handleError(e)
                        })
            }
        }
    }

    /**
     * Обнулить (перезапустить) сделку.
     */
    fun resetDeal() {
        // Follows the same pattern as cancelDeal, using the reset endpoint.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { dealId: Long ->
                disposable += DealsRepositoryProvider.instance.resetDeal(dealId)
                        .flatMap { DealsRepositoryProvider.instance.getDealById(dealId) }
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading() }
                        .doAfterTerminate { viewState.hideLoading() }
                        .subscribe({ deal: DealFullResponse? ->
                            viewState.showTabBar(deal?.getStatusEnum())
                        }, { e: Throwable ->
                            handleError(e)
                        })
            }
        }
    }

    /**
     * Загрузить информацию о боте.
     */
    private fun loadBot() {
        // Fetches the bot by its current id; if the bot has no id, neither the request nor the
        // loading indicator happens.
        bot.id?.let { botId: Long ->
            disposable += BotsRepositoryProvider.instance.getBotById(botId)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading() }
                    .doAfterTerminate { viewState.hideLoading() }
                    .subscribe({ bot: BotResponse? ->
                        bot?.let { this.bot = bot }

                        // Even when the response is null, the ticker and the screen are rebuilt
                        // from the bot already held. The ticker is recomputed because the new
                        // bot's pair or strategy may differ.
                        updateTicker()

                        // showData shows deal progress again when an active deal exists and hides
                        // it when there is none.
                        showData()
                    }, { e: Throwable -> handleError(e) })
        }
    }

    /**
     * Загрузить список сделок.
     */
    private fun loadPreviousDeals() {
        // Asks for the first 100 deals from offset 0 for this bot's id. The id is passed even when
        // it is null.
        disposable += DealsRepositoryProvider.instance.getDeals(
                limit = 100,
                start = 0,
                botId = bot.id
        )
                .addSchedulers()
                .doOnSubscribe { viewState.showPreviousDealsLoading() }
                .subscribe({ deals: List<DealResponse>? ->
                    deals?.let {
                        // A null list hides the section. A non-empty list is also hidden
                        // when maximumCountInsuranceOrders is null.
                        if (deals.isNotEmpty()) {
                            // Визуализировать максимальное количество усреднений
                            bot.maximumCountInsuranceOrders?.let { maxOrders: Int ->
                                viewState.showPreviousDeals(deals, ticker, maxOrders)
                            } ?: viewState.hidePreviousDeals()
                        } else {
                            // An empty list hides the section. Each outcome ends in either
                            // showPreviousDeals or hidePreviousDeals, and the loading placeholder
                            // shown on subscribe is not cleared separately.
                            viewState.hidePreviousDeals()
                        }
                    } ?: viewState.hidePreviousDeals()
                }, { e: Throwable ->
                    handleError(e)
                    // A failed load reports the error and then hides the section, so the
                    // placeholder does not stay on screen.
                    viewState.hidePreviousDeals()
                })
    }

    // endregion

    // region Обработчики событий

    /**
     * Обновить только данные этого бота.
     */
    fun onRefresh() {
        // Reloads only the bot; the previous deals list keeps what it last loaded.
        loadBot()
    }

    /**
     * Клик по закрытой сделке.
     */
    fun onPreviousDealClick(deal: DealResponse) {
        // A deal without an id is ignored when clicked.
        deal.deal_id?.let { dealId: Long -> viewState.showDealScreen(dealId) }
    }

    /**
     * Нажатие на задний план бара завершения прогресса сделки.
     * Открыть детальное окно сделок.
     */
    fun onDealProgressClick() {
        // Opens the active deal's screen; nothing happens without an active deal or a deal id.
        bot.activeDeal?.let { activeDeal ->
            activeDeal.dealId?.let { viewState.showDealScreen(it) }
        }
    }

    // endregion

    // region Обновление данных

    /**
     * Обновить тикер торговой пары (эот нужно для других методов)
     */
    private fun updateTicker() {
        // The pair is split on dashes. A SHORT strategy takes the first part and any other
        // strategy takes the second, so "AAA-BBB" gives "AAA" for SHORT and "BBB" otherwise.
        bot.pair?.split("-")?.let { parts ->
            ticker = parts[if (bot.strategy == StrategyResponse.SHORT) 0 else 1]
        }
    }

    /**
     * Визуализировать ответ сервера.
     */
    private fun showData() {
        // Название
        bot.title?.let { viewState.showBotName(it) }
        // A null active flag leaves the switch as it was.
        bot.active?.let { active: Boolean -> viewState.showEnabled(active) }

        // Название торговой пары
        bot.pair?.let { viewState.showPair(it) }

        // Логотип текущей биржи
        viewState.showExchangeLogo(bot.getExchangeEnum())

        // Стратегия
        bot.strategy?.let { viewState.showStrategy(it) }

        // Прогресс сделки
        bot.activeDeal?.let { activeDeal ->
            viewState.showDealProgress()

            // Текущая цена валюты
            activeDeal.currentRate?.let {
                // The first order's creation time below falls back to an empty string when there
                // are no orders.
                viewState.showCurrentPrice(it, ticker)
            }

            // Время создания первого ордера в сделке
            viewState.showBotAge(activeDeal.orders?.getOrNull(0)?.created ?: "")

            // Цена тейка (до которой нужно вырасти, чтобы закрыть сделку)
            activeDeal.takeProfit?.let { tp: Double ->
                viewState.showTakeProfitPrice(BigDecimal.valueOf(tp), ticker)
            }

            // Количество вложенной валюты
            bot.invested?.let { invested: InvestedVolumeResponse ->
                invested.volume?.let { volume: BigDecimal ->
                    bot.invested?.currency?.let { currency: String ->
                        viewState.showInvestedVolume(volume, currency)
                    }
                }
            }

            // Extra orders are shown as executed out of total only when both counts are present.
            activeDeal.executedExtraOrders?.let { executed: Int ->
                bot.maximumCountInsuranceOrders?.let { total: Int ->
                    viewState.showExtraOrders(executed, total)
                }
            }

            // Обновить бар вкладок (дополнительной информации)
            viewState.showTabBar(activeDeal.getStatusEnum())

        }

        // Runs after the active-deal block, so with a deal the progress views are shown and force
        // start is hidden. Without a deal, the progress is hidden and force start is enabled.
        when (bot.activeDeal) {
            null -> {
                // Hides progress left on screen from an earlier render when a reload returns no
                // active deal.
                viewState.hideDealProgress()

                // Нет активной сделки - сделать кнопку форс старт активной
                viewState.activateForceStart()
            }
            else -> {
                // Сделать кнопку форс старт неактивной
                viewState.hideForceStart()
            }
        }
    }

    // endregion

}
