// Part of the stand-in for the app's trading back end (see BackendStub.kt): sign-in and sign-up,
// profile and plans (AuthService, ProfileService), exchanges, accesses and instruments
// (ExchangeService), dashboard and analytics figures (AnalyticsService).
package com.draritec.stub

import com.google.gson.JsonObject

private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

internal fun Store.accountRoutes(): List<Route> = listOf(
    // AuthService
    Route("POST", "auth/login") { login(it) },
    Route("POST", "auth/signup") { signUp(it) },
    Route("POST", "auth/reset-password") { req ->
        val email = req.f("email")?.trim()
        if (email.isNullOrEmpty()) throw HttpError(422, "The email field is required.", mapOf("email" to "The email field is required."))
        val user = userBy(email)?.takeIf { it.s("email").equals(email, true) }
            ?: throw HttpError(422, "We can't find a user with that e-mail address.", mapOf("email" to "We can't find a user with that e-mail address."))
        // The reset request only stamps reset_requested on the user with the current time. No
        // e-mail or link is produced here, although the reply says a link was e-mailed.
        user.put("reset_requested", nowSec())
        ok(message = "We have e-mailed your password reset link.")
    },
    Route("POST", "auth/social") { socialSignIn(it) },

    // ProfileService
    Route("GET", "profile") { ok(profileJson(me())) },
    Route("POST", "profile/email") { req ->
        val email = req.f("email")?.trim()
        when {
            email.isNullOrEmpty() -> throw HttpError(422, "The email field is required.", mapOf("email" to "The email field is required."))
            !emailPattern.matches(email) -> throw HttpError(422, "The email must be a valid email address.", mapOf("email" to "The email must be a valid email address."))
            users.any { it !== me() && it.s("email").equals(email, true) } -> throw HttpError(422, "The email has already been taken.", mapOf("email" to "The email has already been taken."))
        }
        ok(profileJson(me().put("email", email)))
    },
    Route("POST", "profile/username") { req ->
        val name = req.f("username")?.trim()
        when {
            name.isNullOrEmpty() -> throw HttpError(422, "The username field is required.", mapOf("username" to "The username field is required."))
            users.any { it !== me() && it.s("username").equals(name, true) } -> throw HttpError(422, "The username has already been taken.", mapOf("username" to "The username has already been taken."))
        }
        ok(profileJson(me().put("username", name)))
    },
    Route("POST", "profile/password") { req ->
        val user = me()
        val new = req.f("new_password1") ?: ""
        val error = when {
            req.f("old_password1") != user.s("password") -> "old_password1" to "The old password is incorrect."
            req.f("old_password2") != req.f("old_password1") -> "old_password2" to "The old passwords do not match."
            new.length < 6 -> "new_password1" to "The new password must be at least 6 characters."
            req.f("new_password2") != new -> "new_password2" to "The new passwords do not match."
            else -> null
        }
        error?.let { throw HttpError(422, it.second, mapOf(it)) }
        ok(profileJson(user.put("password", new)))
    },
    Route("GET", "profile/telegram") {
        ok(obj("link" to "https://t.me/${data.s("telegram_bot")}?start=${hash("telegram:" + me().s("apiKey"), 16)}"))
    },
    Route("GET", "profile/plan") { ok(planJson(me())) },
    Route("GET", "plans") { plans.map { planModel(it) } },

    // ExchangeService
    Route("GET", "exchanges") { exchanges.map { obj("name" to it.s("name"), "id" to it.i("id")) } },
    Route("POST", "exchanges/{id}/register") { req -> registerOnExchange(req) },
    Route("GET", "accesses") { ok(myAccesses().map { accessJson(it) }) },
    Route("POST", "accesses") { req -> createAccess(req) },
    Route("PUT", "accesses/{id}") { req -> updateAccess(req) },
    Route("GET", "accesses/{id}/balances") { req ->
        val a = accessOf(req.id())
        ok(obj("access_id" to a.i("id"), "exchange" to exchangeName(a.i("exchange_id")), "title" to a.s("title"), "balances" to holdings(a).map { balanceJson(it) }))
    },
    Route("GET", "exchanges/{exchange}/instruments") { req ->
        val ex = exchangeNamed(req.params["exchange"]) ?: throw HttpError(404, "Exchange not found")
        ok(obj("instruments" to instruments.filter { it.i("exchange_id") == ex.i("id") }.map { obj("id" to it.i("id"), "name" to name(it, "-")) }))
    },
    Route("GET", "accesses/{id}/pairs") { req ->
        val a = accessOf(req.id())
        instruments.filter { it.i("exchange_id") == a.i("exchange_id") }.map { pairResponse(it, a, req.q("strategy") != "false") }
    },
    Route("GET", "accesses/{id}/pairs/hit") { req ->
        val a = accessOf(req.id())
        instruments.filter { it.i("exchange_id") == a.i("exchange_id") }.map { pairResponse(it, a, true) }
    },
    Route("GET", "robot-accesses") {
        myAccesses().map { obj("id" to it.i("id"), "exchange_id" to it.i("exchange_id"), "title" to it.s("title"), "type" to if (isFutures(it.i("exchange_id"))) "futures" else "spot") }
    },
    Route("GET", "robot-accesses/{id}/balance") { req ->
        holdings(accessOf(req.id())).map { obj("coin_id" to coin(it.s("coin"))?.i("id"), "amount" to (it.d("amount") ?: 0.0) - (it.d("locked") ?: 0.0)) }
    },
    Route("GET", "robot-accesses/{id}/wallet") { req ->
        val a = accessOf(req.id())
        val c = coin(req.q("currency")) ?: throw HttpError(404, "Unknown currency")
        "0x" + hash("wallet:${a.s("api_key")}:${c.s("ticker")}", 40)
    },
    Route("GET", "instruments/{id}/market-info") { req ->
        val ins = instrumentOr404(req.id())
        val p = price(ins)
        val base = coin(ins.s("base"))
        val vol = base?.d("volatility_24h") ?: 0.0
        obj("current_market_price" to plain(p), "dynamic_in_24_hours" to (base?.d("change_24h") ?: 0.0), "minimal_in_24_hours" to p * (1 - vol / 200),
            "maximal_in_24_hours" to p * (1 + vol / 200), "volatility_in_24_hours" to vol)
    },
    Route("GET", "instruments/{id}/market-price") { req -> plain(price(instrumentOr404(req.id()))) },
    Route("GET", "instruments/{id}/min-order-volume") { req -> plain(minVolume(instrumentOr404(req.id()), req.q("in_quote") != "false")) },
    Route("GET", "instruments/{id}/min-order-volume/trade-coin") { req ->
        val ins = instrumentOr404(req.id())
        // Futures count volumes in the quote coin whatever the side; the pair is read quote first.
        val inQuote = req.q("in_trade_coin") != "false" || isFutures(ins.i("exchange_id"))
        ok(obj("instrumentId" to ins.i("id"), "pair" to quoteFirst(ins), "minNotional" to minVolume(ins, inQuote), "currency" to if (inQuote) ins.s("quote") else ins.s("base")))
    },
    Route("GET", "robots/name") { req ->
        val ins = instrumentOr404(req.q("instrument_id")?.toIntOrNull())
        val strategy = req.q("strategy")?.takeIf { kindOf(it) != null } ?: throw HttpError(422, "The selected strategy is invalid.")
        robotName(uid(), ins, strategy)
    },
    Route("GET", "tradingview/timeframes") { req ->
        val ins = instrumentOr404(req.q("instrument_id")?.toIntOrNull())
        val a = accessOf(req.q("access_id")?.toIntOrNull())
        if (ins.i("exchange_id") != a.i("exchange_id")) throw HttpError(422, "The pair is not traded on ${exchangeName(a.i("exchange_id"))}.")
        obj("trading_view" to data.el("timeframes"))
    },

    // AnalyticsService
    Route("GET", "analytics/trade-volumes") {
        val mine = deals.filter { it.i("user_id") == uid() }
        ok(obj(
            "volumes" to mine.groupBy { spendTicker(it) }.map { (c, ds) -> obj("currency" to c, "value" to plain(ds.sumOf { dealCalc(it)["invested"]!! })) },
            "profit" to mine.filter { it.s("status") == "COMPLETED" }.groupBy { spendTicker(it) }.map { (c, ds) ->
                obj("currency" to c, "value" to ds.sumOf { dealCalc(it)["profit"]!! }, "usd_value" to ds.sumOf { profitUsd(it) })
            }
        ))
    },
    Route("GET", "analytics/profit") { ok(obj("total_profit" to totalProfitUsd(uid()))) },
    Route("GET", "analytics/balance-dynamics") { req -> ok(balanceDynamics(uid(), req.q("frame"))) },
    Route("GET", "analytics/profit-dynamics") { dailyProfits(uid()).map { obj("date" to it.first * 1000, "value" to it.second) } },
    Route("GET", "analytics/balance-dynamics/new") {
        val uid = uid()
        val points = frame("month").map { it to usdAt(uid, it) }
        obj("data_btc" to points.map { listOf((it.first * 1000).toString(), plain(btc(it.second))) },
            "data_usd" to points.map { listOf((it.first * 1000).toString(), plain(it.second)) })
    },
    Route("GET", "analytics/balance-dynamics/accesses") { req ->
        ok(myAccesses().map { obj("access_id" to it.i("id"), "balance_dynamics" to balanceDynamics(uid(), req.q("frame"), it.i("id"))) })
    },
    Route("GET", "analytics/exchange-rates") { req ->
        val pair = req.q("pair") ?: throw HttpError(422, "The pair field is required.")
        val ins = exchanges.firstNotNullOfOrNull { findInstrument(it.i("id"), pair) } ?: throw HttpError(404, "Unknown pair $pair")
        listOf(plain(price(ins)), plain(1 / price(ins)))
    },
    Route("GET", "dashboard") { dashboard() },
    Route("GET", "cabinet/balance") {
        val mine = myAccesses()
        val total = mine.sumOf { accessUsd(it) }
        obj("BTC" to plain(btc(total)), "USD" to total, "byAccess" to mine.associate {
            val v = accessUsd(it)
            it.s("id")!! to obj("access_id" to it.s("id"), "BTC" to plain(btc(v)), "USD" to plain(v))
        })
    }
)

