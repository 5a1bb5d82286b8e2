/*
 * Groups optional DCA, grid and futures robot settings; only futures can be reassigned.
 */
package com.draritec.data.model.benderrobotmodel

data class BenderRobotModel (
  val dca: DcaRobotModel? = null,
  val grid: GridRobotModel? = null,
 var futures: FuturesRobotModel? = null
  )
