/*
 * Lists the two trade directions a bot can be started with.
 */
package com.draritec.ui.marketplace.startBot

enum class STRATEGY {
    Long, Short
}
