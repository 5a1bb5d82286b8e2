/*
 * Pairs a Date with a TotalBalanceResponse snapshot, both nullable.
 */
package com.draritec.data.model

import java.util.Date

class BalanceDynamicsResponse(val date: Date?,
                              val balance: TotalBalanceResponse?)
