/*
 * Shows up to four message strings from a TradingViewWebHookMessages object, each in its own row
 * with a copy icon and a collapsible text, plus a link description and a close button.
 * onViewCreated reads the messages, pair and instrument from the controller bundle and reveals
 * only the rows whose message is non-null. When an instrument is present it passes it to the
 * presenter's getTradingViewLink, and the view callback setTradingViewLink rewrites the
 * description with a new link. setTextShowMore and setTextShowLess switch a row between a
 * 75-character preview and its full text. The four FullyShown flags record each row's state, and
 * every click handler sets its flag before calling the other method, because both methods write
 * text only when the flag matches.
 */
package com.draritec.ui.tradingViewMessages

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.arellomobile.mvp.presenter.InjectPresenter
import com.draritec.R
import com.draritec.colorizeTitle
import com.draritec.data.model.benderrobotmodel.BenderPair
import com.draritec.data.model.bot.Instrument
import com.draritec.data.model.bot.TradingViewWebHookMessages
import com.draritec.ui.base.BaseController

class TradingViewMessagesController : BaseController, TradingViewMessagesView {

    /**
     * Assigned by the MVP library's binder for this class. As a lateinit property, reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: TradingViewMessagesPresenter

    /**
     * Default link that setTradingViewLink overwrites together with tradingViewString.
     */
    var tradingViewLinkS: String = "https://www.tradingview.com/chart"
    /**
     * Built once from tradingViewLinkS when the controller is constructed, so changing
     * tradingViewLinkS alone leaves this string as it was; setTradingViewLink rebuilds both.
     */
    var tradingViewString: String = "<a href=\"${tradingViewLinkS}\">tradingview.com</a>"

    /**
     * Each flag is true while its row shows the full text with the hide label and false while it
     * shows the preview. All start false, so the first setTextShowMore call for each row writes
     * its preview.
     */
    var startFullyShown = false
    var stopAndKeepFullyShown = false
    var stopAndSellFullyShown = false
    var lastCycleFullyShown = false

    /**
     * Packs the three values into a Bundle under the keys onViewCreated reads. bundleOf throws
     * IllegalArgumentException for value types a Bundle cannot hold, so these models must be types
     * it accepts, such as Parcelable or Serializable.
     */
    constructor(
        tradingViewWebHookMessages: TradingViewWebHookMessages,
        pair: BenderPair,
        instrument: Instrument
    ) : this(
        bundleOf(
            "tradingViewWebHookMessages" to tradingViewWebHookMessages,
            "pair" to pair,
            "instrument" to instrument
        )
    )

    /**
     * Any bundle given here must hold the messages under "tradingViewWebHookMessages", because
     * onViewCreated casts that value without a null check; pair and instrument may be absent.
     */
    constructor(args: Bundle) : super(args)

    override val layoutRes: Int = R.layout.controller_tradingview_messages


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val messages = args.get("tradingViewWebHookMessages") as TradingViewWebHookMessages
        val pair = args.get("pair") as BenderPair?
        val instrument = args.get("instrument") as Instrument?

        instrument?.let {
            // Only a present instrument leads to the presenter request; without one the
            // description keeps the default link.
            presenter.getTradingViewLink(it)
        }

        // Html.fromHtml turns the two anchor tags into URL spans, which respond to taps only once
        // the movement method set at the end of this method is in place.
        val url = "Set up your signal on ${tradingViewString} " +
                " and paste this codes in ‘Message’ field to connect it with SignalDesk bot. <a href=\"https://signaldesk.example/en/custom-trading-view-indicators\">Read more</a>"
        containerView!!.findViewById<TextView>(R.id.webhookUrlDescription_TextView).text = Html.fromHtml(url)


