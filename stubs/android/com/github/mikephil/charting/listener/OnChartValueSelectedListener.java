// Stand-in for MPAndroidChart's OnChartValueSelectedListener, written for this project with only the
// members the app calls. Java, not Kotlin, so that the app's overrides may declare the parameters
// nullable (MarketplaceBotDetailsController) or not (the dashboard charts).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
