// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
// (it is published only on JitPack). Only the members the app calls; written from the app's calls.
// Besides being the list element type of BarData, it gives the charts what they draw.
package com.github.mikephil.charting.interfaces.datasets;

import java.util.List;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    List<BarEntry> getValues();

    int getColor();

    String getLabel();
}
