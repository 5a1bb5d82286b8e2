// Part of the stand-in for the app's trading back end (see BackendStub.kt): the old bots and the
// DCA, grid and futures robots (BotsService and the robot calls of ExchangeService), deals
// (DealsService) and the marketplace (MarketplaceService).
package com.draritec.stub

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Serves the trading routes from the Store's in-memory bots, robots, deals and marketplace lists,
 * and most handlers only see items whose user_id matches the current user. Failures are thrown as
 * HttpError with status 404 or 422, often with a map of field errors. An old bot is created or
 * edited by merging the request body into a JSON object and checking it before it is stored; an
 * edit works on a deep copy, so a failed check leaves the stored bot unchanged. A deal action
 * applies its change and stamps modified only when the deal's current status is in that action's
 * allowed set.
 */
private val finished = setOf("COMPLETED", "CANCELED")

internal fun Store.tradingRoutes(): List<Route> = listOf(
    // Old bots
    Route("GET", "bots/minimal-amount") { req ->
        val a = accessOf(req.q("access_id")?.toIntOrNull())
        val ins = instrument(req.q("pair_id")?.toIntOrNull())?.takeIf { it.i("exchange_id") == a.i("exchange_id") }
            ?: throw HttpError(404, "The pair is not traded on ${exchangeName(a.i("exchange_id"))}.")
        val long = req.q("strategy") != "2"
        ok(obj("volume_value" to minVolume(ins, long), "currency" to if (long) ins.s("quote") else ins.s("base"),
            "pair" to name(ins, "-"), "strategy" to if (long) "long" else "short"))
    },
    Route("POST", "bots/{id}/activate") { req ->
        val b = botOf(req.id()).put("active", true)
        if (openDealOf(b) == null) openDeal(b)
        ok(botJson(b), "The bot is activated.")
    },
    Route("POST", "bots/{id}/deactivate") { req -> ok(botJson(botOf(req.id()).put("active", false)), "The bot is deactivated.") },
    Route("POST", "bots/{id}/force-start") { req ->
        val b = botOf(req.id())
        if (openDealOf(b) != null) throw HttpError(422, "Bot already has active deal")
        openDeal(b)
        ok(botJson(b), "A new deal is started.")
    },
    Route("GET", "bots") { ok(bots.filter { it.i("user_id") == uid() }.map { botJson(it) }) },
    Route("GET", "bots/{id}") { req -> ok(botJson(botOf(req.id()))) },
    Route("POST", "bots/grid") { req -> createGridBot(req.json()) },
    Route("POST", "bots") { req -> createBot(req) },
    Route("PUT", "bots/{id}/pair/{pair}") { req -> editBot(req) },
    Route("DELETE", "bots/{id}") { req ->
        val b = botOf(req.id())
        openDealOf(b)?.put("status", "CANCELED")?.put("modified", nowSec())
        bots.remove(b)
        ok(message = "The bot is deleted.")
    },
    Route("GET", "leverage") { req ->
        val a = accessOf(req.q("access_id")?.toIntOrNull())
        val named = instrument(req.q("instrument_id")?.toIntOrNull())?.let { name(it) } ?: req.q("instrument") ?: throw HttpError(422, "The instrument field is required.")
        val ins = findInstrument(a.i("exchange_id"), named) ?: throw HttpError(404, "$named is not traded on ${exchangeName(a.i("exchange_id"))}.")
        obj("maxLeverage" to (ins.d("max_leverage") ?: 1.0))
    },
    Route("GET", "tradingview/chart") { req ->
        val ins = instrumentOr404(req.q("instrument_id")?.toIntOrNull())
        obj("url" to "https://www.tradingview.com/chart/?symbol=${exchangeName(ins.i("exchange_id"))}:${name(ins, "")}")
    },

    // Robots
    Route("GET", "robots") { req -> listRobots(req, null) },
    Route("GET", "robots/dca") { req -> listRobots(req, "dca") },
    Route("GET", "robots/grid") { req -> listRobots(req, "grid") },
    Route("GET", "robots/futures") { req -> listRobots(req, "futures") },
    Route("POST", "robots/dca") { req -> createRobot(me(), "dca", req.json()) },
    Route("POST", "robots/grid") { req -> createRobot(me(), "grid", req.json()) },
    Route("POST", "robots/futures") { req -> createRobot(me(), "futures", req.json()) },
    Route("PUT", "robots/dca") { req -> editRobot(req.json(), "dca") },
    Route("PUT", "robots/grid") { req -> editRobot(req.json(), "grid") },
    Route("PUT", "robots/futures") { req -> editRobot(req.json(), "futures") },
    Route("DELETE", "robots/{id}") { req ->
        val r = robotOf(req.id())
        stopRobot(r, false)
        robots.remove(r)
        obj("status" to "success", "success" to true, "message" to "The bot is removed.")
    },
    Route("GET", "robots/{id}/trades-info") { req ->
        val r = robotOf(req.id())
        val trades = r.list("trades")
        listOf(obj("robotId" to r.i("id"), "totalTradedVolume" to trades.sumOf { it.d("price")!! * it.d("quantity")!! },
            "benderBuyTradeCount" to trades.count { it.s("side") == "bid" }, "benderSellTradeCount" to trades.count { it.s("side") == "ask" }))
    },
    Route("GET", "robots/{id}/trades") { req -> robotOf(req.id()).list("trades").reversed() },
    Route("GET", "robots/{id}/orders") { req -> robotOf(req.id()).list("orders") },
    Route("POST", "robots/{id}/start") { req ->
        val r = robotOf(req.id())
        when {
            r.i("status") == 1 -> obj("status" to "error", "success" to false, "message" to "The bot is already running.")
            !planAllows(me(), r.s("kind")!!) -> obj("status" to "error", "success" to false, "message" to "Your ${plan(me()).s("title")} plan does not include ${r.s("kind")} bots.")
            else -> { startRobot(r); obj("status" to "success", "success" to true, "message" to "The bot is started.") }
        }
    },
    Route("POST", "robots/{id}/stop") { req ->
        stopRobot(robotOf(req.id()), false)
        obj("status" to "success", "success" to true, "message" to "The bot is stopped.")
    },
    Route("POST", "robots/{id}/sell-and-stop") { req ->
        stopRobot(robotOf(req.id()), true)
        obj("status" to "success", "success" to true, "message" to "The position is sold and the bot is stopped.")
    },
    Route("POST", "robots/{id}/last-cycle/on") { req -> robotOf(req.id()).put("enable_last_cycle", 1); obj("status" to "success") },
    Route("POST", "robots/{id}/last-cycle/off") { req -> robotOf(req.id()).put("enable_last_cycle", 0); obj("status" to "success") },

    // Deals
    Route("GET", "deals") { req -> listDeals(req) },
    Route("GET", "deals/{id}") { req -> ok(dealFullJson(dealOf(req.id()))) },
    Route("POST", "deals/{id}/cancel") { req ->
        dealAction(req, setOf("ACTIVE", "FROZEN", "WAITING", "ERROR", "WORKING", "TP_RESETTING", "TAKE_PROFIT_PROBLEMS", "FROZEN_TAKE_PROFIT_PROBLEMS"), "canceled") { it.put("status", "CANCELED") }
    },
    Route("POST", "deals/{id}/freeze") { req ->
        dealAction(req, setOf("ACTIVE", "WORKING", "TAKE_PROFIT_PROBLEMS"), "frozen") {
            it.put("status", if (it.s("status") == "TAKE_PROFIT_PROBLEMS") "FROZEN_TAKE_PROFIT_PROBLEMS" else "FROZEN")
        }
    },
    Route("POST", "deals/{id}/unfreeze") { req ->
        dealAction(req, setOf("FROZEN", "FROZEN_TAKE_PROFIT_PROBLEMS"), "unfrozen") {
            it.put("status", if (it.s("status") == "FROZEN") "ACTIVE" else "TAKE_PROFIT_PROBLEMS")
        }
    },
    Route("POST", "deals/{id}/renew") { req -> dealAction(req, setOf("ACTIVE", "WORKING", "ERROR", "TAKE_PROFIT_PROBLEMS"), "renewed") { it.put("status", "ACTIVE") } },
    Route("POST", "deals/{id}/reset") { req -> dealAction(req, setOf("ACTIVE", "WORKING", "FROZEN", "ERROR"), "reset") { it.put("executed_extra_orders", 0) } },
    Route("GET", "deals/{id}/tp-progress") { req -> obj("message" to obj("tp-progress" to dealCalc(dealOf(req.id()))["progress"]!!.toInt())) },

    // Marketplace
    Route("GET", "marketplace") { req -> marketList(req) },
    Route("GET", "marketplace/editors-pick") {
        val items = marketplace.filter { it.b("editors_pick") == true }.map { mpItem(it, "1W") }.sortedByDescending { it.d("profit") }
        obj("totalCount" to items.size, "page" to 1, "pageSize" to items.size, "pageCount" to 1, "items" to items)
    },
    Route("GET", "marketplace/{id}/settings") { req -> botSettings(mpOf(req.id())) },
    Route("GET", "marketplace/instruments") { marketplace.map { name(instrument(it.i("instrument_id"))!!) }.distinct().sorted() },
    Route("GET", "marketplace/filters") {
        fun item(field: String, name: String, value: String) = obj("field" to field, "name" to name, "value" to value, "label" to name)
        obj("exchange_id" to marketplace.mapNotNull { it.i("exchange_id") }.distinct().sorted().map { item("exchange_id", exchangeName(it), it.toString()) },
            "strategy" to listOf("Long", "Short").map { item("strategy", it, it) },
            "market" to marketplace.map { market(it) }.distinct().sorted().map { item("market", it, it) })
    },
    Route("POST", "marketplace/start") { req -> startFromMarketplace(req.json()) },
    Route("GET", "marketplace/{id}/profitability") { req -> mpItem(mpOf(req.id()), req.q("range")) }
)

