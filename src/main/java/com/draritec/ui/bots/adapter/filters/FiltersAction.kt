/*
 * Filter actions; FiltersViewModel parcels these by name, so renaming constants breaks restoring
 * saved items.
 */
package com.draritec.ui.bots.adapter.filters

enum class FiltersAction {
    ALL,
    DCA,
    GRID,
    FUTURES,
    SET_STATUS;
}
