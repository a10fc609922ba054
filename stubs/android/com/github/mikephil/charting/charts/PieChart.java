// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
// (it is published only on JitPack). Only the members the app calls; written from the app's calls.
// Draws the slices (with the hole), each slice's value (in percent when setUsePercentValues(true)),
// the slice labels when setDrawSliceText(true), and a legend line. No touch, rotation or animation.
package com.github.mikephil.charting.charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends View {

    private boolean usePercentValues = false;
    private Description description = new Description();
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawSliceText = true;
    private Highlight[] highlighted;
    private PieData data;
    private Legend legend = new Legend();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    // percent of the pie's radius
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    // degrees, clockwise from 3 o'clock
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    // percent of the pie's radius
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    // No animation: the chart is drawn at once.
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        // The highlights are stored but onDraw never reads them, so highlighted slices look like
        // all others, unlike MPAndroidChart, which draws a highlighted slice pushed out beyond the
        // pie's radius.
        highlighted = highs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float pad = 8f * d;

        PieDataSet set = data != null ? data.getDataSet() : null;
        float total = 0f;
        if (set != null) {
            for (PieEntry e : set.getValues()) {
                total += Math.max(0f, e.getValue());
            }
        }
        if (total <= 0f) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12f * d);
            textPaint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        float legendTop = getHeight() - pad - legend.getLineHeight(d);
        float radius = Math.min(getWidth() - 2f * pad, legendTop - 2f * pad) / 2f;
        if (radius <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = pad + (legendTop - 2f * pad) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        List<PieEntry> entries = set.getValues();
        List<Integer> colors = set.getColors();
        List<String> labels = new ArrayList<String>();
        List<Integer> legendColors = new ArrayList<Integer>();

        // slices
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            int color = colors.get(i % colors.size());
            labels.add(e.getLabel());
            legendColors.add(color);
            float sweep = Math.max(0f, e.getValue()) / total * 360f;
            paint.setColor(color);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }

        // gaps between slices
        if (set.getSliceSpace() > 0f && entries.size() > 1) {
            paint.setColor(holeColor);
            paint.setStrokeWidth(set.getSliceSpace() * d);
            angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                double rad = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(rad) * radius, cy + (float) Math.sin(rad) * radius, paint);
                angle += Math.max(0f, entries.get(i).getValue()) / total * 360f;
            }
        }

        // hole
        float innerRadius = 0f;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            innerRadius = radius * holeRadius / 100f;
            canvas.drawCircle(cx, cy, innerRadius, paint);
        }

        // values (and labels) in the middle of each slice
        PercentFormatter formatter = data.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(data.getValueTextSize() * d);
        textPaint.setColor(data.getValueTextColor());
        float textRadius = drawHole ? (radius + innerRadius) / 2f : radius * 0.6f;
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.max(0f, e.getValue()) / total * 360f;
            if (sweep > 0f) {
                double rad = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(rad) * textRadius;
                float y = cy + (float) Math.sin(rad) * textRadius;
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
                canvas.drawText(text, x, y, textPaint);
                if (drawSliceText && e.getLabel() != null) {
                    canvas.drawText(e.getLabel(), x, y + textPaint.getTextSize() + 2f * d, textPaint);
                }
            }
            angle += sweep;
        }

        legend.draw(canvas, pad, legendTop, d, labels, legendColors);
    }
}
