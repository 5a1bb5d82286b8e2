package com.draritec.ui.marketplace.startBot

/**
 * The futures exchanges, by the exchange id the back end gives them (AvailableAccessModel.exchange_id);
 * the ids are those of the back end's exchange list (stubs/server/data.json). StartBotPresenter keeps
 * only these accesses for a futures bot and drops them for a spot one.
 */
enum class FUTURES_EXCHANGES(val id: Int) {
    BINANCE_FUTURES(16),
    BYBIT_FUTURES(19),
    /** The back end lists no OKX futures exchange, so no access matches this id. */
    OKX_FUTURES(-1),
    FTX_FUTURES(22)
}