private fun Store.profileJson(u: JsonObject) =
    obj("id" to u.s("id"), "username" to u.s("username"), "email" to u.s("email"), "created" to u.d("created")?.toLong(), "picture" to null)

private fun Store.keys(user: JsonObject, req: Req): JsonObject {
    req.header("Device-Id")?.let { user.put("device_id", it) }
    session = user
    return ok(obj("apiKey" to user.s("apiKey"), "secretKey" to user.s("secretKey")))
}

/** Sign-in by e-mail (or username) and password; a user with two-factor on also needs its code. */
private fun Store.login(req: Req): Any {
    val b = req.json()
    val login = b.any("username", "email")?.trim()
    val password = b.s("password")
    if (login.isNullOrEmpty() || password.isNullOrEmpty()) {
        throw HttpError(422, "The username and password fields are required.", mapOf("username" to "The username field is required."))
    }
    val user = userBy(login) ?: throw HttpError(401, "No user with this username or e-mail was found.")
    if (user.s("password") != password) throw HttpError(401, "Wrong password.")
    if (user.b("activated") == false) throw HttpError(403, "The account is not activated.")
    user.s("two_fa_code")?.let { code ->
        val key = b.any("two_fa_key", "twoFaKey", "twoFactorKey")
        if (key.isNullOrEmpty()) throw HttpError(401, "The two-factor authentication key is required.")
        if (key != code) throw HttpError(422, "Wrong two-factor authentication key.")
    }
    return keys(user, req)
}

