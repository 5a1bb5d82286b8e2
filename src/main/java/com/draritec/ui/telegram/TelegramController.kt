/*
 * Shows the Telegram prompt screen and routes its two choices. The Telegram button asks
 * TelegramPresenter for a link. The presenter then calls openLink, which makes MainController the
 * router root and opens the link in an outside activity. The "later" link makes no request. It
 * sets the root to MainController or PincodeController, depending on a flag in Prefs. A one-shot
 * layout listener scales the background image once its measured size is known.
 */
package com.draritec.ui.telegram

import android.content.Intent
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import com.arellomobile.mvp.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.util.Prefs
import com.draritec.setSafeOnClickListener
import com.draritec.ui.base.BaseController
import com.draritec.ui.main.MainController
import com.draritec.ui.pincode.pincodesetup.PincodeController
import com.draritec.underline
import kotlinx.android.synthetic.main.controller_telegram.*

class TelegramController: BaseController(), TelegramView {

    // Set by the presenter binder's bind before the view uses it; because it is lateinit, reading
    // it before then throws.
    @InjectPresenter
    lateinit var presenter: TelegramPresenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        later.underline()

        later.setSafeOnClickListener {
            subscribeLater()
        }

        openTelegramButton.setSafeOnClickListener {
            subscribeTelegram()
        }

        // Once laid out, scale the background drawable by its larger measured side
        background.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var matrix: Matrix = background.imageMatrix
                var scale: Float = 0f
                // Example: a 1080x1920 view takes the height branch, and a drawable 960 high gives
                // a scale of 2.0 on both axes.
                if (background.measuredWidth > background.measuredHeight) {
                    scale = background.measuredWidth.toFloat() / background.drawable.intrinsicWidth.toFloat()
                } else {
                    scale = background.measuredHeight.toFloat() / background.drawable.intrinsicHeight.toFloat()
                }
                matrix.postScale(scale, scale)
                background.imageMatrix = matrix
                // Unregistering stops the scale from compounding, since each later layout pass
                // would multiply the image matrix again.
                background.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override val layoutRes = R.layout.controller_telegram

    override fun subscribeTelegram() {
        presenter.onTelegramBotClick()
    }

    // MainController becomes the only screen before the browser intent starts, so coming back from
    // the link lands there.
    override fun openLink(link: String) {
        router.setRoot(RouterTransaction.with(MainController()).pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }

    override fun subscribeLater() {
        if (Prefs().isSetupPinpadShowed) {
            router.setRoot(RouterTransaction.with(MainController()).pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        } else {
            router.setRoot(RouterTransaction.with(PincodeController()).pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }
}
