/*
 * Holds two nullable minimum volumes: first order and extra order.
 */
package com.draritec.data.model

import java.math.BigDecimal

class MinValues(
    val minFirstOrderVolume: BigDecimal?,
    val minExtraOrderVolume: BigDecimal?)