        // Each of the four blocks below runs only when its message is non-null, so a row whose
        // message is null stays as the layout leaves it.
        messages.start?.let { startMsg ->
            containerView!!.findViewById<TextView>(R.id.bot_start_message_TextView).visibility =
                VISIBLE
            containerView!!.findViewById<TextView>(R.id.bot_start_message_TextView).text =
                colorizeTitle(resources!!.getString(R.string.tradingview_bot_start_message),
                    resources!!.getColor(R.color.green),
                    3,
                    9
                )

            containerView!!.findViewById<ConstraintLayout>(R.id.bot_start_container).visibility =
                VISIBLE

            // setTextShowMore replaces this plain text with the preview at once. If
            // startFullyShown is already true, it writes nothing, and this full text without a
            // hide label stays.
            containerView!!.findViewById<TextView>(R.id.bot_start_message_value_TextView).text =
                startMsg

            // shortText and originalText are both the whole message; setTextShowMore cuts the
            // preview to 75 characters itself.
            containerView!!.findViewById<TextView>(R.id.bot_start_message_value_TextView)
                .setTextShowMore(startMsg, Type.START, startMsg)
            containerView!!.findViewById<ImageView>(R.id.bot_start_message_ImageView)
                .setOnClickListener {
                    // The lambda captures the whole message, so the full text is copied whether
                    // the row shows the preview or the full text.
                    copyToClipboard(startMsg)
                }
        }


        // Every stop-type branch calls setupStopHeader. Repeated calls write the same visibility
        // and text, so the shared header appears once if any of stopAndClose, stop or lastCycle is
        // non-null.
        messages.stopAndClose?.let { sellTheCoinsMsg ->
            setupStopHeader()

            containerView!!.findViewById<ConstraintLayout>(R.id.stop_and_sell_container).visibility =
                VISIBLE

            containerView!!.findViewById<TextView>(R.id.stop_and_sell_title_TextView).visibility =
                VISIBLE

            containerView!!.findViewById<TextView>(R.id.stop_and_sell_coins_value_TextView).visibility =
                VISIBLE

            containerView!!.findViewById<TextView>(R.id.stop_and_sell_coins_value_TextView).text =
                sellTheCoinsMsg

            containerView!!.findViewById<TextView>(R.id.stop_and_sell_coins_value_TextView)
                .setTextShowMore(sellTheCoinsMsg, Type.STOP_AND_SELL, sellTheCoinsMsg)

            containerView!!.findViewById<ImageView>(R.id.stop_and_sell_coins_value_ImageView)
                .setOnClickListener {
                    copyToClipboard(sellTheCoinsMsg)
                }
        }

        // The stop message fills the keep-coins row, while stopAndClose fills the sell row.
        messages.stop?.let { stopAndKeepMsg ->
            setupStopHeader()

            containerView!!.findViewById<TextView>(R.id.stop_and_keep_title_TextView).visibility =
                VISIBLE

            containerView!!.findViewById<ConstraintLayout>(R.id.stop_and_keep_container).visibility =
                VISIBLE

            containerView!!.findViewById<TextView>(R.id.stop_and_keep_coins_value_TextView).text =
                stopAndKeepMsg

            containerView!!.findViewById<TextView>(R.id.stop_and_keep_coins_value_TextView)
                .setTextShowMore(stopAndKeepMsg, Type.STOP_AND_KEEP, stopAndKeepMsg)

            containerView!!.findViewById<ImageView>(R.id.stop_and_keep_coins_value_ImageView)
                .setOnClickListener {
                    copyToClipboard(stopAndKeepMsg)
                }
        }

        // lastCycle also reveals the shared stop header, even when stop and stopAndClose are both
        // null.
        messages.lastCycle?.let { lastCycleMsg ->
            setupStopHeader()

            containerView!!.findViewById<TextView>(R.id.last_cycle_title_TextView).visibility =
                VISIBLE

            containerView!!.findViewById<ConstraintLayout>(R.id.last_cycle_container).visibility =
                VISIBLE

            containerView!!.findViewById<TextView>(R.id.last_cycle_value_TextView).text =
                lastCycleMsg

            containerView!!.findViewById<TextView>(R.id.last_cycle_value_TextView)
                .setTextShowMore(lastCycleMsg, Type.LAST_CYCLE, lastCycleMsg)

            containerView!!.findViewById<ImageView>(R.id.last_cycle_value_ImageView)
                .setOnClickListener {
                    copyToClipboard(lastCycleMsg)
                }
        }

