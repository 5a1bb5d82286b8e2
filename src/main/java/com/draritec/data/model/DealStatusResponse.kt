/*
 * Lists the states a deal can be in, each with a display label in `called`. For three constants,
 * SerializedName overrides the JSON string Gson matches instead of the constant name.
 */
package com.draritec.data.model

import com.google.gson.annotations.SerializedName

enum class DealStatusResponse(val called: String) {
  ACTIVE("Active"),
  COMPLETED("Completed"),
  WAITING("Waiting"),
  FROZEN("Frozen"),
  WORKING("Working"),
  @SerializedName("tp resetting")
  TP_RESETTING("TP Resetting"),
  ERROR("Error"),
  CANCELED("Canceled"),
  OFF("Off"),
  DELETED("Deleted"),
  @SerializedName("takeProfitProblems")
  TAKE_PROFIT_PROBLEMS("takeProfitProblems"),
  @SerializedName("frozenTakeProfitProblems")
  FROZEN_TAKE_PROFIT_PROBLEMS("frozenTakeProfitProblems"),
  UNKNOWN("Unknown"),
}
