/*
 * Shows a searchable list of instrument strings and passes the filter text and row taps to
 * FilterSearchPresenter. The secondary constructor stores the strings in args under "instruments",
 * and providePresenter reads them back from there, so both must use that key and a
 * MutableList<String>. onViewCreated wires up the adapter, the text watcher and the buttons.
 * showFilters switches between the result list and the empty state for whatever list it receives.
 */
package com.draritec.ui.marketplace.filters.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.draritec.R
import com.draritec.core.adapter.AdapterListener
import com.draritec.core.adapter.RecyclerListAdapter
import com.draritec.core.adapter.RecyclerViewModel
import com.draritec.ui.base.BaseController
import kotlinx.android.synthetic.main.controller_filter_search.*

class FilterSearchController(args: Bundle? = null) : BaseController(args),
    FilterSearchView {

    @InjectPresenter
    lateinit var presenter: FilterSearchPresenter
    private lateinit var adapter: RecyclerListAdapter


    // Lets callers open the screen with a plain list; the list reaches the presenter only through
    // args.
    constructor(instruments: MutableList<String>) : this(
        bundleOf(
            "instruments" to instruments
        )
    )

    @ProvidePresenter
    fun providePresenter(): FilterSearchPresenter {
        // Needs args to hold a MutableList<String> under "instruments", as the secondary
        // constructor puts it; if the entry is missing, the cast throws.
        return FilterSearchPresenter(args.get("instruments") as MutableList<String>)
    }


    override val layoutRes: Int get() {
        return R.layout.controller_filter_search
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // adapter is created here, so showFilters must not run before onViewCreated or the
        // lateinit access throws.
        adapter = RecyclerListAdapter(FilterSearchFactory())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)

        adapter.listener = object : AdapterListener {
            override fun selected(viewModel: RecyclerViewModel) {

            }

            override fun click(viewModel: RecyclerViewModel) {
                // Only taps on FilterSearchViewModel rows reach the presenter; taps on other view
                // models are ignored.
                if (viewModel is FilterSearchViewModel) {
                    presenter.onFilterClick(viewModel)
                }
            }

            override fun longClick(viewModel: RecyclerViewModel): Boolean {
                return false
            }

        }

        orderVolumeInput_EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit, including clearing the field, sends the whole current text to
                // filterList; a null Editable is skipped.
                s?.also {
                    presenter.filterList(it.toString())
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Clearing is left to the presenter; this listener does not touch the input field itself.
        cancel_TextView.setOnClickListener {
            presenter.onClearClick()
        }

        close_ImageView.setOnClickListener {
            back()
        }

    }

    // An empty list shows the empty image and title and hides the results label and the list, and
    // a non-empty list does the reverse. In both cases the items are replaced and every row is
    // redrawn.
    override fun showFilters(list: List<FilterSearchViewModel>) {
        if (list.isEmpty()) {
            empty_search_ImageView.visibility = View.VISIBLE
            empty_title_TextView.visibility = View.VISIBLE
            search_results_TextView.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            empty_search_ImageView.visibility = View.GONE
            empty_title_TextView.visibility = View.GONE
            search_results_TextView.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    // Pops this controller off the router; close_ImageView calls it directly.
    override fun back() {
        router.popCurrentController()
    }

}