private fun Store.botOf(id: Int) = bots.firstOrNull { it.i("id") == id && it.i("user_id") == uid() } ?: throw HttpError(404, "Bot not found")

private fun Store.dealOf(id: Int) = deals.firstOrNull { it.i("id") == id && it.i("user_id") == uid() } ?: throw HttpError(404, "Deal not found")

/** The settings of an old bot from a CreateEditBotBody; keys missing from the body leave the bot's value. */
private fun Store.applyBotBody(b: JsonObject, bot: JsonObject) {
    fun set(key: String, v: Any?) { if (v != null) bot.put(key, v) }
    fun on(vararg keys: String) = b.any(*keys)?.let { it.equals("on", true) || it == "true" }
    set("title", b.any("title", "name"))
    set("takeProfit", b.d("takeProfit"))
    set("firstOrderVolume", b.any("volumeFirstOrder", "firstDeal")?.toDoubleOrNull())
    set("insuranceOrderValue", b.any("volumeInsuranceOrder", "insuranceDeal")?.toDoubleOrNull())
    set("percentStep", b.any("percentStep", "insuranceStep")?.toDoubleOrNull())
    set("strategy", b.s("strategy")?.lowercase())
    set("maxInsurance", b.any("maxInsurance", "insuranceCount")?.toDoubleOrNull()?.toInt())
    set("countInsurance", b.any("countInsurance", "realTimeInsuranceCount")?.toDoubleOrNull()?.toInt())
    on("martingale", "martingaleOn")?.let { set("martingale", if (it) b.any("martingaleScale", "martingaleCoef")?.toDoubleOrNull() ?: 0.0 else 0.0) }
    set("volumeFilter", on("volumeFilter", "rsiFilter"))
    set("buyCommission", on("buyCommission", "transferred"))
    set("enteringMarketPrice", on("enteringMarketPrice", "firstInMarket"))
    on("cycleLimit", "dayLimit")?.let { set("dealLimit", if (it) b.any("cycleLimitScale", "maxDayDeals")?.toDoubleOrNull()?.toInt() ?: 0 else 0) }
    set("bollinger", on("bollinger", "dayFilter"))
}

