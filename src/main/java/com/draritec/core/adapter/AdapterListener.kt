/*
 * Callbacks through which rows report click, long-click and selection of their model.
 */
package com.draritec.core.adapter

interface AdapterListener {
    fun longClick(viewModel: RecyclerViewModel): Boolean
    fun click(viewModel: RecyclerViewModel)
    fun selected(viewModel: RecyclerViewModel)
}
