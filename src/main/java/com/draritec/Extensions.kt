/*
 * Shared top-level helpers for formatting amounts, colouring text, moving RxJava work between
 * threads, small view chores and turning a Date into a relative-time label. Amounts go through
 * module-level DecimalFormat objects: plain strings come out directly, while the Spannable
 * variants append a ticker or "$ " and dim part of the text with a translucent copy of a given
 * colour. Resource and colour lookups without a Context, plus startBrowser and colorize, read
 * App.context. The wrappers marked with JvmName give Java code plain static names for the same
 * helpers.
 */
package com.draritec

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bluelinelabs.conductor.Router
import com.draritec.data.util.UILocker
import com.draritec.utils.SafeOnClickListener

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import okhttp3.OkHttpClient

/**
 * Prints up to eight fraction digits and drops trailing zeros, so 2.50000000 becomes "2.5".
 */
private val currencyFormat = DecimalFormat("#.########")

/**
 * Keeps at most two fraction digits, so 1.23456 becomes "1.23".
 */
private val currencyFormatCropped = DecimalFormat("#.##")

/**
 * Same as currencyFormat but with at most five fraction digits.
 */
private val shortCurrencyFormat = DecimalFormat("#.#####")
/**
 * The zero before the point forces an integer digit, and the two zeros force exactly two decimals,
 * so 3 becomes "3.00".
 */
private val usdCurrencyFormat = DecimalFormat("0.00")

/**
 * Locale.US is fixed so the pattern's digits do not follow the device locale.
 */
val serverDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

/**
 * Java code calls this as serverDateFormatOf to get the shared formatter.
 */
@JvmName("serverDateFormatOf")
fun getServerDateFormat() = serverDateFormat

/**
 * Locale.US keeps the short month names fixed, so a date prints like "05 Mar, 2024" on every
 * device.
 */
private val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.US)

/**
 * Scales by the system screen density and rounds, so 8 at density 2.625 gives 21 pixels.
 */
fun Int.toDp() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Work is subscribed on the io pool and results arrive on the main thread, so subscribers may
 * touch views; the four overloads below do the same for the other stream types.
 */
fun <T> Observable<T>.addSchedulers(): Observable<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Single<T>.addSchedulers(): Single<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.addSchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun Completable.addSchedulers(): Completable =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Maybe<T>.addSchedulers(): Maybe<T> =
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Each byte becomes two lowercase hex digits, and a negative byte is printed unsigned, so bytes 10
 * and -1 give "0aff".
 */
fun ByteArray.toHexString() =
    joinToString("") { "%02x".format(it) }

@JvmName("setUpBackButtonOf")
fun setUpBackButton(toolbar: Toolbar, router: Router) = toolbar.setUpBackButton(router)

/**
 * Shows the standard back arrow; tapping it pops the router's top controller.
 */
fun Toolbar.setUpBackButton(router: Router) {
    setNavigationIcon(R.drawable.abc_ic_ab_back_material)
    setNavigationOnClickListener {
        router.popCurrentController()
    }
}

/**
 * A null link does nothing.
 */
