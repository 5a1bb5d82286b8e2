// Part of the stand-in for the app's trading back end (see BackendStub.kt): the in-memory state
// (users, session, accesses, bots, deals, robots), the market figures computed from data.json, and
// the JSON shapes of the app's model classes (data/model/**).
package com.draritec.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow

internal const val DAY = 86400L

internal fun nowSec() = System.currentTimeMillis() / 1000
internal fun fmt(sec: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(sec * 1000))
internal fun parseDate(s: String?): Long? = s?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it)!!.time / 1000 }.getOrNull() }
internal fun hash(s: String, len: Int = 32): String =
    MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }.take(len)

internal class Store(val data: JsonObject) {
    val coins = data.list("coins")
    val exchanges = data.list("exchanges")
    val instruments = data.list("instruments")
    val plans = data.list("plans")
    val marketplace = data.list("marketplace")
    val users = mutableListOf<JsonObject>()
    val accesses = mutableListOf<JsonObject>()
    val bots = mutableListOf<JsonObject>()
    val deals = mutableListOf<JsonObject>()
    val robots = mutableListOf<JsonObject>()
    var session: JsonObject? = null
    private val issued = java.util.IdentityHashMap<List<JsonObject>, Int>()
    val routes: List<Route> = accountRoutes() + tradingRoutes()

    init {
        val now = nowSec()
        for (u in data.list("users")) {
            val user = u.deepCopy()
            listOf("accesses", "bots", "deals", "robots").forEach { user.remove(it) }
            addUser(user, parseDate(u.s("created")) ?: now, u.d("plan_days"))
            val uid = user.i("id")!!
            u.list("accesses").forEach { accesses += it.deepCopy().put("user_id", uid).put("created", parseDate(it.s("created")) ?: now) }
            u.list("bots").forEach { b ->
                val access = accesses.first { it.i("id") == b.i("access_id") }
                bots += b.deepCopy().put("user_id", uid).put("instrument_id", findInstrument(access.i("exchange_id"), b.s("pair")!!)!!.i("id"))
            }
            for (d in u.list("deals")) {
                val closed = now - (d.d("days_ago") ?: 0.0).times(DAY).toLong()
                openDeal(bots.first { it.i("id") == d.i("bot_id") }, closed - 6 * 3600, d.d("entry_price"), d.i("id"))
                    .put("status", d.s("status")).put("modified", closed).put("executed_extra_orders", d.i("executed_extra_orders") ?: 0)
            }
            for (r in u.list("robots")) {
                createRobot(user, r.s("kind")!!, r.o("body")!!, now - (r.d("days_ago") ?: 0.0).times(DAY).toLong(), r.i("id"))
            }
        }
        listOf(users, accesses, bots, deals, robots).forEach { issued[it] = it.mapNotNull { x -> x.i("id") }.maxOrNull() ?: 0 }
    }

    fun dispatch(req: Req): Pair<Int, Any?> {
        val route = routes.firstOrNull { it.match(req) } ?: throw HttpError(404, "Not found: ${req.method} /api/${req.path.joinToString("/")}")
        val result = route.handler(req)
        return 200 to result
    }

    // Ids and users

    /** A new id for the list, never one given before (so deals of a deleted bot stay apart). */
    fun nextId(list: List<JsonObject>): Int =
        (maxOf(list.mapNotNull { it.i("id") }.maxOrNull() ?: 0, issued[list] ?: 0) + 1).also { issued[list] = it }

    fun addUser(user: JsonObject, created: Long, planDays: Double?): JsonObject {
        val id = user.i("id") ?: nextId(users)
        user.put("id", id).put("created", created)
            .put("apiKey", hash("api-key:$id:${user.s("username")}"))
            .put("secretKey", hash("secret-key:$id:${user.s("email")}", 64))
        if (user.el("activated") == null) user.put("activated", true)
        if (user.el("plan_id") == null) user.put("plan_id", data.i("default_plan_id"))
        val days = planDays ?: if (user.i("plan_id") == data.i("default_plan_id")) data.d("trial_days") else null
        days?.let { user.put("plan_expires", nowSec() + (it * DAY).toLong()) }
        users += user
        return user
    }

    fun me(): JsonObject = session ?: throw HttpError(401, "Unauthenticated. Please sign in.")
    fun uid(): Int = me().i("id")!!
    fun userBy(login: String?): JsonObject? = users.firstOrNull { it.s("email").equals(login, true) || it.s("username").equals(login, true) }

    fun accessOf(id: Int?): JsonObject =
        accesses.firstOrNull { it.i("id") == id && it.i("user_id") == uid() } ?: throw HttpError(404, "Access not found")

