/*
 * View contract for the PIN screen; declares no members itself.
 */
package com.draritec.ui.pincode.pincodeauth

import com.draritec.ui.base.BaseView

interface PincodeAuthView : BaseView {

}