/** "Missing or wrong attributes" with the minimal amounts the old bot screens look for. */
private fun Store.checkBot(bot: JsonObject, ins: JsonObject) {
    val errors = linkedMapOf<String, String>()
    if (bot.s("title").isNullOrBlank()) errors["title"] = "The title field is required."
    if ((bot.d("takeProfit") ?: 0.0) <= 0) errors["take_profit"] = "The take profit must be greater than 0."
    val long = longBot(bot)
    volumeError(ins, long, bot.d("firstOrderVolume"))?.let { errors["volume_value_first_order"] = it }
    volumeError(ins, long, bot.d("insuranceOrderValue"))?.let { errors["volume_value_insurance_order"] = it }
    if (errors.isNotEmpty()) throw HttpError(422, "Missing or wrong attributes", errors)
}

private fun Store.createBot(req: Req): Any {
    val user = me()
    val access = myAccesses().firstOrNull { it.i("id") == req.q("access_id")?.toIntOrNull() }
        ?: throw HttpError(422, "Missing or wrong attributes", mapOf("access_id" to "The selected access is invalid."))
    if (req.q("exchange")?.let { exchangeNamed(it)?.i("id") } != access.i("exchange_id")) {
        throw HttpError(422, "Missing or wrong attributes", mapOf("exchange" to "The access is on ${exchangeName(access.i("exchange_id"))}."))
    }
    val ins = findInstrument(access.i("exchange_id"), req.q("pair") ?: "")
        ?: throw HttpError(422, "Missing or wrong attributes", mapOf("pair" to "The pair is not traded on ${exchangeName(access.i("exchange_id"))}."))
    val allowed = plan(user).i("bots_allowed") ?: 0
    if (bots.count { it.i("user_id") == user.i("id") } >= allowed) throw HttpError(422, "You can't create more then $allowed bot(s)")
    val bot = obj("id" to nextId(bots), "user_id" to user.i("id"), "access_id" to access.i("id"), "instrument_id" to ins.i("id"),
        "pair" to name(ins, "-"), "active" to false, "martingale" to 0.0, "dealLimit" to 0)
    applyBotBody(req.json(), bot)
    checkBot(bot, ins)
    bots += bot
    return ok(obj("id" to bot.i("id")), "The bot is created.")
}

