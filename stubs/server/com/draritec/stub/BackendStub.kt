// A stand-in for the app's trading back end, for tests and local runs: a small HTTP server on this
// machine (127.0.0.1) that answers the paths of data/retrofit/*Service.kt under /api/. It keeps what
// the app sends in memory and computes its answers from that and from stubs/server/data.json.
package com.draritec.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Start with [start] (port 8089 is the app's base_url), clear the in-memory state between tests
 * with [reset], end with [stop]. By itself: `java -cp <test-classes>:<gson>:<kotlin-stdlib>
 * com.draritec.stub.BackendStub [port] [data file]`. The data file is the system property
 * stub.data, else stubs/server/data.json under user.dir.
 */
object BackendStub {

    private var server: HttpServer? = null
    private var dataFile: File? = null

    @Volatile
    private var current: Store? = null

    internal val store: Store
        @Synchronized get() = current ?: Store(loadData()).also { current = it }

    /** When the last answer went out (ms since the epoch), for a caller that waits for a quiet back end. */
    @Volatile
    var lastAnswer = 0L

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 8089) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/api/") { handle(it) }
            executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
            start()
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.let {
            it.stop(0)
            (it.executor as? java.util.concurrent.ExecutorService)?.shutdown()
        }
        server = null
    }

    /** Forgets every user, access, bot and deal the app made, and the session; reloads the data file. */
    @JvmStatic
    @Synchronized
    fun reset() {
        current = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(1)?.let { dataFile = File(it) }
        val port = args.getOrNull(0)?.toInt() ?: 8089
        store
        start(port)
        println("Back end stand-in on http://127.0.0.1:$port/api/")
    }

    private fun loadData(): JsonObject {
        val file = dataFile ?: System.getProperty("stub.data")?.let { File(it) }
            ?: File(System.getProperty("user.dir"), "stubs/server/data.json")
        return JsonParser.parseString(file.readText()).asJsonObject
    }

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            val req = Req.of(ex)
            val st = store
            synchronized(st) { st.dispatch(req) }
        } catch (e: HttpError) {
            e.code to e.body
        } catch (e: Exception) {
            500 to errorBody(e.toString())
        }
        val bytes = gson.toJson(tree(body)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        lastAnswer = System.currentTimeMillis()
    }
}

internal val gson = GsonBuilder().disableHtmlEscaping().create()

/** One request: path segments after /api/, query, form fields and JSON body. */
internal class Req(
    val method: String,
    val path: List<String>,
    private val query: Map<String, List<String>>,
    private val form: Map<String, List<String>>,
    val body: JsonObject?,
    val header: (String) -> String?
) {
    val params = mutableMapOf<String, String>()

    fun q(name: String): String? = query[name]?.firstOrNull() ?: query["$name[]"]?.firstOrNull()
    fun qs(name: String): List<String> = (query[name] ?: query["$name[]"] ?: emptyList()).flatMap { it.split(',') }.filter { it.isNotBlank() }
    fun f(name: String): String? = form[name]?.firstOrNull()
    fun id(name: String = "id"): Int = params[name]?.toIntOrNull() ?: throw HttpError(404, "Not found")
    fun json(): JsonObject = body ?: throw HttpError(422, "The request body is missing")

    companion object {
        fun of(ex: HttpExchange): Req {
            val path = ex.requestURI.rawPath.removePrefix("/api/").trim('/').split('/')
                .filter { it.isNotEmpty() }.map { decode(it) }
            val text = ex.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val body = if (type.contains("json") && text.isNotBlank()) JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject else null
            val form = if (type.contains("form-urlencoded")) parse(text) else emptyMap()
            return Req(ex.requestMethod, path, parse(ex.requestURI.rawQuery ?: ""), form, body) { ex.requestHeaders.getFirst(it) }
        }

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

        private fun parse(s: String): Map<String, List<String>> = s.split('&').filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to decode(it.substringAfter('=', "")) }
            .groupBy({ decode(it.first) }, { it.second })
    }
}

internal class HttpError(val code: Int, val body: JsonObject) : RuntimeException(body.s("message")) {
    constructor(code: Int, message: String, errors: Map<String, String>? = null) : this(code, errorBody(message, errors))
}

internal fun errorBody(message: String, errors: Map<String, String>? = null) = obj(
    "status" to "error", "success" to false, "message" to message,
    "errors" to errors?.mapValues { listOf(it.value) }
)

/** The app's ApiResponse envelope; data and response carry the same payload. */
internal fun ok(data: Any? = null, message: String? = null) = obj(
    "status" to "success", "success" to true, "data" to data, "response" to data, "message" to message
)

/** A route: method, path with {name} segments, handler. */
internal class Route(val method: String, pattern: String, val handler: (Req) -> Any?) {
    private val parts = pattern.split('/')

    fun match(req: Req): Boolean {
        if (req.method != method || req.path.size != parts.size) return false
        val found = mutableMapOf<String, String>()
        for ((p, s) in parts.zip(req.path)) {
            if (p.startsWith("{")) found[p.trim('{', '}')] = s else if (p != s) return false
        }
        req.params.putAll(found)
        return true
    }
}

// JSON helpers

internal fun tree(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Double -> JsonPrimitive(round(v))
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), tree(x)) } }
    is Iterable<*> -> JsonArray().apply { v.forEach { add(tree(it)) } }
    else -> gson.toJsonTree(v)
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = tree(pairs.toMap()) as JsonObject

internal fun round(x: Double, scale: Int = 8): Double =
    if (x.isNaN() || x.isInfinite()) 0.0 else java.math.BigDecimal(x).setScale(scale, java.math.RoundingMode.HALF_UP).toDouble()

internal fun plain(x: Double): String =
    if (x.isNaN() || x.isInfinite()) "0" else java.math.BigDecimal(x).setScale(8, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

internal fun JsonObject.el(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
internal fun JsonObject.s(k: String): String? = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.d(k: String): Double? = s(k)?.trim()?.toDoubleOrNull()
internal fun JsonObject.i(k: String): Int? = d(k)?.toInt()
internal fun JsonObject.b(k: String): Boolean? = s(k)?.lowercase()?.let { it == "true" || it == "1" || it == "on" }
internal fun JsonObject.o(k: String): JsonObject? = el(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.list(k: String): List<JsonObject> = el(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
internal fun JsonObject.put(k: String, v: Any?): JsonObject = apply { add(k, tree(v)) }

/** The first of the given keys that the object has: the app's bodies name some fields two ways. */
internal fun JsonObject.any(vararg keys: String): String? = keys.firstNotNullOfOrNull { s(it) }
