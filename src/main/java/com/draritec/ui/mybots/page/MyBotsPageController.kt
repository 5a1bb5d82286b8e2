/*
 * Shows one pager page of bots, either active or inactive, as a list, and opens the detail screen
 * for a bot when it is tapped. The data comes in through the constructor. In onViewCreated the
 * list is either given to the adapter, or an error text is shown when the list is empty.
 */
package com.draritec.ui.mybots.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.draritec.R
import com.draritec.data.model.BotResponse
import com.draritec.ui.base.BaseController
import com.draritec.ui.bot.BotDetailController
import com.draritec.ui.mybots.MyBotsPagerAdapter
import kotlinx.android.synthetic.main.controller_mybots_page.*

class MyBotsPageController(
    val data: List<BotResponse>,
    val title: MyBotsPagerAdapter.TITLES = MyBotsPagerAdapter.TITLES.ACTIVE
): BaseController() {

    // Builds a page with an empty ACTIVE list, so a controller made this way always takes the
    // empty branch in onViewCreated.
    constructor() : this(emptyList(), MyBotsPagerAdapter.TITLES.ACTIVE)

    override val layoutRes: Int get() {
        return R.layout.controller_mybots_page
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // The adapter hands back only an id, so the bot is looked up in data again. If no bot has
        // that id, the tap does nothing.
        val adapter = MyBotsPageAdapter { id ->
            val bot = data.find {
                it.id == id
            }
            if (bot != null) {
                // Pushes the detail screen on the parent controller's router rather than on this
                // page's own router. This fails with a null error if the page has no parent
                // controller.
                parentController!!.router.pushController(
                    RouterTransaction.with(BotDetailController(bot))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
        }

        // The adapter is attached only when there is data. For an empty list the error text is
        // built from title.stringValue.
        if(data.isNotEmpty()) {
            adapter.submitList(data)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(activity!!)
            showContent()
        }
        else
            showError("No ${title.stringValue} bots")
    }
}
