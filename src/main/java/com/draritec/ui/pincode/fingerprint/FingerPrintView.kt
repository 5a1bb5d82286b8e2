/*
 * Fingerprint screen contract, which adds nothing beyond the BaseView methods.
 */
package com.draritec.ui.pincode.fingerprint

import com.draritec.ui.base.BaseView

interface FingerPrintView : BaseView {

}