private fun Store.signUp(req: Req): Any {
    val b = req.json()
    val username = b.s("username")?.trim() ?: ""
    val email = b.s("email")?.trim() ?: ""
    val password = b.s("password") ?: ""
    val errors = linkedMapOf<String, String>()
    when {
        username.isEmpty() -> errors["username"] = "The username field is required."
        users.any { it.s("username").equals(username, true) } -> errors["username"] = "The username has already been taken."
    }
    when {
        email.isEmpty() -> errors["email"] = "The email field is required."
        !emailPattern.matches(email) -> errors["email"] = "The email must be a valid email address."
        users.any { it.s("email").equals(email, true) } -> errors["email"] = "The email has already been taken."
    }
    when {
        password.isEmpty() -> errors["password"] = "The password field is required."
        password.length < 6 -> errors["password"] = "The password must be at least 6 characters."
    }
    if (errors.isNotEmpty()) throw HttpError(422, errors.values.first(), errors)
    addUser(obj("username" to username, "email" to email, "password" to password, "device_id" to req.header("Device-Id")), nowSec(), null)
    return ok(message = "The account is created.")
}

/** Sign-in by a Facebook or Google token: the user with that e-mail, or a new one. */
private fun Store.socialSignIn(req: Req): Any {
    val token = req.f("token")
    val email = req.f("email")?.trim()
    val network = req.f("network")
    when {
        token.isNullOrEmpty() -> throw HttpError(422, "The token field is required.", mapOf("token" to "The token field is required."))
        network !in listOf("facebook", "google") -> throw HttpError(422, "The selected network is invalid.", mapOf("network" to "The selected network is invalid."))
        email.isNullOrEmpty() || !emailPattern.matches(email) -> throw HttpError(422, "The email must be a valid email address.", mapOf("email" to "The email must be a valid email address."))
    }
    // The token is never checked with Facebook or Google. Any non-empty token with a valid e-mail
    // signs in, and a new user gets a password derived from a hash of that token.
    val user = userBy(email) ?: run {
        val base = email!!.substringBefore('@')
        var name = base
        var n = 1
        while (users.any { it.s("username").equals(name, true) }) name = base + ++n
        addUser(obj("username" to name, "email" to email, "password" to hash("social:$token", 16)), nowSec(), null)
    }
    if (user.b("activated") == false) throw HttpError(403, "The account is not activated.")
    if (user.s("two_fa_code") != null) throw HttpError(401, "The two-factor authentication key is required.")
    user.put("social_$network", hash("social:$token", 16))
    return keys(user, req)
}

