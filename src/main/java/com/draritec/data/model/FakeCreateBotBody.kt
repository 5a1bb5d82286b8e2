package com.draritec.data.model

import java.math.BigDecimal

/**
 * Fake class for create bot request.
 *
 * @param volumeFirstOrder - not relevant values are marked as "-1"
 * @param volumeInsuranceOrder - not relevant values are marked as "-1"
 */
class FakeCreateBotBody(
    val typeFirstOrder: String = "fixed",
    val volumeFirstOrder: BigDecimal = BigDecimal("-1"),
    val typeInsuranceOrder: String = "fixed",
    val volumeInsuranceOrder: BigDecimal = BigDecimal("-1"),
    val strategy: String
)