private fun Store.editBot(req: Req): Any {
    val bot = botOf(req.id()).deepCopy()
    val access = accessOf(bot.i("access_id"))
    req.params["pair"]?.let { pair ->
        val ins = findInstrument(access.i("exchange_id"), pair) ?: throw HttpError(422, "Missing or wrong attributes", mapOf("pair" to "The pair is not traded on ${exchangeName(access.i("exchange_id"))}."))
        bot.put("instrument_id", ins.i("id")).put("pair", name(ins, "-"))
    }
    applyBotBody(req.json(), bot)
    checkBot(bot, instrument(bot.i("instrument_id"))!!)
    bots[bots.indexOfFirst { it.i("id") == bot.i("id") }] = bot
    return ok(botJson(bot), "The bot is saved.")
}

/** The old grid call (CreateGridBotBody): made into a grid robot. */
private fun Store.createGridBot(b: JsonObject): Any {
    val body = b.deepCopy()
    body.put("isStopLossOn", b.b("enableStopLose") ?: false)
    body.put("strategy", b.s("strategy")?.takeIf { kindOf(it) == "grid" } ?: strategyName("grid", !b.s("strategy").equals("short", true)))
    return createRobot(me(), "grid", body)
}

private fun Store.listRobots(req: Req, kind: String?): Any {
    val strategies = req.qs("strategy")
    val id = req.q("id")?.toIntOrNull()
    var list = robots.filter { it.i("user_id") == uid() }
        .filter { if (strategies.isEmpty()) kind == null || it.s("kind") == kind else it.s("strategy_name") in strategies }
        .filter { id == null || it.i("id") == id }
        .sortedBy { it.i("id") }
    req.q("per_page")?.toIntOrNull()?.takeIf { it > 0 }?.let { per ->
        val page = maxOf(req.q("page")?.toIntOrNull() ?: 1, 1)
        list = list.drop((page - 1) * per).take(per)
    }
    return list.map { robotJson(it) }
}

