/*
 * Drives the PIN unlock screen. Each keypad tap appends a digit to pin and calls paintDots, which
 * fills one dot per digit and then calls checkPin. Once four digits are in, checkPin compares
 * them, with a fixed suffix appended, against the pincode stored in Prefs. A match resets the
 * attempt counter, paints the dots green and makes MainController the router root. A miss clears
 * the entry and counts the attempt, then either flashes red dots for a second or calls logOut. The
 * confirmed "forgot" dialog also calls logOut, which wipes the PIN settings and stored credentials
 * and returns to onboarding.
 */
package com.draritec.ui.pincode.pincodeauth

import android.os.Handler
import android.view.View
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.toColor
import com.draritec.data.Storage
import com.draritec.data.util.Prefs
import com.draritec.ui.auth.onboarding.OnboardingController
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import kotlinx.android.synthetic.main.controller_auth_pincode.*
import org.jetbrains.anko.alert

class PincodeAuthController : BaseController(), PincodeAuthView {
    @InjectPresenter
    lateinit var presenter: PincodeAuthPresenter
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * controller. The red-dot reset and the move to the main screen run on that thread.
     */
    val handler = Handler()

    /**
     * Holds the digits entered so far, in tap order. paintDots reads its length, and checkPin
     * empties it after a failed four-digit try.
     */
    var pin = ""

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // This is the default prompt; redDots swaps it out for one second.
        access.text = "Access code"
        // This button only discards the entered digits. paintDots then sees length 0 and redraws
        // four empty rings.
        fingerprint.setOnClickListener {
            pin = ""
            paintDots()
        }
        // Every digit key appends its character and repaints; for example, taps on 1 then 2 give
        // pin "12" and two filled dots.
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
        forgot.setOnClickListener {
            // When activity is null, no dialog is built or shown. Only the positive button reaches
            // logOut; the negative one just closes the dialog.
            activity?.alert(
                R.string.you_will_be_logged_out,
                R.string.are_you_sure
            ) {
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
     * Clears the stored PIN, both setup flags and the attempt counter, then removes the API token
     * and secret key. setRoot replaces the whole back stack with onboarding, so the PIN screen
     * cannot be returned to.
     */
    private fun logOut() {
        Prefs().pincode = ""
        Prefs().isPincodeEnabled = false
        Prefs().isSetupPinpadShowed = false
        Prefs().pinAttempts = 0
        Storage.removeApiToken()
        Storage.removeSecretKey()
        router.setRoot(
            RouterTransaction.with(OnboardingController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Fills the first pin.length dots and leaves the rest as rings, then calls checkPin from every
     * branch. Lengths above four match no branch, so nothing is repainted or checked. Exceptions
     * from the view calls are printed, not thrown.
     */
    private fun paintDots() {
        try {
            when (pin.length) {
                0 -> {
                    pinDotOne.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotTwo.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotThree.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotFour.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    checkPin()
                }

                1 -> {
                    pinDotOne.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotTwo.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotThree.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotFour.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    checkPin()
                }

                2 -> {
                    pinDotOne.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotTwo.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotThree.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    pinDotFour.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    checkPin()
                }

                3 -> {
                    pinDotOne.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotTwo.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotThree.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotFour.setImageResource(
                        R.drawable.ic_pin_ring
                    )
                    checkPin()
                }

                4 -> {
                    pinDotOne.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotTwo.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotThree.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    pinDotFour.setImageResource(
                        R.drawable.ic_pin_oval
                    )
                    checkPin()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks all four dots as accepted just before the posted navigation on a match.
     */
    private fun greenDots() {
        pinDotOne.setImageResource(
            R.drawable.ic_pin_oval_green
        )
        pinDotTwo.setImageResource(
            R.drawable.ic_pin_oval_green
        )
        pinDotThree.setImageResource(
            R.drawable.ic_pin_oval_green
        )
        pinDotFour.setImageResource(
            R.drawable.ic_pin_oval_green
        )
    }

    /**
     * Shows the failure state for one second. The prompt and dots turn red now, and the posted
     * runnable later restores the white prompt and four empty rings.
     */
    private fun redDots() {
        access.text = "Access denied"
        access.setTextColor(R.color.red.toColor())

        pinDotOne.setImageResource(
            R.drawable.ic_pin_oval_red
        )
        pinDotTwo.setImageResource(
            R.drawable.ic_pin_oval_red
        )
        pinDotThree.setImageResource(
            R.drawable.ic_pin_oval_red
        )
        pinDotFour.setImageResource(
            R.drawable.ic_pin_oval_red
        )

        // checkPin has already cleared pin, so this delayed block resets only the visuals.
        handler.postDelayed({
            access.text = "Access code"
            access.setTextColor(R.color.white.toColor())

            pinDotOne.setImageResource(
                R.drawable.ic_pin_ring
            )
            pinDotTwo.setImageResource(
                R.drawable.ic_pin_ring
            )
            pinDotThree.setImageResource(
                R.drawable.ic_pin_ring
            )
            pinDotFour.setImageResource(
                R.drawable.ic_pin_ring
            )
        }, 1000)
    }

    /**
     * Acts only when exactly four digits are present, so calls from paintDots for lengths 0 to 3
     * do nothing.
     */
    private fun checkPin() {
        if (pin.length == 4) {
            // A match needs Prefs().pincode to equal the entered digits followed by this fixed
            // suffix; for example, entry "1234" is compared as "1234" plus the suffix.
            if (pin + "abcdefg12345" == Prefs().pincode) {
                //пин совпал
                Prefs().pinAttempts = 0
                greenDots()
                // Navigation is posted 10 ms later instead of running inline, so it runs after the
                // current click handling returns.
                handler.postDelayed({
                    router.setRoot(
                        RouterTransaction.with(MainController())
                            .pushChangeHandler(HorizontalChangeHandler())
                            .popChangeHandler(HorizontalChangeHandler())
                    )
                }, 10)
            } else {
                //пин не подошел
                pin = ""
                // The fifth wrong PIN in a row signs out, as "Forgot?" does
                Prefs().pinAttempts += 1
                // pinAttempts is read again after the increment, so a stored 4 becomes 5 and fails
                // the less-than-5 test.
                if (Prefs().pinAttempts < 5) redDots() else logOut()
            }
        }
    }


    /**
     * Its views (access, the four pin dots and the keypad) are reached through the synthetic
     * import.
     */
    override val layoutRes = R.layout.controller_auth_pincode

}
