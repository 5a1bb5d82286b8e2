/*
 * Contract for the pair-selection view: the calls inherited through BaseView, plus sortPairs and
 * showMainScreen.
 */
package com.draritec.ui.starttrading.selecttraidingpairnew

import com.draritec.data.model.pairmodel.Coin
import com.draritec.data.model.pairmodel.PairResponse
import com.draritec.ui.base.BaseView

interface SelectTradingPairView : BaseView {
    fun sortPairs(pairs: MutableList<PairResponse>, isBase : Boolean, baseTicker : Coin?, quoteTicker: Coin?)
    fun showMainScreen()
}