/** PUT of EditBenderRobotModel: replaces the robot's settings; errors in the shape of EditBotErrorModel. */
private fun Store.editRobot(b: JsonObject, kind: String): Any {
    val r = robots.firstOrNull { it.i("id") == b.s("robotId")?.toIntOrNull() && it.i("user_id") == uid() }
        ?: throw HttpError(422, "The selected robot id is invalid.", mapOf("robotId" to "The selected robot id is invalid."))
    if (r.s("kind") != kind) throw HttpError(422, "This is not a $kind bot.", mapOf("robotId" to "This is not a $kind bot."))
    val ins = instrument(r.i("instrument_id"))!!
    val long = longRobot(r)
    val errors = linkedMapOf<String, String>()
    if (b.s("name")?.isBlank() == true) errors["name"] = "The name field is required."
    volumeError(ins, long || kind == "futures", b.d("firstOrderVolume"))?.let { errors["firstOrderVolume"] = it }
    if (kind == "grid") volumeError(ins, long, b.d("extraOrderVolume"))?.let { errors["extraOrderVolume"] = it }
    if ((b.d("takeProfitPercent") ?: 0.0) <= 0) errors["takeProfitPercent"] = "The take profit must be greater than 0."
    if ((b.i("extraOrderMaxNumber") ?: 0) < 0) errors["extraOrderMaxNumber"] = "The count of extra orders must not be negative."
    if (b.b("isStopLossOn") == true && (b.d("stopLossValue") ?: 0.0) <= 0) errors["stopLossValue"] = "The stop loss must be greater than 0."
    val max = ins.d("max_leverage") ?: 1.0
    if (kind == "futures" && (b.d("leverage") ?: 1.0) > max) errors["leverage"] = "The leverage must not be greater than ${plain(max)}."
    if (errors.isNotEmpty()) throw HttpError(422, errors.values.first(), errors)
    val body = r.o("body")!!
    for (k in listOf("firstOrderVolume", "takeProfitPercent", "extraOrderMaxNumber", "maxOrderPrice", "minOrderPrice", "extraOrderOffsetPercent",
        "extraOrderVolume", "trailingTakeProfitPercent", "isStopLossOn", "stopLossValue", "isStopLossTrailing", "restartAfterStopLoss",
        "bollinger", "macd", "rsi", "maxNumberOfCycles")) body.put(k, b.el(k))
    body.put("martingale", if (b.b("showMartingale") != false) b.d("martingaleD") ?: b.d("martingale") else null)
    if (kind == "futures" && b.b("enableLeverage") != false) body.put("leverage", b.d("leverage") ?: body.d("leverage"))
    b.s("name")?.let { r.put("name", it) }
    b.s("strategyName")?.takeIf { kindOf(it) == kind }?.let { r.put("strategy_name", it) }
    r.put("updated", nowSec())
    return ok(robotJson(r), "The bot is saved.")
}

