/*
 * Turns chart axis values into text by using each value, cast to int, as an index into the given
 * label list.
 */
package com.soltarex.android.CISK.SchoolApp;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class LabelFormatter implements IAxisValueFormatter {
    private final ArrayList<String> mLabels;
    public LabelFormatter(ArrayList<String> labels) {
        mLabels = labels;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 reads index 2; an index outside the list throws.
        return mLabels.get((int) value);
    }
}