private fun Store.registerOnExchange(req: Req): Any {
    val user = me()
    val ex = exchange(req.id()) ?: throw HttpError(404, "Exchange not found")
    if (ex.b("registration") != true) throw HttpError(422, "Accounts cannot be opened on ${ex.s("name")} from here.")
    // No account is opened on the exchange. The new access's keys and the returned login,
    // password, two-factor key and backup code are all hashes built from the new access id.
    val id = nextId(accesses)
    accesses += obj("id" to id, "user_id" to user.i("id"), "exchange_id" to ex.i("id"), "title" to "${ex.s("name")} account",
        "api_key" to hash("reg-key:$id"), "api_secret" to hash("reg-secret:$id"), "created" to nowSec())
    return obj("access_id" to id, "email" to user.s("email"), "password" to hash("reg-password:$id", 12),
        "key_2fa" to hash("reg-2fa:$id", 16).uppercase(), "backup_code" to hash("reg-backup:$id", 10))
}

/** Links an exchange account; credentials the exchange would refuse give status "error". */
private fun Store.createAccess(req: Req): Any {
    val user = me()
    val b = req.json()
    val ex = exchange(b.i("exchange_id")) ?: throw HttpError(422, "The selected exchange id is invalid.", mapOf("exchange_id" to "The selected exchange id is invalid."))
    val missing = listOf("api_key" to "api key", "api_secret" to "api secret", "title" to "title").firstOrNull { b.s(it.first).isNullOrBlank() }
    missing?.let { throw HttpError(422, "The ${it.second} field is required.", mapOf(it.first to "The ${it.second} field is required.")) }
    // The exchange is never asked here. Refusal is only imitated: an exchange that needs a
    // passphrase gets none, or this api_key is already linked on the same exchange.
    val refused = (ex.b("passphrase") == true && b.s("passphrase").isNullOrBlank()) ||
        accesses.any { it.i("exchange_id") == ex.i("id") && it.s("api_key") == b.s("api_key") }
    if (refused) return obj("status" to "error", "access" to null)
    val id = nextId(accesses)
    accesses += obj("id" to id, "user_id" to user.i("id"), "exchange_id" to ex.i("id"), "title" to b.s("title"),
        "api_key" to b.s("api_key"), "api_secret" to b.s("api_secret"), "passphrase" to b.s("passphrase"), "created" to nowSec())
    return obj("status" to "success", "access" to obj("id" to id, "title" to b.s("title")))
}

private fun Store.updateAccess(req: Req): Any {
    val a = accessOf(req.id())
    val ex = exchange(a.i("exchange_id"))!!
    req.f("exchange")?.let { if (exchangeNamed(it)?.i("id") != ex.i("id")) throw HttpError(422, "The access belongs to ${ex.s("name")}.", mapOf("exchange" to "The access belongs to ${ex.s("name")}.")) }
    val errors = linkedMapOf<String, String>()
    if (req.f("api_key").isNullOrBlank()) errors["api_key"] = "The api key field is required."
    if (req.f("secret_key").isNullOrBlank()) errors["secret_key"] = "The secret key field is required."
    if (ex.b("passphrase") == true && req.f("passphrase").isNullOrBlank()) errors["passphrase"] = "The passphrase field is required."
    if (errors.isNotEmpty()) throw HttpError(422, errors.values.first(), errors)
    a.put("api_key", req.f("api_key")).put("api_secret", req.f("secret_key")).put("passphrase", req.f("passphrase"))
    req.f("title")?.takeIf { it.isNotBlank() }?.let { a.put("title", it) }
    return ok(listOf(accessJson(a)))
}

private fun Store.dashboard(): Any {
    val uid = uid()
    val total = myAccesses().sumOf { accessUsd(it) }
    val profit = totalProfitUsd(uid)
    val top = marketplace.groupBy { it.i("instrument_id") }.map { (insId, bots) ->
        val ins = instrument(insId)!!
        obj("pairTitle" to name(ins), "countDeals" to bots.sumOf { it.i("deals_24h") ?: 0 },
            "ef" to bots.map { it.el("daily_profit")!!.asJsonArray.last().asDouble }.average(), "countBots" to bots.size,
            "exchange" to exchangeName(ins.i("exchange_id")))
    }.sortedByDescending { it.d("ef") }.take(5)
    return obj(
        "totalBalance" to obj("USD" to total, "BTC" to btc(total)), "totalProfit" to obj("USD" to profit, "BTC" to btc(profit)),
        "top24hours" to top, "news" to data.el("news")
    )
}