private fun Store.listDeals(req: Req): Any {
    fun day(name: String) = req.q(name)?.takeIf { it.isNotBlank() }?.let {
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)!!.time / 1000 }.getOrNull()
            ?: throw HttpError(422, "The $name must be a date like 2024-01-31.", mapOf(name to "The $name must be a date like 2024-01-31."))
    }
    val from = day("from")
    val to = day("to")?.plus(DAY)
    val botId = req.q("bot_id")?.toIntOrNull()
    val list = deals.filter { it.i("user_id") == uid() && (botId == null || it.i("bot_id") == botId) }
        .filter { d -> val t = d.d("modified")!!.toLong(); (from == null || t >= from) && (to == null || t < to) }
        .sortedWith(compareByDescending<JsonObject> { it.d("modified") }.thenByDescending { it.i("id") })
        .drop(maxOf(req.q("start")?.toIntOrNull() ?: 0, 0))
        .take(req.q("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE)
    return ok(obj("deals" to list.map { dealJson(it) }))
}

private fun Store.dealAction(req: Req, from: Set<String>, done: String, change: (JsonObject) -> Unit): Any {
    val d = dealOf(req.id())
    if (d.s("status") !in from) throw HttpError(422, "A deal that is ${d.s("status")!!.lowercase()} cannot be $done.")
    change(d)
    d.put("modified", nowSec())
    return ok(message = "The deal is $done.")
}

// Marketplace

private fun Store.mpOf(id: Int) = marketplace.firstOrNull { it.i("id") == id } ?: throw HttpError(404, "Bot not found")

private fun Store.market(m: JsonObject) = if (isFutures(m.i("exchange_id"))) "Futures" else "Spot"

private fun rangeDays(range: String?) = when (range?.uppercase()) {
    "1D" -> 1
    "3D" -> 3
    "1M" -> 30
    else -> 7
}

/** MarketplaceItemViewModel: profit and chart of the range from the bot's daily profits. */
private fun Store.mpItem(m: JsonObject, range: String?): JsonObject {
    val days = rangeDays(range)
    val series = m.el("daily_profit")!!.asJsonArray.map { it.asDouble }.takeLast(days)
    val today = dayStart(nowSec())
    return obj(
        "profit" to round(series.sum(), 2), "id" to m.i("id"), "exchange_id" to m.i("exchange_id"), "instrument" to name(instrument(m.i("instrument_id"))!!),
        "type" to m.s("type"), "market" to market(m), "strategy" to m.s("strategy"), "copied" to m.i("copied"), "created_at" to m.s("created_at"),
        "base_coin_img" to null, "quote_coin_img" to null,
        "chart-data" to series.mapIndexed { k, v -> obj("time" to fmt(today - (series.size - 1 - k) * DAY), "value" to v) }
    )
}

private fun Store.marketList(req: Req): Any {
    fun within(name: String, value: String?) = req.qs(name).let { it.isEmpty() || it.any { q -> q.equals(value, true) } }
    val exchangeIds = req.qs("exchanges").mapNotNull { it.toIntOrNull() }
    val instrument = req.q("instrument")?.filter { it.isLetterOrDigit() }?.uppercase()
    val range = req.q("range")
    var items = marketplace.filter { m ->
        within("strategies", m.s("strategy")) && within("templates", m.s("type")) && within("markets", market(m)) &&
            (exchangeIds.isEmpty() || m.i("exchange_id") in exchangeIds) &&
            (instrument.isNullOrEmpty() || name(instrument(m.i("instrument_id"))!!, "") == instrument)
    }.map { it to mpItem(it, range) }
    items = when (req.q("sort")) {
        "copied" -> items.sortedBy { it.first.i("copied") }
        "created_at" -> items.sortedBy { it.first.s("created_at") }
        "last_active" -> items.sortedByDescending { it.first.d("last_active_days_ago") }
        "name" -> items.sortedBy { it.second.s("instrument") }
        else -> items.sortedBy { it.second.d("profit") }
    }
    // Without an order_type (the app sends none) profit and copies list the best first.
    if (req.q("order_type")?.equals("desc", true) ?: (req.q("sort") in listOf(null, "profit", "copied"))) items = items.reversed()
    val pageSize = 10
    val page = maxOf(req.q("page")?.toIntOrNull() ?: 1, 1)
    return obj("totalCount" to items.size, "page" to page, "pageSize" to pageSize, "pageCount" to maxOf((items.size + pageSize - 1) / pageSize, 1),
        "items" to items.drop((page - 1) * pageSize).take(pageSize).map { it.second })
}

/** BotSettingsModel from the marketplace bot's settings; a value of "0" or "false" hides a row in the app. */
private fun Store.botSettings(m: JsonObject): JsonObject {
    val s = m.o("settings")!!
    val ins = instrument(m.i("instrument_id"))!!
    val ex = exchange(m.i("exchange_id"))!!
    val futures = market(m) == "Futures"
    val long = !m.s("strategy").equals("short", true)
    fun v(x: Any?): String = when (x) {
        null -> "0"
        is Double -> plain(x)
        else -> x.toString()
    }
    fun item(field: String, name: String, value: Any?, unit: String? = null) = obj("field" to field, "name" to name, "value" to v(value), "unit" to unit, "label" to name)
    val stop = s.o("stopLoss")
    val tv = s.o("tradingView")
    val timer = tv?.s("timer")
    val prices = listOfNotNull(s.d("minOrderPrice"), s.d("maxOrderPrice"))
    return obj(
        "exchange" to obj("field" to "exchange", "name" to "Exchange", "value" to ex.s("name"), "label" to ex.s("name"), "exchange_id" to ex.i("id"), "exchange" to ex.s("name")),
        "instrument" to obj("field" to "instrument", "name" to "Pair", "value" to name(ins), "label" to name(ins), "instrument_id" to ins.i("id"),
            "base" to ins.s("base"), "quote" to ins.s("quote"), "base_coin_id" to coin(ins.s("base"))?.i("id"), "quote_coin_id" to coin(ins.s("quote"))?.i("id")),
        "strategy" to item("strategy", "Strategy", m.s("strategy")),
        "takeProfit" to item("takeProfitPercent", "Take profit", s.d("takeProfitPercent"), "%"),
        "trailingTakeProfit" to item("trailingTakeProfit", "Trailing take profit", s.d("trailingTakeProfitPercent"), "%"),
        "stepOfExtraOrder" to item("extraOrderOffsetPercent", "Step of extra orders", s.d("extraOrderOffsetPercent"), "%"),
        "maxCountOfExtraOrders" to item("extraOrderMaxNumber", "Max count of extra orders", s.i("extraOrderMaxNumber")),
        "orderVolume" to item("orderVolume", "Order volume", s.d("orderVolume"), if (long || futures) ins.s("quote") else ins.s("base")),
        "maxNumberOfCycles" to item("maxNumberOfCycles", "Max number of cycles", s.i("maxNumberOfCycles")),
        "martingale" to item("martingale", "Martingale", s.d("martingale")),
        "orderPriceRestriction" to item("maxOrderPrice", "Order price restriction", if (prices.isEmpty()) null else prices.joinToString(" - ") { plain(it) }, ins.s("quote")),
        "stopLoss" to obj("field" to "stopLoss", "name" to "Stop loss", "value" to v(stop?.d("value")), "unit" to "%", "label" to "Stop loss",
            "extraData" to obj("isTrailing" to item("isStopLossTrailing", "Trailing stop loss", stop?.b("trailing") ?: false),
                "restart" to item("restartAfterStopLoss", "Restart after stop loss", stop?.b("restart") ?: false))),
        "bollinger" to item("bollinger", "Bollinger bands", s.b("bollinger") ?: false),
        "macd" to item("macd", "MACD", s.b("macd") ?: false),
        "rsi" to item("rsi", "RSI", s.b("rsi") ?: false),
        "tradingView" to obj("field" to "tv", "name" to "TradingView signals", "value" to (tv != null).toString(), "label" to "TradingView signals",
            "extraData" to tv?.let {
                obj("rating" to obj("field" to "tradingViewRating", "name" to "Rating", "value" to it.s("rating"), "label" to it.s("rating")?.replaceFirstChar { c -> c.uppercase() }),
                    "tradingViewTimer" to obj("field" to "tradingViewTimer", "name" to "Timeframe", "value" to timer,
                        "label" to data.list("timeframes").firstOrNull { t -> t.s("value") == timer }?.s("label")))
            }),
        "tvWebhooks" to obj("field" to "tvWebhooks", "name" to "TradingView webhooks", "value" to "false", "label" to "TradingView webhooks",
            "extraData" to obj(
                "isDealStartOnTradingViewWebHook" to item("isDealStartOnTradingViewWebHook", "Start a deal", false),
                "isDealStopOnTradingViewWebHook" to item("isDealStopOnTradingViewWebHook", "Stop", false),
                "isDealStopAndCloseOnTradingViewWebHook" to item("isDealStopAndCloseOnTradingViewWebHook", "Stop and close", false),
                "isDealLastCycleOnTradingViewWebHook" to item("isDealLastCycleOnTradingViewWebHook", "Last cycle", false),
                "restart" to item("restartAfterStopLoss", "Restart", false))),
        "leverage" to if (futures) item("leverage", "Leverage", s.d("leverage"), "x") else null,
        "waitForAllIndicators" to item("waitForAllIndicators", "Wait for all indicators", s.b("waitForAllIndicators") ?: false)
    )
}

/** Copies a marketplace bot: a running robot with its settings and the given volume; errors as StartBotErrorModel. */
private fun Store.startFromMarketplace(b: JsonObject): Any {
    val user = me()
    fun fail(field: String, message: String): Nothing = throw HttpError(422, errorBody(message, mapOf(field to message)))
    val m = marketplace.firstOrNull { it.i("id") == b.i("id") } ?: fail("id", "The selected bot does not exist.")
    val kind = when (m.s("type")?.lowercase()) {
        "grid" -> "grid"
        "futures" -> "futures"
        else -> "dca"
    }
    if (!planAllows(user, kind)) {
        val message = "Your ${plan(user).s("title")} plan does not include $kind bots."
        throw HttpError(422, errorBody(message).put("commonError", message))
    }
    val access = myAccesses().firstOrNull { it.i("id") == b.i("access_id") }
        ?: fail("access_id", if (b.i("access_id") == null) "The access id field is required." else "The selected access is invalid.")
    val src = instrument(m.i("instrument_id"))!!
    if (isFutures(access.i("exchange_id")) != (kind == "futures")) fail("access_id", "Choose a ${if (kind == "futures") "futures" else "spot"} exchange access.")
    val ins = findInstrument(access.i("exchange_id"), name(src)) ?: fail("access_id", "${name(src)} is not traded on ${exchangeName(access.i("exchange_id"))}.")
    val long = !m.s("strategy").equals("short", true)
    val volume = b.d("volume") ?: fail("volume", "The volume field is required.")
    volumeError(ins, long || kind == "futures", volume)?.let { fail("volume", it) }
    val max = ins.d("max_leverage") ?: 1.0
    val leverage = b.d("leverage") ?: 1.0
    if (kind == "futures" && (leverage < 1 || leverage > max)) fail("leverage", "The leverage must be between 1 and ${plain(max)}.")
    val s = m.o("settings")!!
    val stop = s.o("stopLoss")
    val tv = s.o("tradingView")
    val body = obj(
        "start" to true, "firstOrderVolume" to plain(volume), "extraOrderVolume" to if (kind == "grid") plain(volume) else null,
        "takeProfitPercent" to s.d("takeProfitPercent"), "extraOrderOffsetPercent" to s.d("extraOrderOffsetPercent"),
        "extraOrderMaxNumber" to s.i("extraOrderMaxNumber"), "martingale" to s.d("martingale"),
        "trailingTakeProfitPercent" to s.d("trailingTakeProfitPercent"), "maxNumberOfCycles" to s.s("maxNumberOfCycles"),
        "maxOrderPrice" to s.d("maxOrderPrice"), "minOrderPrice" to s.d("minOrderPrice"), "isStopLossOn" to (stop != null),
        "stopLossValue" to stop?.d("value"), "isStopLossTrailing" to stop?.b("trailing"), "restartAfterStopLoss" to stop?.b("restart"),
        "bollinger" to s.b("bollinger"), "macd" to s.b("macd"), "rsi" to s.b("rsi"), "tradingView" to tv?.let { "true" },
        "tradingViewRating" to tv?.s("rating"), "tradingViewTimer" to tv?.s("timer"), "leverage" to if (kind == "futures") leverage else null,
        "waitForAllIndicators" to s.b("waitForAllIndicators"), "accessId" to access.i("id"), "instrumentId" to ins.i("id"),
        "strategy" to strategyName(kind, long)
    )
    val made = createRobot(user, kind, body)
    if (made.s("status") == "error") fail("access_id", made.s("message")!!)
    m.put("copied", (m.i("copied") ?: 0) + 1)
    return ok(obj("id" to made.i("bot_id"), "type" to if (kind == "futures") "dcaf" else kind))
}
