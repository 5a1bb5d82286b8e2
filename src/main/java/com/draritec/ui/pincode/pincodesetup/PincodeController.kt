/*
 * Runs a two-pass, four-digit code entry. Digit keys append to pin, and paintDots shows its length
 * in four dot images and then calls checkPin. checkPin moves the first complete entry into
 * confirmPin and compares the second entry against it. A match saves the code, enables it, logs an
 * analytics event and moves on to the Telegram screen or the main screen depending on Prefs; a
 * mismatch resets both entries. All entry state lives in pin and confirmPin, so clearing both
 * restarts the flow.
 */
package com.draritec.ui.pincode.pincodesetup

import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.asString
import com.draritec.data.util.Analytic
import com.draritec.data.util.AnalyticsAction
import com.draritec.data.util.Prefs
import com.draritec.toColor
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.telegram.TelegramController
import kotlinx.android.synthetic.main.controller_pincode.*

class PincodeController : BaseController(), PincodeView {

    // Set through the binder in PincodeControllerPresentersBinder, which creates a new
    // PincodePresenter for it.
    @InjectPresenter
    lateinit var presenter: PincodePresenter

    // Holds the digits of the current pass; paintDots acts only on lengths 0 to 4, so a longer
    // value redraws nothing and skips checkPin.
    var pin = ""
    // Holds the first complete entry for comparison; while it is empty, the first pass is still
    // running.
    var confirmPin = ""

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Sets the key labels to white in code, one line per digit button.
        one.setTextColor(R.color.white.toColor())
        two.setTextColor(R.color.white.toColor())
        three.setTextColor(R.color.white.toColor())
        four.setTextColor(R.color.white.toColor())
        five.setTextColor(R.color.white.toColor())
        six.setTextColor(R.color.white.toColor())
        seven.setTextColor(R.color.white.toColor())
        eight.setTextColor(R.color.white.toColor())
        nine.setTextColor(R.color.white.toColor())
        zero.setTextColor(R.color.white.toColor())

        // Each digit key appends its own character and redraws, which also runs checkPin; after
        // taps 1, 2, 3, pin is "123" and three dots are filled.
        one.setOnClickListener {
            pin += "1"
            paintDots()
        }

        two.setOnClickListener {
            pin += "2"
            paintDots()
        }

        three.setOnClickListener {
            pin += "3"
            paintDots()
        }

        four.setOnClickListener {
            pin += "4"
            paintDots()
        }

        five.setOnClickListener {
            pin += "5"
            paintDots()
        }

        six.setOnClickListener {
            pin += "6"
            paintDots()
        }

        seven.setOnClickListener {
            pin += "7"
            paintDots()
        }

        eight.setOnClickListener {
            pin += "8"
            paintDots()
        }

        nine.setOnClickListener {
            pin += "9"
            paintDots()
        }

        zero.setOnClickListener {
            pin += "0"
            paintDots()
        }

        // Keeps the first four characters; if pin is shorter, substring throws, the catch swallows
        // it and pin stays unchanged before the redraw.
        forgot.setOnClickListener {
            try {
                pin = pin.substring(0, 4)
            }
            catch (e: Exception) {
                // Ignore
            }
            paintDots()
        }

        // Clears both passes, so paintDots sees length 0, checkPin finds nothing to do, and entry
        // restarts at the first pass with the initial title.
        backspace.setOnClickListener {
            pin = ""
            confirmPin = ""
            paintDots()
            title.text = R.string.pincode_title.asString()
        }

