/*
 * Lists the two market kinds a bot can be started on.
 */
package com.draritec.ui.marketplace.startBot

enum class MARKET {
    Futures, Spot
}