    fun myAccesses() = accesses.filter { it.i("user_id") == uid() }

    // Market data

    fun coin(ticker: String?) = coins.firstOrNull { it.s("ticker").equals(ticker, true) }
    fun usd(ticker: String?) = coin(ticker)?.d("usd") ?: 0.0
    fun btc(usdValue: Double) = usdValue / usd("BTC")
    fun exchange(id: Int?) = exchanges.firstOrNull { it.i("id") == id }
    fun exchangeNamed(name: String?) = exchanges.firstOrNull { it.s("name").equals(name, true) || it.s("id") == name }
    fun exchangeName(id: Int?) = exchange(id)?.s("name") ?: ""
    fun isFutures(exchangeId: Int?) = exchange(exchangeId)?.b("futures") == true
    fun instrument(id: Int?) = instruments.firstOrNull { it.i("id") == id }
    fun instrumentOr404(id: Int?) = instrument(id) ?: throw HttpError(404, "Instrument not found")
    fun price(ins: JsonObject) = usd(ins.s("base")) / usd(ins.s("quote"))
    fun name(ins: JsonObject, sep: String = "/") = ins.s("base") + sep + ins.s("quote")
    fun minNotional(ins: JsonObject) = ins.d("min_notional") ?: 0.0
    /** USDT-BTC: how the new bot screens read a pair (first part the quote coin). */
    fun quoteFirst(ins: JsonObject) = ins.s("quote") + "-" + ins.s("base")

    /** An instrument of the exchange by pair name, written BTC-USDT, BTC/USDT, BTC_USDT or BTCUSDT. */
    fun findInstrument(exchangeId: Int?, pair: String): JsonObject? {
        val key = pair.filter { it.isLetterOrDigit() }.uppercase()
        return instruments.firstOrNull { it.i("exchange_id") == exchangeId && (it.s("base") + it.s("quote")).uppercase() == key }
    }

    fun holdings(access: JsonObject): List<JsonObject> {
        val all = data.o("balances")!!
        return all.list(exchangeName(access.i("exchange_id"))).ifEmpty { all.list("*") }
    }

    fun accessUsd(access: JsonObject) = holdings(access).sumOf { (it.d("amount") ?: 0.0) * usd(it.s("coin")) }

    // Shapes of the app's models

    fun accessJson(a: JsonObject) = obj("access_id" to a.i("id"), "exchange" to exchangeName(a.i("exchange_id")), "title" to a.s("title"), "created" to a.d("created")?.toLong())

    fun balanceJson(h: JsonObject): JsonObject {
        val amount = h.d("amount") ?: 0.0
        val locked = h.d("locked") ?: 0.0
        return obj("coin" to h.s("coin"), "amount" to amount, "available" to amount - locked, "locked" to locked, "btcValue" to btc(amount * usd(h.s("coin"))))
    }

    fun robotCoin(c: JsonObject?) = c?.let { obj("id" to it.i("id"), "base_ticker_symbol" to it.s("ticker"), "additional_ticker_symbols" to null, "icon" to null) }

    /** pairmodel.Pair and benderrobotmodel.BenderPair. */
    fun pairJson(ins: JsonObject, ourTitle: String = name(ins, "-")): JsonObject {
        val p = price(ins)
        val base = coin(ins.s("base"))
        val vol = base?.d("volatility_24h") ?: 0.0
        val change = base?.d("change_24h") ?: 0.0
        return obj(
            "pair_id" to ins.i("id"), "our_title" to ourTitle, "title" to name(ins, ""), "exchange_id" to ins.i("exchange_id"),
            "exchange" to exchangeName(ins.i("exchange_id")), "in_stock_id" to ins.i("id"), "last" to p, "lowestAsk" to p * 1.0005,
            "highestBid" to p * 0.9995, "percentChange" to change.toInt(), "baseVolume" to (base?.d("volume_24h") ?: 0.0),
            "quoteVolume" to (base?.d("volume_24h") ?: 0.0) * p, "isFrozen" to 0, "high24hr" to p * (1 + vol / 200), "low24hr" to p * (1 - vol / 200),
            "prev_day" to p / (1 + change / 100), "day_filter" to 0, "volume_filter" to 0, "bollinger" to 0, "bollinger_short" to 0,
            "updated" to fmt(nowSec()), "trade_coin_id" to coin(ins.s("quote"))?.i("id"), "base_coin_id" to base?.i("id"), "deleted" to null
        )
    }

