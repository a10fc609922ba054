// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
// (it is published only on JitPack). Only the members the app calls; written from the app's calls.
// Draws the data sets as bars (side by side per x when grouped), the values on the bars,
// the x-axis labels above the bars and a legend line. No touch, zoom or animation.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {

    private static final float AXIS_TEXT_SIZE = 10f;

    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private Description description = new Description();
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = false;
    private boolean fitBars = false;
    private BarData data;
    private XAxis xAxis = new XAxis();
    private Legend legend = new Legend();

    private boolean grouped = false;
    private float groupFromX = 0f;
    private float groupSpace = 0f;
    private float barSpace = 0f;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * The stored fitBars value is never read by onDraw, unlike MPAndroidChart, where
     * setFitBars(true) widens the x range by half the bar width on each side. Here, when no axis
     * minimum or maximum is set and bars are not grouped, the range runs from -0.5 to maxEntryX +
     * 0.5 whatever this flag is.
     */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    // null until setData is called.
    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    // Entry x = i goes into group i; group i starts at fromX + i * groupWidth, where
    // groupWidth = dataSetCount * (barWidth + barSpace) + groupSpace.
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Only settings are stored, and onDraw reads each entry's unchanged x as its group index.
        // MPAndroidChart's groupBars instead groups entries by their index within each data set
        // and overwrites each entry's x with its position in the group.
        grouped = true;
        groupFromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float pad = 8f * d;

        int setCount = data != null ? data.getDataSetCount() : 0;
        int entryCount = 0;
        float maxEntryX = 0f;
        float maxY = 0f;
        for (int j = 0; j < setCount; j++) {
            for (BarEntry e : data.getDataSetByIndex(j).getValues()) {
                maxEntryX = Math.max(maxEntryX, e.getX());
                maxY = Math.max(maxY, e.getY());
                entryCount++;
            }
        }
        if (entryCount == 0) {
            drawNoData(canvas, d);
            return;
        }

        float barWidth = data.getBarWidth();
        float groupWidth = setCount * (barWidth + barSpace) + groupSpace;
        float minX = xAxis.getAxisMinimum();
        if (Float.isNaN(minX)) {
            minX = grouped ? groupFromX : -0.5f;
        }
        float maxX = xAxis.getAxisMaximum();
        if (Float.isNaN(maxX)) {
            maxX = grouped ? groupFromX + (maxEntryX + 1f) * groupWidth : maxEntryX + 0.5f;
        }
        if (maxX <= minX) {
            maxX = minX + 1f;
        }
        maxY = maxY > 0f ? maxY * 1.1f : 1f;

        float left = pad;
        float right = getWidth() - pad;
        float top = pad + AXIS_TEXT_SIZE * d + pad / 2f;
        float legendTop = getHeight() - pad - legend.getLineHeight(d);
        float bottom = legendTop - pad;
        if (bottom <= top || right <= left) {
            return;
        }
        float scaleX = (right - left) / (maxX - minX);
        float scaleY = (bottom - top) / maxY;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // x labels above the plot, and the grid lines
        int groups = (int) maxEntryX + 1;
        int step = (int) Math.ceil(groups / (float) Math.max(1, xAxis.getLabelCount()));
        step = Math.max(step, Math.max(1, (int) xAxis.getGranularity()));
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(AXIS_TEXT_SIZE * d);
        textPaint.setColor(xAxis.getTextColor());
        paint.setStrokeWidth(d);
        for (int g = 0; g < groups; g += step) {
            float center = grouped ? groupFromX + g * groupWidth + groupWidth / 2f : g;
            if (center < minX || center > maxX) {
                continue;
            }
            float x = left + (center - minX) * scaleX;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(x, top, x, bottom, paint);
            }
            String label = formatter != null ? formatter.getFormattedValue(g, xAxis) : formatValue(g);
            canvas.drawText(label != null ? label : "", x, top - pad / 2f, textPaint);
        }

        // bars and their values
        boolean drawValues = entryCount <= maxVisibleValueCount;
        textPaint.setTextSize(data.getValueTextSize() * d);
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (int j = 0; j < setCount; j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            labels.add(set.getLabel());
            colors.add(set.getColor());
            for (BarEntry e : set.getValues()) {
                float x0;
                if (grouped) {
                    x0 = groupFromX + e.getX() * groupWidth + groupSpace / 2f + j * (barWidth + barSpace) + barSpace / 2f;
                } else {
                    x0 = e.getX() - barWidth / 2f;
                }
                float l = left + (x0 - minX) * scaleX;
                float r = l + barWidth * scaleX;
                if (r < left || l > right) {
                    continue;
                }
                float barTop = bottom - Math.max(0f, e.getY()) * scaleY;
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, top, r, bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(l, barTop, r, bottom, paint);
                if (drawValues) {
                    float textHeight = textPaint.getTextSize();
                    boolean fitsInside = bottom - barTop >= textHeight + 4f * d;
                    if (drawValueAboveBar || !fitsInside) {
                        textPaint.setColor(drawValueAboveBar ? data.getValueTextColor() : Color.DKGRAY);
                        canvas.drawText(formatValue(e.getY()), (l + r) / 2f, barTop - 3f * d, textPaint);
                    } else {
                        textPaint.setColor(data.getValueTextColor());
                        canvas.drawText(formatValue(e.getY()), (l + r) / 2f, barTop + textHeight + 2f * d, textPaint);
                    }
                }
            }
        }

        // base line
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);

        legend.draw(canvas, left, legendTop, d, labels, colors);
    }

    private void drawNoData(Canvas canvas, float d) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * d);
        textPaint.setColor(Color.GRAY);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    private static String formatValue(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
