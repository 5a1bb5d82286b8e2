/*
 * Enumerates the three bot types: DCA, GRID and FUTURES.
 */
package com.draritec.ui.starttrading.managerisks

/**
 * Тип бота
 */
enum class BotType {
    DCA, GRID, FUTURES
}
