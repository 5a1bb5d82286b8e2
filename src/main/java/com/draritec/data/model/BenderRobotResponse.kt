/*
 * Result of a robot request: bot id, status, success flag, errors and message, all nullable.
 */
package com.draritec.data.model

import android.os.Parcelable
import com.draritec.data.model.benderrobotmodel.RobotErrors
import kotlinx.parcelize.Parcelize

@Parcelize
class BenderRobotResponse(
    val bot_id: Int?,
    val status: String?,
    val success: Boolean?,
    val errors: RobotErrors?,
    val message: String?,
) : Parcelable