    /** bot.Instrument. */
    fun instrumentJson(ins: JsonObject) = obj(
        "id" to ins.i("id"), "name" to name(ins), "trade_coin_id" to coin(ins.s("quote"))?.i("id"), "exchange_id" to ins.i("exchange_id"),
        "tradeCoin" to robotCoin(coin(ins.s("quote"))), "baseCoin" to robotCoin(coin(ins.s("base")))
    )

    /** pairmodel.PairResponse; robotId and robotName tell of a robot the access already runs on the pair for the strategy. */
    fun pairResponse(ins: JsonObject, access: JsonObject, long: Boolean): JsonObject {
        val robot = robots.firstOrNull { it.i("access_id") == access.i("id") && it.i("instrument_id") == ins.i("id") && longRobot(it) == long }
        return obj(
            "id" to ins.i("id"), "name" to name(ins), "trade_coin_id" to coin(ins.s("quote"))?.i("id"), "exchange_id" to ins.i("exchange_id"),
            "pair" to pairJson(ins), "tradeCoin" to robotCoin(coin(ins.s("quote"))), "baseCoin" to robotCoin(coin(ins.s("base"))),
            "title" to name(ins), "robotName" to robot?.s("name"), "robotId" to robot?.s("id")
        )
    }

    fun plan(user: JsonObject) = plans.firstOrNull { it.i("id") == user.i("plan_id") } ?: plans.first()

    fun planModel(p: JsonObject) = obj(
        "id" to p.i("id"), "title" to p.s("title"), "details" to p.el("details"), "pricesTitle" to p.s("pricesTitle"),
        "functionalFeatures" to p.el("functionalFeatures")
    )

    fun planAllows(user: JsonObject, kind: String) =
        plan(user).o("functionalFeatures")?.o("bender")?.el("robotsAvailable")?.asJsonArray?.any { it.asString == kind } == true

    fun planJson(user: JsonObject): JsonObject {
        val p = plan(user)
        val expires = user.d("plan_expires")?.toLong()
        val expired = expires != null && expires < nowSec()
        val uid = user.i("id")
        val active = bots.count { it.i("user_id") == uid && it.b("active") == true } + robots.count { it.i("user_id") == uid && it.i("status") == 1 }
        return obj(
            "tariff" to obj(
                "id" to p.i("id"), "title" to p.s("title"), "expired_at" to expires?.let { fmt(it) },
                "status" to if (expired) obj("id" to 2, "title" to "expired") else obj("id" to 1, "title" to "active")
            ),
            "balance" to (user.d("balance") ?: 0.0), "bots" to obj("allowed" to p.i("bots_allowed"), "active" to active)
        )
    }

    // Old bots and their deals

    fun longBot(b: JsonObject) = !b.s("strategy").equals("short", true)

    fun openDealOf(bot: JsonObject) = deals.firstOrNull { it.i("bot_id") == bot.i("id") && it.s("status") !in listOf("COMPLETED", "CANCELED") }

    /** A new deal of the bot at the current price (or the given one), with the bot's settings copied in. */
    fun openDeal(bot: JsonObject, at: Long = nowSec(), entry: Double? = null, id: Int? = null): JsonObject {
        val ins = instrument(bot.i("instrument_id"))!!
        val access = accesses.first { it.i("id") == bot.i("access_id") }
        val deal = obj(
            "id" to (id ?: nextId(deals)), "user_id" to bot.i("user_id"), "bot_id" to bot.i("id"), "status" to "ACTIVE", "opened" to at, "modified" to at,
            "entry_price" to (entry ?: price(ins)), "executed_extra_orders" to 0, "instrument_id" to ins.i("id"), "access_id" to access.i("id"),
            "title" to bot.s("title"), "exchange" to exchangeName(access.i("exchange_id")), "long" to longBot(bot),
            "tp" to bot.d("takeProfit"), "first" to bot.d("firstOrderVolume"), "extra" to bot.d("insuranceOrderValue"),
            "step" to bot.d("percentStep"), "martingale" to bot.d("martingale")
        )
        deals += deal
        return deal
    }

    /** Price and base amount of every filled order of the deal: the first order and the executed extra orders. */
    fun fills(d: JsonObject): List<Pair<Double, Double>> {
        val long = d.b("long") == true
        val entry = d.d("entry_price")!!
        val mart = d.d("martingale")?.takeIf { it > 0 } ?: 1.0
        return (0..(d.i("executed_extra_orders") ?: 0)).map { k ->
            val p = if (k == 0) entry else entry * (1 + (if (long) -1 else 1) * (d.d("step") ?: 0.0) * k / 100)
            val v = if (k == 0) d.d("first") ?: 0.0 else (d.d("extra") ?: 0.0) * mart.pow(k - 1)
            p to if (long) v / p else v
        }
    }