        containerView!!.findViewById<ImageView>(R.id.webhookUrlCopy_ImageView).setOnClickListener {
            // The text is read when the icon is tapped, so whatever the TextView holds at that
            // moment is copied.
            val copyStr = containerView!!.findViewById<TextView>(R.id.webhookUrlCopy_TextView).text.toString()
            copyToClipboard(copyStr)
        }

        containerView!!.findViewById<Button>(R.id.action_button).setOnClickListener {
            // Removes the current controller from the router.
            router.popCurrentController()
        }

        // Lets taps on the description's anchors reach their URL spans. setTradingViewLink later
        // replaces only the text, so this setting stays in effect.
        containerView!!.findViewById<TextView>(R.id.webhookUrlDescription_TextView).movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }


    /**
     * Rebuilds both link fields and the description from link; the anchor text stays the same and
     * only its target changes. containerView is dereferenced with !!, so this must run while the
     * view exists.
     */
    override fun setTradingViewLink(link: String) {
        tradingViewLinkS = link
        tradingViewString = "<a href=\"${link}\">tradingview.com</a>"

        val url = "Set up your signal on ${tradingViewString} " +
                " and paste this codes in ‘Message’ field to connect it with SignalDesk bot. <a href=\"https://signaldesk.example/en/custom-trading-view-indicators\">Read more</a>"
        containerView!!.findViewById<TextView>(R.id.webhookUrlDescription_TextView).text = Html.fromHtml(url)
    }

    /**
     * Reveals the shared stop title, colored through colorizeTitle, and its description. It writes
     * the same values on every call, so calling it more than once is harmless.
     */
    fun setupStopHeader() {
        containerView!!.findViewById<TextView>(R.id.bot_stop_message_TextView).visibility = VISIBLE
        containerView!!.findViewById<TextView>(R.id.bot_stop_message_TextView).text =
            colorizeTitle(resources!!.getString(R.string.tradingview_bot_stop_messages),
                resources!!.getColor(R.color.red_tv),
                3,
                8
            )

        containerView!!.findViewById<TextView>(R.id.bot_stop_message_desc_TextView).visibility =
            VISIBLE
    }

    // Shows the first 75 characters followed by a clickable "see all" link
    fun TextView.setTextShowMore(
        shortText: String,
        type: Type,
        originalText: String,
    ){
        // The label's own length decides where the clickable span starts, so a label of any length
        // in any language works.
        val moreLessString = resources.getString(R.string.see_all)
        // A shortText under 75 characters is kept whole. Example:
        // 75 chars + space + a 7-char label gives 83 chars, and the span covers positions 76 to
        // 83.
        var str = shortText.take(75)
        str += " $moreLessString"
        this.let {
            val ss = SpannableString(str)
            val clickableSpan = object : ClickableSpan() {
                // The handler finds the row's TextView by id for its type rather than using the
                // receiver. It sets that row's flag to true first, because setTextShowLess writes
                // text only when the flag is true.
                override fun onClick(view: View) {
                    when(type) {
                        Type.START -> {
                            startFullyShown = true
                            containerView!!.findViewById<TextView>(R.id.bot_start_message_value_TextView)
                                .setTextShowLess(originalText, Type.START)
                        }
                        Type.STOP_AND_SELL -> {
                            stopAndSellFullyShown = true
                            containerView!!.findViewById<TextView>(R.id.stop_and_sell_coins_value_TextView)
                                .setTextShowLess(originalText, Type.STOP_AND_SELL)
                        }
                        Type.STOP_AND_KEEP -> {
                            stopAndKeepFullyShown = true
                            containerView!!.findViewById<TextView>(R.id.stop_and_keep_coins_value_TextView)
                                .setTextShowLess(originalText, Type.STOP_AND_KEEP)
                        }
                        Type.LAST_CYCLE -> {
                            lastCycleFullyShown = true
                            containerView!!.findViewById<TextView>(R.id.last_cycle_value_TextView)
                                .setTextShowLess(originalText, Type.LAST_CYCLE)
                        }
                    }
                }
            }
            // The span starts label-length characters before the end, so it covers the label only
            // and not the space before it.
            ss.setSpan(
                clickableSpan,
                ss.length - moreLessString.length,
                ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The write is skipped when the row is already fully shown, leaving whatever text the
            // row had, such as the full message onViewCreated set just before.
            when(type) {
                Type.START -> {
                    if(!startFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.STOP_AND_SELL -> {
                    if(!stopAndSellFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.STOP_AND_KEEP -> {
                    if(!stopAndKeepFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.LAST_CYCLE -> {
                    if(!lastCycleFullyShown) {
                        this.setText(ss)
                    }
                }
            }
            // Without LinkMovementMethod the ClickableSpan receives no taps.
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Shows the whole message followed by a clickable hide label and writes it only when the row's
     * flag is true. Example: a 100-character message plus a space and a 4-character label gives
     * 105 characters, and the span covers positions 101 to 105.
     */
    fun TextView.setTextShowLess(
        longText: String,
        type: Type,
    ) {
        val moreLessString = resources.getString(R.string.hide)
        var str = longText
        str += " $moreLessString"
        this.let {
            val ss = SpannableString(str)
            val clickableSpan = object : ClickableSpan() {
                // Clears the flag before calling setTextShowMore, whose guard writes only when the
                // flag is false. The full longText is passed as originalText so the next expand
                // restores the whole message; take(75) supplies the preview.
                override fun onClick(view: View) {
                    when(type) {
                        Type.START -> {
                            startFullyShown = false
                            containerView!!.findViewById<TextView>(R.id.bot_start_message_value_TextView)
                                .setTextShowMore(longText.take(75), Type.START, longText)
                        }
                        Type.STOP_AND_SELL -> {
                            stopAndSellFullyShown = false
                            containerView!!.findViewById<TextView>(R.id.stop_and_sell_coins_value_TextView)
                                .setTextShowMore(longText.take(75), Type.STOP_AND_SELL, longText)
                        }
                        Type.STOP_AND_KEEP -> {
                            stopAndKeepFullyShown = false
                            containerView!!.findViewById<TextView>(R.id.stop_and_keep_coins_value_TextView)
                                .setTextShowMore(longText.take(75), Type.STOP_AND_KEEP, longText)
                        }
                        Type.LAST_CYCLE -> {
                            lastCycleFullyShown = false
                            containerView!!.findViewById<TextView>(R.id.last_cycle_value_TextView)
                                .setTextShowMore(longText.take(75), Type.LAST_CYCLE, longText)
                        }
                    }
                }
            }
            ss.setSpan(
                clickableSpan,
                ss.length - moreLessString.length,
                ss.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Same guard as in setTextShowMore with the opposite flag value, so a collapsed row is
            // never overwritten with the full text.
            when(type) {
                Type.START -> {
                    if(startFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.STOP_AND_SELL -> {
                    if(stopAndSellFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.STOP_AND_KEEP -> {
                    if(stopAndKeepFullyShown) {
                        this.setText(ss)
                    }
                }
                Type.LAST_CYCLE -> {
                    if(lastCycleFullyShown) {
                        this.setText(ss)
                    }
                }
            }
            this.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Copies text as a plain-text clip with a null label. When activity is null, or the service is
     * not a ClipboardManager, the safe cast yields null and nothing is copied, but the toast is
     * still shown.
     */
    private fun copyToClipboard(text: String) {
        val clipboard =
            activity?.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboard?.setPrimaryClip(clipData)
        Toast.makeText(
            applicationContext,
            activity?.getString(R.string.copied_to_clipboard),
            Toast.LENGTH_SHORT
        )
            .show()
    }
}
