/*
 * A PIN-entry screen that, when the right four-digit code is entered, turns the stored PIN lock
 * off and opens the main screen. Each digit button appends to `pin` and calls paintDots, which
 * draws the dots for the current length and then calls checkPin. checkPin does nothing until four
 * digits are in. A match clears the PIN settings, shows green dots and sets MainController as
 * root. A miss clears `pin`, counts the attempt and either flashes red or calls logOut, which the
 * "forgot" dialog can also reach.
 */
package com.draritec.ui.pincode.pincodeoff

import android.os.Handler
import android.view.View

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.Storage
import com.draritec.data.util.Prefs
import com.draritec.toColor
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController

import kotlinx.android.synthetic.main.controller_auth_pincode.*
import org.jetbrains.anko.alert

class PincodeOffController : BaseController() {

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * controller. It runs the one-second red reset and the short delay before navigating after a
     * match.
     */
    val handler = Handler()
    /**
     * Holds the digits entered so far as text. It is emptied by the fingerprint button and after
     * every wrong four-digit entry.
     */
    var pin = ""

    override val layoutRes get() = R.layout.controller_auth_pincode

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // redDots changes this label and its delayed reset restores the same text, so the two
        // strings must stay in step.
        access.text = "Access code"

        // Clears the digits entered so far
        fingerprint.setOnClickListener {
            pin = ""
            paintDots()
        }

        // Every digit button follows this pattern. Because paintDots also runs the check, the
        // fourth press submits the code without any confirm button.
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

        // Only the positive button signs out; the negative one just dismisses the dialog.
        forgot.setOnClickListener {
            activity?.alert(R.string.you_will_be_logged_out, R.string.are_you_sure) {
                positiveButton(android.R.string.yes) {
                    logOut()
                }
                negativeButton(android.R.string.no) {
                    it.dismiss()
                }
            }?.show()
        }
    }

    /**
     * Clears every PIN preference, including the attempt count and the setup flag, and removes the
     * API token and secret key. setRoot replaces the whole back stack, so Back cannot return to
     * this screen.
     */
    private fun logOut() {
        Prefs().pincode = ""
        Prefs().isPincodeEnabled = false
        Prefs().isSetupPinpadShowed = false
        Prefs().pinAttempts = 0
        Storage.removeApiToken()
        Storage.removeSecretKey()
        router.setRoot(
                RouterTransaction
                        .with(OnboardingController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Dot k is filled when at least k digits are in; for example, length 2 gives two ovals
     * followed by two rings. Lengths above four match no branch, so nothing is drawn or checked
     * for them.
     */
    private fun paintDots() {
        when(pin.length) {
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

    private fun greenDots() {
        pinDotOne.setImageResource(R.drawable.ic_pin_oval_green)
        pinDotTwo.setImageResource(R.drawable.ic_pin_oval_green)
        pinDotThree.setImageResource(R.drawable.ic_pin_oval_green)
        pinDotFour.setImageResource(R.drawable.ic_pin_oval_green)
    }

    /**
     * checkPin has already emptied `pin` before this runs, so after 1000 ms the reset shows empty
     * rings with the white "Access code" label, matching the cleared entry.
     */
    private fun redDots() {
        access.text = "Access denied"
        access.setTextColor(toColor(R.color.red))
        pinDotOne.setImageResource(R.drawable.ic_pin_oval_red)
        pinDotTwo.setImageResource(R.drawable.ic_pin_oval_red)
        pinDotThree.setImageResource(R.drawable.ic_pin_oval_red)
        pinDotFour.setImageResource(R.drawable.ic_pin_oval_red)
        handler.postDelayed({
            access.text = "Access code"
            access.setTextColor(toColor(R.color.white))
            pinDotOne.setImageResource(R.drawable.ic_pin_ring)
            pinDotTwo.setImageResource(R.drawable.ic_pin_ring)
            pinDotThree.setImageResource(R.drawable.ic_pin_ring)
            pinDotFour.setImageResource(R.drawable.ic_pin_ring)
        }, 1000)
    }

    private fun checkPin() {
        if (pin.length == 4) {
            // The stored pincode is the entered pin followed by a fixed suffix
            if (pin + "abcdefg12345" == Prefs().pincode) {
                greenDots()
                // The lock is disabled and the stored pincode cleared before navigating. The 10 ms
                // post lets the green dots be set before the root is replaced.
                Prefs().pinAttempts = 0
                Prefs().isPincodeEnabled = false
                Prefs().pincode = ""
                handler.postDelayed({
                    router.setRoot(
                            RouterTransaction.with(MainController())
                                    .pushChangeHandler(HorizontalChangeHandler())
                                    .popChangeHandler(HorizontalChangeHandler())
                    )
                }, 10)
            } else {
                pin = ""
                // The fifth wrong PIN in a row signs out, as "Forgot?" does
                Prefs().pinAttempts += 1
                // pinAttempts lives in Prefs, so misses add up across visits to this screen until
                // a match sets it to 0 or logOut resets it.
                if (Prefs().pinAttempts < 5) redDots() else logOut()
            }
        }
    }
}