    fun dealCalc(d: JsonObject): Map<String, Double> {
        val f = fills(d)
        val base = f.sumOf { it.second }
        val quote = f.sumOf { it.first * it.second }
        val avg = if (base > 0) quote / base else 0.0
        val long = d.b("long") == true
        val tp = avg * (1 + (if (long) 1 else -1) * (d.d("tp") ?: 0.0) / 100)
        val invested = if (long) quote else base
        val cur = price(instrument(d.i("instrument_id"))!!)
        val progress = if (tp != avg) ((cur - avg) / (tp - avg) * 100).coerceIn(0.0, 100.0) else 0.0
        val profit = if (d.s("status") == "COMPLETED") invested * (d.d("tp") ?: 0.0) / 100 else 0.0
        return mapOf("base" to base, "quote" to quote, "avg" to avg, "tp" to tp, "invested" to invested, "current" to cur, "progress" to progress, "profit" to profit)
    }

    fun spendTicker(d: JsonObject): String? = instrument(d.i("instrument_id"))!!.let { if (d.b("long") == true) it.s("quote") else it.s("base") }

    fun profitUsd(d: JsonObject) = dealCalc(d)["profit"]!! * usd(spendTicker(d))

    fun ordersJson(d: JsonObject): List<JsonObject> {
        val ins = instrument(d.i("instrument_id"))!!
        val taker = exchangeNamed(d.s("exchange"))?.d("taker") ?: 0.0
        val opened = d.d("opened")!!.toLong()
        val filled = fills(d).mapIndexed { k, (p, base) ->
            obj("outId" to "D${d.i("id")}-${k + 1}", "price" to p, "volumeBasic" to base, "volume" to base, "commission" to p * base * taker / 100,
                "commissionAsset" to ins.s("quote"), "status" to "FILLED", "created" to fmt(minOf(opened + k * 3600L, d.d("modified")!!.toLong())))
        }
        val c = dealCalc(d)
        val tpStatus = when (d.s("status")) { "COMPLETED" -> "FILLED"; "CANCELED" -> "CANCELED"; else -> "NEW" }
        return filled + obj("outId" to "D${d.i("id")}-TP", "price" to c["tp"], "volumeBasic" to c["base"], "volume" to c["base"],
            "commission" to 0.0, "commissionAsset" to ins.s("quote"), "status" to tpStatus, "created" to fmt(d.d("modified")!!.toLong()))
    }

    fun activeDealJson(d: JsonObject): JsonObject {
        val c = dealCalc(d)
        val ins = instrument(d.i("instrument_id"))!!
        return obj(
            "takeProfit" to c["tp"], "takeProfitVolume" to c["base"], "baseTicker" to ins.s("base"), "baseVolume" to c["base"],
            "quotedTicker" to ins.s("quote"), "quotedVolume" to c["quote"], "orders" to ordersJson(d), "deal_id" to d.i("id"),
            "current_rate" to c["current"], "executed_extra_orders" to d.i("executed_extra_orders"), "status" to d.s("status"),
            "zeroProfitLevel" to c["avg"], "tpProgress" to c["progress"]!!.toInt()
        )
    }

    fun dealJson(d: JsonObject): JsonObject {
        val c = dealCalc(d)
        return obj(
            "deal_id" to d.i("id"), "bot_id" to d.i("bot_id"), "status" to d.s("status"), "bot_title" to d.s("title"),
            "pair" to name(instrument(d.i("instrument_id"))!!, "-"), "exchange" to d.s("exchange"), "modified" to d.d("modified")?.toLong(),
            "profit" to c["profit"], "take_profit" to c["tp"], "take_profit_order_number" to "D${d.i("id")}-TP", "take_profit_volume" to c["base"],
            "take_profit_commision_asset" to instrument(d.i("instrument_id"))!!.s("quote"), "executed_extra_orders" to d.i("executed_extra_orders")
        )
    }

    fun dealFullJson(d: JsonObject): JsonObject {
        val c = dealCalc(d)
        val ins = instrument(d.i("instrument_id"))!!
        return obj(
            "orders" to ordersJson(d), "quotedVolume" to c["quote"], "quotedTicker" to ins.s("quote"), "baseVolume" to c["base"],
            "baseTicker" to ins.s("base"), "takeProfitVolume" to c["base"], "botSnapshot" to bots.firstOrNull { it.i("id") == d.i("bot_id") }?.let { botJson(it) },
            "status" to d.s("status")
        )
    }

