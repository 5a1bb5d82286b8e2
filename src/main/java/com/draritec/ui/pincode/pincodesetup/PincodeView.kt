/*
 * Contract between the presenter and the controller, with no methods beyond BaseView.
 */
package com.draritec.ui.pincode.pincodesetup

import com.draritec.ui.base.BaseView

interface PincodeView : BaseView