fun startBrowser(link: String?) {
    link?.let {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .apply {
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        App.context.startActivity(i)
    }
}

/**
 * Hides the soft keyboard for this view's window; focus is cleared only when asked, so the field
 * keeps its cursor by default.
 */
fun View.dismissKeyboard(clearFocus: Boolean = false) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    if (clearFocus) {
        clearFocus()
    }
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun BigDecimal.formatAsCurrency(): String = currencyFormat.format(this)

@JvmName("formatAsCurrencyOf")
fun formatAsCurrency(value: BigDecimal) = value.formatAsCurrency()

fun BigDecimal.formatAsCurrencyCropped(): String = currencyFormatCropped.format(this)

/**
 * For 12.5 the text is "$ 12.50"; the first span dims "$ " and the second dims the last three
 * characters, the decimal separator and cents.
 */
fun BigDecimal.formatAsUsd(color: Int = Color.WHITE): Spannable {
    val formatUSd = usdCurrencyFormat.format(this)
    // The fixed two-decimal format guarantees at least three characters after "$ ", so the range
    // length-3 to length is always inside the text.
    return SpannableStringBuilder("$ ")
        .append(formatUSd)
        .apply {
            // Alpha 179 out of 255 keeps the given colour's RGB and makes it partly transparent.
            this.setSpan(
                ForegroundColorSpan(Color.argb(179, Color.red(color), Color.green(color), Color.blue(color))),
                0,
                2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            this.setSpan(
                ForegroundColorSpan(Color.argb(179, Color.red(color), Color.green(color), Color.blue(color))),
                this.length - 3,
                this.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
}

/**
 * USDT, compared ignoring case, gets two fixed decimals; other tickers use the eight-digit format.
 * For example, 1.5 with "BTC" gives "1.5 BTC", with the ticker dimmed.
 */
fun BigDecimal.formatAsCurrency(ticker: String, color: Int = Color.WHITE): Spannable {
    val amount = if (ticker.equals("USDT", true)) {
        usdCurrencyFormat.format(this)
    } else {
        this.formatAsCurrency()
    }

    return SpannableString("$amount $ticker")
        .apply {
            // The span starts at length minus the ticker length, so it covers exactly the ticker
            // at the end of the text.
            setSpan(
                ForegroundColorSpan(Color.argb(179, Color.red(color), Color.green(color), Color.blue(color))),
                length - ticker.length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
}

/**
 * The from index is inclusive and to is exclusive, and both must lie inside the title or setSpan
 * throws.
 */
fun colorizeTitle(title: String, color: Int = Color.WHITE, from: Int, to: Int): Spannable {
    return SpannableString(title)
        .apply {
            setSpan(
                ForegroundColorSpan(Color.argb(179, Color.red(color), Color.green(color), Color.blue(color))),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
}

/**
 * Builds the same text as the two-argument overload above but attaches no span.
 */
fun BigDecimal.formatAsCurrency(ticker: String, color: Int = Color.WHITE, withColorize: Boolean): Spannable {
    val amount = if (ticker.equals("USDT", true)) {
        usdCurrencyFormat.format(this)
    } else {
        this.formatAsCurrency()
    }

    return SpannableString("$amount $ticker")
}

fun BigDecimal.formatAsCurrencyShort(): String = shortCurrencyFormat.format(this)

@JvmName("formatAsCurrencyShortOf")
fun formatAsCurrencyShort(value: BigDecimal) = value.formatAsCurrencyShort()

/**
 * Resolves a colour resource id against the given context's theme.
 */
fun Int.toColor(context: Context): Int = ResourcesCompat.getColor(context.resources, this, context.theme)

/**
 * Resolves against App.context's theme instead of a screen's context.
 */
fun Int.toColor() = ResourcesCompat.getColor(App.context.resources, this, App.context.theme)

@JvmName("toColorOf")
fun toColor(resId: Int) = resId.toColor()

fun Int.asString() = if (App.context.resources != null) App.context.resources.getString(this) else App.context.resources.getString(this)

@JvmName("asStringOf")
fun asString(resId: Int) = resId.asString()

/**
 * Resolves through the given context, so that context's configuration picks the translation.
 */
fun Int.asString(context: Context) = context.getString(this)

/**
 * ORing the flag keeps any paint flags already set, such as strike-through.
 */
fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * The name must match a constant exactly, case included; an unknown name yields null instead of
 * throwing.
 */
inline fun <reified T: Enum<T>> enumValueOfOrNull(name: String): T? = try {
    enumValueOf<T>(name)
} catch (e: IllegalArgumentException) {
    null
}

/**
 * State 1 colours the range green and state 2 red; any other state leaves the string unchanged.
 * The same instance is returned for chaining.
 */
fun SpannableString.colorize(start: Int, end: Int, state: Int): SpannableString {
    when (state) {
        1 -> setSpan(ForegroundColorSpan(ContextCompat.getColor(App.context, R.color.green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        2 -> setSpan(ForegroundColorSpan(ContextCompat.getColor(App.context, R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * Passes through UILocker's Boolean result for this context.
 */
fun Context.lock() : Boolean {
    return UILocker.lock(this)
}

fun Context.unlock() = UILocker.unlock(this)

val isDebug: Boolean
    get() = BuildConfig.DEBUG

fun Any.log(message: String) {
}

/**
 * Any of the three callbacks may be left out. The watcher is returned so the caller can later
 * remove it with removeTextChangedListener.
 */
inline fun TextView.addTextChangedListener(
    crossinline beforeTextChanged: (text: CharSequence?, start: Int, count: Int, after: Int) -> Unit = { _, _, _, _ -> },
    crossinline onTextChanged: (text: CharSequence?, start: Int, before: Int, count: Int) -> Unit = { _, _, _, _ -> },
    crossinline afterTextChanged: (text: Editable?) -> Unit = {}
): TextWatcher {
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(text: Editable?) = afterTextChanged.invoke(text)

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(text, start, count, after)
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(text, start, before, count)
        }
    }

    addTextChangedListener(textWatcher)

    return textWatcher
}

/**
 * Routes clicks through SafeOnClickListener, replacing any click listener already on the view; the
 * second overload also hands interval to it.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeOnClickListener { onSafeClick(it) }
    setOnClickListener(safeClickListener)
}

fun View.setSafeOnClickListener(interval: Int, onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeOnClickListener(interval) { onSafeClick(it) }
    setOnClickListener(safeClickListener)
}

/**
 * Compares calendar fields one at a time from year down to minute, and the first field that is
 * smaller than now sets the label. An event at 10:50 seen at 12:05 the same day gives "2 H". When
 * no field is smaller, including for future dates, the label is "a moment ago".
 */
fun Date.getTimeAgo(): String {

    val cal = Calendar.getInstance()
    cal.time = this

    val eventYear = cal.get(Calendar.YEAR)
    val eventMonth = cal.get(Calendar.MONTH)
    val eventDay = cal.get(Calendar.DAY_OF_MONTH)
    val eventHour = cal.get(Calendar.HOUR_OF_DAY)
    val eventMinute = cal.get(Calendar.MINUTE)

    val now = Calendar.getInstance()
    val year = now.get(Calendar.YEAR)
    val month = now.get(Calendar.MONTH)
    val day = now.get(Calendar.DAY_OF_MONTH)
    val hour = now.get(Calendar.HOUR_OF_DAY)
    val minute = now.get(Calendar.MINUTE)

    return when {
        eventYear < year -> {
            val i = year - eventYear
            if (i == 1) {
                "$i Y" 
            } else {
                "$i Y"
            }
        }

        eventMonth < month -> {
            val i = month - eventMonth
            if (i == 1) {
                "$i MO"
            } else {
                "$i MO"
            }
        }
        eventDay < day -> {
            val i = day - eventDay
            if (i == 1) {
                "$i D" 
            } else {
                "$i D"
            }
        }

        eventHour < hour -> {
            val i = hour - eventHour
            if (i == 1) {
                "$i H" 
            } else {
                "$i H"
            }
        }

        eventMinute < minute -> {
            val i = minute - eventMinute
            if (i == 1) {
                "$i M"
            } else {
                "$i M"
            }
        }

        else -> "a moment ago"
    }
}

/**
 * Uses the shared "dd MMM, yyyy" formatter.
 */
fun Date.getDateTime() = dateFormat.format(this)

/**
 * Same field-by-field comparison as getTimeAgo, but with full words that switch to the plural when
 * the count is not 1, as in "1 day" and "3 days".
 */
fun Date.getTimeAgoFull(): String {

    val cal = Calendar.getInstance()
    cal.time = this

    val eventYear = cal.get(Calendar.YEAR)
    val eventMonth = cal.get(Calendar.MONTH)
    val eventDay = cal.get(Calendar.DAY_OF_MONTH)
    val eventHour = cal.get(Calendar.HOUR_OF_DAY)
    val eventMinute = cal.get(Calendar.MINUTE)

    val now = Calendar.getInstance()
    val year = now.get(Calendar.YEAR)
    val month = now.get(Calendar.MONTH)
    val day = now.get(Calendar.DAY_OF_MONTH)
    val hour = now.get(Calendar.HOUR_OF_DAY)
    val minute = now.get(Calendar.MINUTE)

    return when {
        eventYear < year -> {
            val i = year - eventYear
            if (i == 1) {
                "$i year"
            } else {
                "$i years"
            }
        }

        eventMonth < month -> {
            val i = month - eventMonth
            if (i == 1) {
                "$i month"
            } else {
                "$i months"
            }
        }
        eventDay < day -> {
            val i = day - eventDay
            if (i == 1) {
                "$i day"
            } else {
                "$i days"
            }
        }

        eventHour < hour -> {
            val i = hour - eventHour
            if (i == 1) {
                "$i hour"
            } else {
                "$i hours"
            }
        }

        eventMinute < minute -> {
            val i = minute - eventMinute
            if (i == 1) {
                "$i minute"
            } else {
                "$i minutes"
            }
        }

        else -> "a moment ago"
    }
}

/**
 * use closes the asset stream even if reading throws; a missing file raises IOException from open.
 */
@Throws(IOException::class)
fun AssetManager.readAssetsFile(fileName: String): String = open(fileName).bufferedReader().use { it.readText() }

fun OkHttpClient.Builder.addLoggingWhenDebug(): OkHttpClient.Builder {
    return this
}