    /** BotResponse. */
    fun botJson(b: JsonObject): JsonObject {
        val deal = openDealOf(b)
        val ins = instrument(b.i("instrument_id"))!!
        val active = b.b("active") == true
        val status = when {
            deal?.s("status") == "FROZEN" -> "frozen"
            deal != null -> "working"
            else -> "waiting"
        }
        val c = deal?.let { dealCalc(it) }
        return obj(
            "id" to b.i("id"), "status" to status, "title" to b.s("title"), "strategy" to if (longBot(b)) "long" else "short",
            "takeProfit" to b.d("takeProfit"), "dealLimit" to (b.i("dealLimit") ?: 0), "active" to active, "insuranceOrderStep" to b.d("percentStep"),
            "martingale" to (b.d("martingale") ?: 0.0), "volumeFilter" to (b.b("volumeFilter") ?: false), "enterAtMarketPrice" to (b.b("enteringMarketPrice") ?: false),
            "exchange" to exchangeName(ins.i("exchange_id")), "firstOrderType" to "fixed", "firstOrderPercentVolume" to null,
            "firstOrderVolume" to b.d("firstOrderVolume"), "insuranceOrderType" to "fixed", "insuranceOrderPercentValue" to null,
            "insuranceOrderValue" to b.d("insuranceOrderValue"), "countInsuranceOrders" to (b.i("countInsurance") ?: 0),
            "maximumCountInsuranceOrders" to (b.i("maxInsurance") ?: 0), "dayFilter" to (b.b("dayFilter") ?: false), "bollinger" to (b.b("bollinger") ?: false),
            "sellRest" to false, "buyCommission" to (b.b("buyCommission") ?: false), "active_deal" to deal?.let { activeDealJson(it) },
            "pair" to name(ins, "-"), "accessId" to b.i("access_id"),
            "invested" to obj("volume" to (c?.get("invested") ?: 0.0), "currency" to if (longBot(b)) ins.s("quote") else ins.s("base"))
        )
    }

    // Robots (DCA, grid and futures bots)

    fun kindOf(strategyName: String?) = when (strategyName) {
        "Santa1", "Santa1s" -> "grid"
        "Santa2F", "Santa2Fs" -> "futures"
        "Santa2", "Santa2s" -> "dca"
        else -> null
    }

    fun strategyName(kind: String, long: Boolean) = when (kind) {
        "grid" -> "Santa1"
        "futures" -> "Santa2F"
        else -> "Santa2"
    } + if (long) "" else "s"

    fun longRobot(r: JsonObject) = !r.s("strategy_name")!!.endsWith("s")

    /**
     * A new robot from a create body (DcaCreateBody, GridCreateBody, FuturesCreateBody or the
     * marketplace's copy); checks it as the app expects (BenderRobotResponse with errors).
     */
    fun createRobot(user: JsonObject, kind: String, body: JsonObject, at: Long = nowSec(), id: Int? = null): JsonObject {
        val uid = user.i("id")
        val access = accesses.firstOrNull { it.i("id") == body.i("accessId") && it.i("user_id") == uid }
            ?: return robotError("The selected access is invalid.", "accessId" to "The selected access is invalid.")
        val exchangeId = access.i("exchange_id")
        if (isFutures(exchangeId) != (kind == "futures")) {
            return robotError("${exchangeName(exchangeId)} does not trade $kind bots.", "accessId" to "Choose a ${if (kind == "futures") "futures" else "spot"} exchange access.")
        }
        val ins = instrument(body.i("instrumentId"))?.takeIf { it.i("exchange_id") == exchangeId }
            ?: return robotError("The pair is not traded on ${exchangeName(exchangeId)}.")
        if (!planAllows(user, kind)) return robotError("Your ${plan(user).s("title")} plan does not include $kind bots.")
        val strategy = body.s("strategy").takeIf { kindOf(it) == kind } ?: strategyName(kind, !body.s("strategy").equals("short", true))
        val long = !strategy.endsWith("s")
        volumeError(ins, long || kind == "futures", body.d("firstOrderVolume"))?.let { return robotError(it, "firstOrderVolume" to it) }
        if (kind == "grid") volumeError(ins, long, body.d("extraOrderVolume"))?.let { return robotError(it, "extraOrderVolume" to it) }
        val robotId = id ?: nextId(robots)
        val robot = obj(
            "id" to robotId, "user_id" to uid, "kind" to kind, "strategy_name" to strategy,
            "name" to (body.s("name")?.takeIf { it.isNotBlank() } ?: robotName(uid, ins, strategy)), "access_id" to access.i("id"),
            "instrument_id" to ins.i("id"), "body" to body.deepCopy(), "status" to 0, "enable_last_cycle" to 0, "created" to at, "updated" to at,
            "last_activity" to at, "position" to 0.0, "avg_price" to 0.0, "real_pnl" to 0.0, "trades" to JsonArray(), "orders" to JsonArray()
        )
        robots += robot
        if (body.b("start") == true) startRobot(robot, at)
        return obj("bot_id" to robotId, "status" to "success", "success" to true, "errors" to null, "message" to "Bot created")
    }