        // Skips setup by marking the pad as shown with the code disabled, then either replaces the
        // back stack with MainController or pushes TelegramController; this path leaves
        // isTelegramShowed unchanged.
        later.setOnClickListener {
            Prefs().isSetupPinpadShowed = true
            Prefs().isPincodeEnabled = false
            if (Prefs().isTelegramShowed) {
                router.setRoot(RouterTransaction.with(MainController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
            }
            else {
                router.pushController(RouterTransaction.with(TelegramController())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
            }
        }
    }

    // Fills one oval per typed digit and leaves rings for the rest, so length 2 gives oval, oval,
    // ring, ring; each branch ends in checkPin.
    private fun paintDots() {
        when (pin.length) {
            0 -> {
                pinDotOne.setImageResource(R.drawable.ic_pin_ring)
                pinDotTwo.setImageResource(R.drawable.ic_pin_ring)
                pinDotThree.setImageResource(R.drawable.ic_pin_ring)
                pinDotFour.setImageResource(R.drawable.ic_pin_ring)
                checkPin()
            }
            1 -> {
                pinDotOne.setImageResource(R.drawable.ic_pin_oval)
                pinDotTwo.setImageResource(R.drawable.ic_pin_ring)
                pinDotThree.setImageResource(R.drawable.ic_pin_ring)
                pinDotFour.setImageResource(R.drawable.ic_pin_ring)
                checkPin()
            }
            2 -> {
                pinDotOne.setImageResource(R.drawable.ic_pin_oval)
                pinDotTwo.setImageResource(R.drawable.ic_pin_oval)
                pinDotThree.setImageResource(R.drawable.ic_pin_ring)
                pinDotFour.setImageResource(R.drawable.ic_pin_ring)
                checkPin()
            }
            3 -> {
                pinDotOne.setImageResource(R.drawable.ic_pin_oval)
                pinDotTwo.setImageResource(R.drawable.ic_pin_oval)
                pinDotThree.setImageResource(R.drawable.ic_pin_oval)
                pinDotFour.setImageResource(R.drawable.ic_pin_ring)
                checkPin()
            }
            4 -> {
                pinDotOne.setImageResource(R.drawable.ic_pin_oval)
                pinDotTwo.setImageResource(R.drawable.ic_pin_oval)
                pinDotThree.setImageResource(R.drawable.ic_pin_oval)
                pinDotFour.setImageResource(R.drawable.ic_pin_oval)
                checkPin()
            }
        }
    }

    // Resets all four dots to rings without touching pin, for use when a pass ends.
    private fun clearDots() {
        pinDotOne.setImageResource(R.drawable.ic_pin_ring)
        pinDotTwo.setImageResource(R.drawable.ic_pin_ring)
        pinDotThree.setImageResource(R.drawable.ic_pin_ring)
        pinDotFour.setImageResource(R.drawable.ic_pin_ring)
    }

    // Runs two checks in order on every redraw.
    private fun checkPin() {

        // On a finished first pass, pin "1234" moves to confirmPin and pin empties, so the second
        // check sees lengths 0 and 4 and does not fire in the same call.
        if (pin.length == 4 && confirmPin.isEmpty()) {
            confirmPin = pin
            pin = ""
            title.text = "Confirm access code"
            clearDots()
        }

        // Compares only once the second pass reaches the first pass's length, which is four in
        // this flow.
        if (pin.length == confirmPin.length && confirmPin.isNotEmpty()) {
            if (pin == confirmPin) {
                // Stores the code with a fixed suffix appended.
                Prefs().pincode = pin + "abcdefg12345"
                Prefs().isPincodeEnabled = true
                // As with Later: Telegram's Later then leads to the main screen, not back here.
                Prefs().isSetupPinpadShowed = true

                Analytic.event(AnalyticsAction.PASSCODE_ENABLED_ONBOARDING_ANDROID)

                // setRoot drops this screen from the back stack, so back cannot return to setup.
                if (Prefs().isTelegramShowed) {
                    router.setRoot(RouterTransaction.with(MainController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler()))
                }
                else {

                    // Unlike the later button, this path records the Telegram screen as shown
                    // before pushing it.
                    Prefs().isTelegramShowed = true
                    router.pushController(RouterTransaction.with(TelegramController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler()))
                }
            }
            else {
                // On a mismatch, both passes are discarded, so the user restarts from the first
                // entry rather than only the confirmation.
                title.text = "Incorrect confirmation, try again"
                clearDots()
                pin = ""
                confirmPin = ""
            }
        }
    }

    // The synthetic imports bind the view names used above to this layout.
    override val layoutRes: Int
            = R.layout.controller_pincode
}