    fun robotError(message: String, vararg errors: Pair<String, String>) =
        obj("bot_id" to null, "status" to "error", "success" to false, "errors" to errors.associate { it.first to listOf(it.second) }, "message" to message)

    /** The minimal order volume: in the quote coin (inQuote) or in the base coin. */
    fun minVolume(ins: JsonObject, inQuote: Boolean) = if (inQuote) minNotional(ins) else minNotional(ins) / price(ins)

    fun volumeError(ins: JsonObject, inQuote: Boolean, volume: Double?): String? {
        val min = minVolume(ins, inQuote)
        val ticker = if (inQuote) ins.s("quote") else ins.s("base")
        return when {
            volume == null -> "The order volume is required."
            volume < min -> "Minimal amount is ${plain(min)} $ticker"
            else -> null
        }
    }

    fun robotName(uid: Int?, ins: JsonObject, strategy: String): String {
        val kind = kindOf(strategy) ?: "dca"
        val n = robots.count { it.i("user_id") == uid && it.i("instrument_id") == ins.i("id") && it.s("kind") == kind } + 1
        return "${name(ins)} ${kind.uppercase()} ${if (strategy.endsWith("s")) "Short" else "Long"} #$n"
    }

    fun robotOf(id: Int?): JsonObject = robots.firstOrNull { it.i("id") == id && it.i("user_id") == uid() } ?: throw HttpError(404, "Bot not found")

    private fun order(r: JsonObject, side: String, price: Double, size: Double, at: Long) = obj(
        "id" to r.i("id")!! * 1000 + (r.i("seq") ?: 0) + 1, "bender_robot_id" to r.i("id"),
        "account_id" to r.i("access_id").toString(), "exchange_code" to exchangeName(instrument(r.i("instrument_id"))!!.i("exchange_id")),
        "initial_size" to size.toInt(), "instrument_class" to if (r.s("kind") == "futures") "futures" else "spot",
        "instrument_code" to name(instrument(r.i("instrument_id"))!!, ""), "price" to price, "price_type" to "limit", "side" to side,
        "state" to 0, "created_at" to fmt(at), "updated_at" to fmt(at)
    ).also { it.put("order_id", it.i("id")); r.put("seq", (r.i("seq") ?: 0) + 1) }

    /** Start: buys (long) or sells (short) the first order at the market, then places the take-profit and the next extra order. */
    fun startRobot(r: JsonObject, at: Long = nowSec()) {
        val ins = instrument(r.i("instrument_id"))!!
        val p = price(ins)
        val body = r.o("body")!!
        val long = longRobot(r)
        val (open, close) = if (long) "bid" to "ask" else "ask" to "bid"
        if ((r.d("position") ?: 0.0) == 0.0) {
            val v = body.d("firstOrderVolume") ?: 0.0
            val size = if (long || r.s("kind") == "futures") v / p else v
            r.getAsJsonArray("trades").add(order(r, open, p, size, at).put("quantity", size).put("timestamp", fmt(at)))
            r.put("position", size).put("avg_price", p)
        }
        val pos = r.d("position")!!
        val avg = r.d("avg_price")!!
        val sign = if (long) 1 else -1
        val orders = JsonArray()
        r.put("orders", orders)
        orders.add(order(r, close, avg * (1 + sign * (body.d("takeProfitPercent") ?: 0.0) / 100), pos, at).put("size", pos).put("update_timestamp", fmt(at)))
        if ((body.i("extraOrderMaxNumber") ?: 0) > 0) {
            val ep = p * (1 - sign * (body.d("extraOrderOffsetPercent") ?: 0.0) / 100)
            val ev = body.d("extraOrderVolume") ?: ((body.d("firstOrderVolume") ?: 0.0) * (body.d("martingale")?.takeIf { it > 0 } ?: 1.0))
            val es = if (long || r.s("kind") == "futures") ev / ep else ev
            orders.add(order(r, open, ep, es, at).put("size", es).put("update_timestamp", fmt(at)))
        }
        r.put("status", 1).put("last_activity", at)
    }

    fun stopRobot(r: JsonObject, sell: Boolean) {
        val at = nowSec()
        r.put("orders", JsonArray()).put("status", 0).put("last_activity", at)
        val pos = r.d("position") ?: 0.0
        if (sell && pos > 0) {
            val p = price(instrument(r.i("instrument_id"))!!)
            val long = longRobot(r)
            r.getAsJsonArray("trades").add(order(r, if (long) "ask" else "bid", p, pos, at).put("quantity", pos).put("timestamp", fmt(at)))
            val pnl = (p - r.d("avg_price")!!) * pos * (if (long) 1 else -1)
            r.put("real_pnl", (r.d("real_pnl") ?: 0.0) + pnl).put("position", 0.0).put("avg_price", 0.0)
        }
    }

    fun robotJson(r: JsonObject): JsonObject {
        val ins = instrument(r.i("instrument_id"))!!
        val access = accesses.first { it.i("id") == r.i("access_id") }
        val exchange = exchange(access.i("exchange_id"))!!
        val body = r.o("body")!!
        val long = longRobot(r)
        val p = price(ins)
        val pos = r.d("position") ?: 0.0
        val avg = r.d("avg_price") ?: 0.0
        val unrealized = if (pos > 0) (p - avg) * pos * (if (long) 1 else -1) else 0.0
        val stopped = r.i("status") != 1
        val id = r.i("id")
        val v = body.d("firstOrderVolume")
        val quoteVolume = long || r.s("kind") == "futures"
        val strategy = obj(
            "name" to r.s("strategy_name"), "takeProfitPercent" to body.d("takeProfitPercent"),
            "trailingTakeProfitPercent" to body.d("trailingTakeProfitPercent"), "maxOrderPrice" to body.d("maxOrderPrice"),
            "minOrderPrice" to body.d("minOrderPrice"), "extraOrderMaxNumber" to body.i("extraOrderMaxNumber"),
            "martingale" to body.d("martingale"), "extraOrderOffsetPercent" to body.d("extraOrderOffsetPercent"),
            "stopLoss" to if (body.b("isStopLossOn") == true) obj(
                "referencePoint" to "pnl", "type" to if (body.b("isStopLossTrailing") == true) "trailing" else "simple",
                "value" to body.d("stopLossValue"), "isCycle" to false, "restart" to (body.b("restartAfterStopLoss") ?: false)
            ) else null
        )
        if (r.s("kind") == "grid") strategy.put("firstOrderVolume", v).put("extraOrderVolume", body.d("extraOrderVolume"))
        else strategy.put("firstOrderVolumeQuote", if (quoteVolume) v else null).put("firstOrderVolumeBase", if (quoteVolume) null else v)
        if (r.s("kind") == "futures") strategy.put("leverage", body.d("leverage") ?: 1.0)
        fun ta(k: String) = obj("on" to (body.b(k) ?: false), "name" to k)
        val quote = ins.s("quote")
        val tp = avg * (1 + (if (long) 1 else -1) * (body.d("takeProfitPercent") ?: 0.0) / 100)
        val hook = { action: String -> "{\"robot_id\":\"$id\",\"action\":\"$action\",\"token\":\"${hash("hook:$id:${r.d("created")}")}\"}" }
        return obj(
            "strategy_name" to r.s("strategy_name"), "id" to id, "user_id" to r.i("user_id"), "access_id" to access.i("id"),
            "exchange_gateway_id" to exchange.i("id"),
            "config" to obj(
                "name" to r.s("name"),
                "exchange" to obj(
                    "name" to exchange.s("name"), "virtualAccount" to "va-${access.i("id")}", "accountExchange" to exchange.s("name"),
                    "fees" to obj("makerPercent" to exchange.d("maker"), "takerPercent" to exchange.d("taker")),
                    "instrument" to obj("MinNotional" to minNotional(ins), "maxOrderVolume" to 1000000, "maxVolume" to 10000000, "minOrderSize" to 0, "name" to name(ins, "")),
                    "minPriceStepPercent" to 0.01
                ),
                "pnl" to obj(
                    "CyclePnlInd" to if (body.d("cyclePnlStopLoss") != null) "on" else "off", "CyclePnlThreshold" to body.d("cyclePnlStopLoss"),
                    "continue" to (body.b("restartAfterStopLoss") ?: false), "currency" to quote, "maxLoss" to (body.i("maxLoss") ?: 0),
                    "monitorTreshold" to 0, "name" to "pnl", "realPnlName" to "realPnl", "stopLoss" to (body.d("stopLossValue")?.toLong() ?: 0L)
                ),
                "strategy" to strategy, "taIndicators" to obj("bollinger" to ta("bollinger"), "macd" to ta("macd"), "rsi" to ta("rsi"))
            ),
            "name" to r.s("name"), "flags" to "", "bender_virtual_account_id" to access.i("id"), "bender_instrument_id" to ins.i("id"),
            "is_created" to 1, "active" to if (stopped) 0 else 1, "status" to if (stopped) "0" else "1", "xml_id" to "robot-$id",
            "created_at" to fmt(r.d("created")!!.toLong()), "updated_at" to fmt(r.d("updated")!!.toLong()), "action" to if (stopped) "stop" else "start",
            "pnl" to obj("bot_id" to id, "value" to unrealized, "ticker" to quote, "isBotStopped" to stopped), "current_rate" to p,
            "tp_rate" to if (pos > 0) plain(tp) else null,
            "percent_tp" to if (pos > 0 && tp != avg) ((p - avg) / (tp - avg) * 100).coerceIn(0.0, 100.0).toInt() else 0,
            "position" to obj("value" to pos, "robotId" to id, "coin" to coin(ins.s("base"))?.let { obj("id" to it.i("id"), "ticker" to it.s("ticker")) }),
            "realPnl" to obj("bot_id" to id, "value" to r.d("real_pnl"), "isBotStopped" to stopped, "ticker" to quote),
            "cyclePnl" to obj("bot_id" to id, "value" to unrealized, "isBotStopped" to stopped, "ticker" to quote),
            "access" to obj("name" to access.s("title"), "id" to access.i("id"), "exchange_id" to exchange.i("id")),
            "instrument" to instrumentJson(ins), "pair" to pairJson(ins, quoteFirst(ins)), "enable_last_cycle" to r.i("enable_last_cycle"),
            "tradingView" to body.s("tradingView"), "tradingViewRating" to body.s("tradingViewRating"), "tradingViewTimer" to body.s("tradingViewTimer"),
            "tradingViewWebHookMessages" to obj("start" to hook("start"), "lastCycle" to hook("last_cycle"), "stop" to hook("stop"), "stopAndClose" to hook("stop_and_close")),
            "last_activity_at" to fmt(r.d("last_activity")!!.toLong()), "waitForAllIndicators" to (body.b("waitForAllIndicators") ?: false)
        )
    }

    // Figures of a user: balances and profits over time

    /** Profit events (time, USD, access id) of the user: completed deals and robots' realised profit. */
    fun profits(uid: Int): List<Triple<Long, Double, Int?>> =
        deals.filter { it.i("user_id") == uid && it.s("status") == "COMPLETED" }
            .map { d -> Triple(d.d("modified")!!.toLong(), profitUsd(d), d.i("access_id")) } +
            robots.filter { it.i("user_id") == uid && (it.d("real_pnl") ?: 0.0) != 0.0 }
                .map { Triple(it.d("last_activity")!!.toLong(), it.d("real_pnl")!! * usd(instrument(it.i("instrument_id"))!!.s("quote")), it.i("access_id")) }

    /** USD balance of the accesses (all of the user's, or one) at a past time: today's less the profit made since. */
    fun usdAt(uid: Int, t: Long, accessId: Int? = null): Double {
        val current = accesses.filter { it.i("user_id") == uid && (accessId == null || it.i("id") == accessId) }.sumOf { accessUsd(it) }
        return current - profits(uid).filter { it.first > t && (accessId == null || it.third == accessId) }.sumOf { it.second }
    }

    /** Points of a frame: 24 hours of a day, 7 or 30 days, 12 months; the last is now. */
    fun frame(frame: String?): List<Long> {
        val now = nowSec()
        val (n, step) = when (frame?.lowercase()) {
            "day" -> 24 to 3600L
            "month" -> 30 to DAY
            "year" -> 12 to 30 * DAY
            else -> 7 to DAY
        }
        return (n - 1 downTo 0).map { now - it * step }
    }

    fun balanceDynamics(uid: Int, frameName: String?, accessId: Int? = null) = frame(frameName).map { t ->
        val v = usdAt(uid, t, accessId)
        obj("date" to fmt(t), "balance" to obj("BTC" to btc(v), "USDT" to v))
    }

    fun dayStart(t: Long): Long {
        val c = java.util.Calendar.getInstance().apply { timeInMillis = t * 1000; set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0) }
        return c.timeInMillis / 1000
    }

    fun dailyProfits(uid: Int, days: Int = 30): List<Pair<Long, Double>> {
        val today = dayStart(nowSec())
        val events = profits(uid)
        return (days - 1 downTo 0).map { k ->
            val start = today - k * DAY
            start to events.filter { it.first >= start && it.first < start + DAY }.sumOf { it.second }
        }
    }

    fun totalProfitUsd(uid: Int) = profits(uid).sumOf { it.second }
}
