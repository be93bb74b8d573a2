/*
 * Draws a scrollable line chart: a grid, numeric axis labels, one polyline per series, markers on
 * highlighted series and a wrapping legend below the plot. Callers set the data limits with
 * setXLimits and setYLimits and the visible window with setViewRange and setYRange. onSizeChanged
 * must run to size plotRect, which every coordinate mapping and the touch test use. Drags are
 * applied by ChartGestureListener, which edits the window fields directly. Flings go through
 * startFling, which maps the window into scroller pixels, and computeScroll, which maps the
 * scroller back into the window each frame.
 */
package com.solvelin.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.solvelin.superbaby.R;

import java.util.ArrayList;

public class ChartView extends View {
    /**
     * Plot area in view pixels; replaced on each size change and read by both coordinate mappings
     * and the touch test.
     */
    Rect plotRect = new Rect();
    private AxisTicks xTicks = new AxisTicks();
    private AxisTicks yTicks = new AxisTicks();
    private float xScale;
    private float yScale;
    /**
     * Screen positions of the current ticks and grid segment arrays with four floats per line; all
     * only grow, so their length can exceed the tick count.
     */
    private float[] xTickPositions = new float[0];
    private float[] yTickPositions = new float[0];
    private float[] xGridLines = new float[0];
    private float[] yGridLines = new float[0];
    /**
     * Scratch space for formatLabel, which fills digits from the end, so labels longer than 100
     * digits are cut.
     */
    private char[] labelBuffer = new char[100];
    private String xAxisUnit;
    private String yAxisUnit;
    OverScroller scroller;
    /**
     * Total scroll extent in scroller pixels, recomputed before each fling and each scroll step.
     */
    private Point scrollRange = new Point();
    /**
     * Segment buffer for drawSeries holding four floats per point; it grows but never shrinks.
     */
    private float[] lineBuffer = new float[0];
    private Rect[] legendRects = new Rect[0];
    private final GestureDetector.SimpleOnGestureListener gestureListener = new ChartGestureListener(this);
    float minXLimit;        // 可滚动范围的最小x坐标
    float maxXLimit;        // 可滚动范围的最大x坐标
    float minYLimit;
    float maxYLimit;
    float viewMaxX;       // 可视窗口终止x坐标
    float viewMinX; // 可视窗口起始x坐标
    /**
     * Visible y window, moved by drags and flings and clamped against minYLimit and maxYLimit.
     */
    float minY;
    float maxY;
    
    private int pointRadius;
    private int selectedLineWidth;
    private int seriesTextHeight;
    private int legendOffset;
    private Paint pointFillPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint borderPaint;
    private Paint seriesTextPaint;
    private Paint legendFillPaint;
    private Paint axisTextPaint;
    private int axisTextHeight;
    private float xStep;
    private float yStep;
    private int titleTextWidth;
    private GestureDetectorCompat gestureDetector;
    private float axisTextSize;
    private float seriesTextSize;
    private int padding;
    private int borderWidth;
    private int gridWidth;
    private int lineWidth;
    private int precision;
    private String titleText;
    private ArrayList<ChartSeries> seriesList = new ArrayList<>();

    public ChartView(Context context) {
        this(context, null, 0);
    }

    public ChartView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Reads attribute indices 0 to 7 from the ChartView styleable; the fields start at 0 or null,
     * so a missing attribute leaves that default.
     */
    public ChartView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ChartView, i, i);
        try {
            this.axisTextSize = obtainStyledAttributes.getDimension(0, this.axisTextSize);
            this.seriesTextSize = obtainStyledAttributes.getDimension(1, this.seriesTextSize);
            this.padding = obtainStyledAttributes.getDimensionPixelSize(2, this.padding);
            this.borderWidth = obtainStyledAttributes.getDimensionPixelSize(3, this.borderWidth);
            this.gridWidth = obtainStyledAttributes.getDimensionPixelSize(5, this.gridWidth);
            this.lineWidth = obtainStyledAttributes.getDimensionPixelSize(4, this.lineWidth);
            this.precision = obtainStyledAttributes.getInteger(6, this.precision);
            this.titleText = obtainStyledAttributes.getString(7);
        } finally {
            obtainStyledAttributes.recycle();
        }
        // Must follow the attribute reads because initPaints applies the text sizes and measures
        // titleText.
        this.initPaints();
        this.gestureDetector = new GestureDetectorCompat(context, this.gestureListener);
        this.scroller = new OverScroller(context);
    }

    public void clearSeries() {
        this.seriesList.clear();
    }

    public void setYLimits(float min, float max) {
        this.minYLimit = min;
        this.maxYLimit = max;
    }

    /**
     * xStep is the x tick spacing in data units, and formatLabel divides it by xScale when
     * formatting x labels.
     */
    public void setViewRange(float xScale, float xStep, float xMin, float xMax) {
        this.xScale = xScale;
        this.xStep = xStep;
        this.viewMinX = xMin;
        this.viewMaxX = xMax;
    }

    public void addSeries(ChartSeries series) {
        this.seriesList.add(series);
        this.invalidate();
    }

    /**
     * Edges count as inside; onDown returns this, so a gesture starting outside plotRect is not
     * consumed.
     */
    public boolean isInsideChart(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        return x >= this.plotRect.left && x <= this.plotRect.right && y >= this.plotRect.top && y <= this.plotRect.bottom;
    }

    public void setXLimits(float min, float max) {
        this.minXLimit = min;
        this.maxXLimit = max;
    }

    public void setYRange(float yScale, float yStep, float yMin, float yMax) {
        this.yScale = yScale;
        this.yStep = yStep;
        this.minY = yMin;
        this.maxY = yMax;
    }

    /**
     * Matches by name and clears only the first match; the series stays in the list.
     */
    public void clearSeriesData(ChartSeries series) {
        int count = this.seriesList.size();
        if (count != 0) {
            int i = 0;
            while (i < count) {
                ChartSeries temp = this.seriesList.get(i);
                if (series.getName().equals(temp.getName())) {
                    temp.clearPoints();
                    return;
                }
                ++i;
            }
        }
    }

    /**
     * Linear map from data x to pixels: with a window of 20..30 and a 500 px plot starting at 100,
     * x = 25 gives 100 + 500 * 0.5 = 350.
     */
    private float toScreenX(float xPos) {
        return this.plotRect.left + this.plotRect.width() * ((xPos - this.viewMinX) / (this.viewMaxX - this.viewMinX));
    }

    // Writes the label digits right-aligned at the end of the array and returns how many were written.
    private int formatLabel(int type, char[] array, float tickValue, float step) {
        int length = 0;
        // Zero and negative ticks both print as a single 0.
        if (tickValue <= 0.0f) {
            array[-1 + array.length] = '0';
            length = 1;
        } else {
            int offset;
            int value;
            offset = -1 + array.length;
            // Type 2 prints the tick index times step/xScale truncated to an int: step 10 and
            // xScale 5 give 2, so tick 30 prints 3 * 2 = 6; other types print the rounded tick, so
            // 12.6 prints 13.
            if (type == 2) {
                int tempValue = (int) (step / this.xScale);
                value = Math.round(tickValue / step) * tempValue;
            } else {
                value = Math.round(tickValue);
            }
            // Writes the lowest digit first into the rightmost free slot; a positive tick that
            // rounds to 0 yields length 0 and draws no text.
            while (value != 0) {
                if (offset >= 0) {
                    array[offset] = (char) ('0' + value % 10);
                    value /= 10;
                    offset--;
                    length++;
                } else {
                    break;
                }
            }
        }
        return length;
    }

    /**
     * Fills axisTicks with the multiples of step from the first one at or above min through max:
     * min 2.5, max 10, step 2 gives 4, 6, 8, 10. An empty or inverted range or a zero step gives
     * no ticks.
     */
    private void computeTicks(float min, float max, float step, AxisTicks axisTicks) {
        int count = 0;
        if (max - min <= 0.0f || step == 0.0f) {
            axisTicks.values = new float[count];
            axisTicks.count = count;
        } else {
            float first = (int) (Math.ceil(min / step)) * step;
            float tick = first;
            while (tick <= max) {
                count++;
                tick += step;
            }
            axisTicks.count = count;
            // The values array only grows, so readers must stop at count rather than its length.
            if (axisTicks.values.length < count) {
                axisTicks.values = new float[count];
            }
            float value = first;
            int i = 0;
            while (i < count) {
                axisTicks.values[i] = value;
                value += step;
                i++;
            }
        }
    }

    /**
     * Converts the window into scroller pixels, where 0 is the window resting at minXLimit or at
     * maxYLimit, so y grows downward like the screen. With x limits 0..100, a window of 20..30 and
     * a 500 px plot, the range is 5000 px and start x is 1000. The upper bound of 5000 - 500 =
     * 4500 corresponds to a window starting at 90.
     */
    void startFling(int velocityX, int velocityY) {
        // Stops any running fling so the new one starts from the current window.
        this.scroller.forceFinished(true);
        this.computeScrollRange(this.scrollRange);
        int x = (int) ((float) scrollRange.x * ((viewMinX - minXLimit) / (maxXLimit - minXLimit)));
        int y = (int) ((float) this.scrollRange.y * ((maxYLimit - maxY) / (maxYLimit - minYLimit)));
        this.scroller.fling(x, y, velocityX, velocityY, 0, this.scrollRange.x - this.plotRect.width(), 0, this.scrollRange.y - this.plotRect.height());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Ticks are recomputed from the current window on every frame, so they follow scrolling
     * without extra bookkeeping.
     */
    private void drawAxes(Canvas canvas) {
        this.computeTicks(this.viewMinX, this.viewMaxX, this.xStep, this.xTicks);
        this.computeTicks(this.minY, this.maxY, this.yStep, this.yTicks);
        if (this.xTickPositions.length < this.xTicks.count) {
            this.xTickPositions = new float[this.xTicks.count];
        }
        if (this.yTickPositions.length < this.yTicks.count) {
            this.yTickPositions = new float[this.yTicks.count];
        }
        if (this.xGridLines.length < 4 * this.xTicks.count) {
            this.xGridLines = new float[4 * this.xTicks.count];
        }
        if (this.yGridLines.length < 4 * this.yTicks.count) {
            this.yGridLines = new float[4 * this.yTicks.count];
        }
        int xIndex = 0;
        while (xIndex < this.xTicks.count) {
            this.xTickPositions[xIndex] = this.toScreenX(this.xTicks.values[xIndex]);
            ++xIndex;
        }
        int yIndex = 0;
        while (yIndex < this.yTicks.count) {
            this.yTickPositions[yIndex] = this.toScreenY(this.yTicks.values[yIndex]);
            ++yIndex;
        }
        for (int i = 0; i < this.xTicks.count; ++i) {
            // Flooring snaps the grid lines to whole pixels.
            this.xGridLines[i * 4 + 0] = (float) Math.floor(this.xTickPositions[i]);
            this.xGridLines[i * 4 + 1] = this.plotRect.top;
            this.xGridLines[i * 4 + 2] = (float) Math.floor(this.xTickPositions[i]);
            this.xGridLines[i * 4 + 3] = this.plotRect.bottom;
        }
        canvas.drawLines(this.xGridLines, 0, this.xTicks.count * 4, this.gridPaint);
        for (int j = 0; j < this.yTicks.count; ++j) {
            this.yGridLines[j * 4 + 0] = this.plotRect.left;
            this.yGridLines[j * 4 + 1] = (float) Math.floor(this.yTickPositions[j]);
            this.yGridLines[j * 4 + 2] = this.plotRect.right;
            this.yGridLines[j * 4 + 3] = (float) Math.floor(this.yTickPositions[j]);
        }
        canvas.drawLines(this.yGridLines, 0, this.yTicks.count * 4, this.gridPaint);
        this.axisTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int k = 0; k < this.xTicks.count; ++k) {
            // X labels are centred under each tick, one text row plus padding below the plot.
            int valueLength = this.formatLabel(2, this.labelBuffer, this.xTicks.values[k], this.xStep);
            int offset = this.labelBuffer.length - valueLength;
            canvas.drawText(this.labelBuffer, offset, valueLength, this.xTickPositions[k], this.plotRect.bottom + this.axisTextHeight + this.padding, this.axisTextPaint);
        }
        if (!TextUtils.isEmpty(this.xAxisUnit)) {
            // The x unit sits centred one further row down, between the plot's left and right
            // edges.
            canvas.drawText(this.xAxisUnit, (plotRect.left + plotRect.right) / 2, plotRect.bottom + 2 * (axisTextHeight + padding), this.axisTextPaint);
        }
        this.axisTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int l = 0; l < this.yTicks.count; ++l) {
            // Y labels are right-aligned, padding left of the plot, and adding half the text
            // height to the baseline centres them on their grid line.
            int valueLength2 = this.formatLabel(1, this.labelBuffer, this.yTicks.values[l], this.yStep);
            canvas.drawText(this.labelBuffer, this.labelBuffer.length - valueLength2, valueLength2, this.plotRect.left - this.padding, this.axisTextHeight / 2 + this.yTickPositions[l], this.axisTextPaint);
        }
        if (!TextUtils.isEmpty(this.yAxisUnit)) {
            // The y unit is right-aligned in the same column as the y labels, one text row below
            // the top padding.
            canvas.drawText(this.yAxisUnit, this.plotRect.left - this.padding, this.padding + this.axisTextHeight, this.axisTextPaint);
        }
    }

    /**
     * Flips the axis because screen y grows downward: minY maps to plotRect.bottom and maxY to
     * plotRect.top.
     */
    private float toScreenY(float yPos) {
        return this.plotRect.bottom - this.plotRect.height() * ((yPos - this.minY) / (this.maxY - this.minY));
    }

    private void initPaints() {
        (this.axisTextPaint = new Paint()).setTextSize(this.axisTextSize);
        this.axisTextPaint.setAntiAlias(true);
        this.axisTextPaint.setColor(Color.BLACK);
        // Text height is the absolute sum of the font's top and bottom metrics; it is reused for
        // row spacing and label centring.
        this.axisTextHeight = (int) Math.abs(this.axisTextPaint.getFontMetrics().top + this.axisTextPaint.getFontMetrics().bottom);
        // titleTextWidth reserves room left of the plot in onSizeChanged and is zero when no title
        // is set.
        titleTextWidth = titleText == null ? 0 : (int) this.axisTextPaint.measureText(titleText);
        (this.legendFillPaint = new Paint()).setAntiAlias(true);
        (this.seriesTextPaint = new Paint()).setAntiAlias(true);
        this.seriesTextPaint.setTextSize(this.seriesTextSize);
        this.seriesTextPaint.setColor(Color.BLACK);
        this.seriesTextPaint.setTextAlign(Paint.Align.LEFT);
        this.seriesTextHeight = (int) Math.abs(this.seriesTextPaint.getFontMetrics().top + this.seriesTextPaint.getFontMetrics().bottom);
        (this.borderPaint = new Paint()).setColor(Color.BLACK);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        (this.gridPaint = new Paint()).setColor(Color.argb(80, 0, 0, 0));
        this.gridPaint.setStrokeWidth(this.gridWidth);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        (this.linePaint = new Paint()).setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        (this.pointFillPaint = new Paint()).setAntiAlias(true);
        this.pointFillPaint.setStyle(Paint.Style.FILL);
        this.selectedLineWidth = this.getResources().getDimensionPixelSize(R.dimen.chart_lineSelectedWidth);
        this.pointRadius = this.getResources().getDimensionPixelSize(R.dimen.chart_lineSelectedWidth);
        this.legendOffset = this.getResources().getDimensionPixelOffset(R.dimen.chart_gridStrokeWidth);
    }

    /**
     * Draws the series in list order, so later series paint over earlier ones. Highlighted series
     * get the wider stroke and point markers, and empty series are skipped.
     */
    private void drawSeries(Canvas canvas) {
        int count = this.seriesList.size();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                ChartSeries seriesItem = this.seriesList.get(i);
                linePaint.setColor(seriesItem.getColor());
                if (seriesItem.isHighlighted()) {
                    this.linePaint.setStrokeWidth(this.selectedLineWidth);
                } else {
                    this.linePaint.setStrokeWidth(this.lineWidth);
                }
                int pointCounts = seriesItem.getPointCount();
                if (pointCounts == 0) {
                    continue;
                }
                // A single point has no segment, so it is drawn as a dot with the line stroke.
                if (pointCounts == 1) {
                    ChartPoint item = seriesItem.getPoints().get(0);
                    canvas.drawPoint(this.toScreenX(item.pointX), this.toScreenY(item.pointY), this.linePaint);
                } else {
                    if (this.lineBuffer.length < pointCounts * 4) {
                        this.lineBuffer = new float[pointCounts * 4];
                    }
                    // The first segment runs from the first point to itself, so pointCounts
                    // segments fill 4 * pointCounts floats and each later segment starts where the
                    // previous one ended. Three points give [p0,p0], [p0,p1] and [p1,p2].
                    ChartPoint firstPoint = seriesItem.getPoints().get(0);
                    this.lineBuffer[0] = this.toScreenX(firstPoint.pointX);
                    this.lineBuffer[1] = this.toScreenY(firstPoint.pointY);
                    this.lineBuffer[2] = this.lineBuffer[0];
                    this.lineBuffer[3] = this.lineBuffer[1];
                    for (int pointValueIndex = 1; pointValueIndex < pointCounts; pointValueIndex++) {
                        ChartPoint nextPoint = seriesItem.getPoints().get(pointValueIndex);
                        this.lineBuffer[pointValueIndex * 4 + 0] = this.lineBuffer[(pointValueIndex - 1) * 4 + 2];
                        this.lineBuffer[pointValueIndex * 4 + 1] = this.lineBuffer[(pointValueIndex - 1) * 4 + 3];
                        this.lineBuffer[pointValueIndex * 4 + 2] = this.toScreenX(nextPoint.pointX);
                        this.lineBuffer[pointValueIndex * 4 + 3] = this.toScreenY(nextPoint.pointY);
                    }
                    canvas.drawLines(this.lineBuffer, 0, pointCounts * 4, this.linePaint);
                }
                // White discs of radius legendOffset are drawn first, then red discs of
                // pointRadius on top of them.
                if (seriesItem.isHighlighted()) {
                    this.pointFillPaint.setColor(Color.WHITE);
                    for (int index = 0; index < pointCounts; index++) {
                        ChartPoint item = seriesItem.getPoints().get(index);
                        drawPointCircle(canvas, toScreenX(item.pointX), toScreenY(item.pointY), this.legendOffset);
                    }
                    this.pointFillPaint.setColor(Color.RED);
                    for (int index = 0; index < pointCounts; index++) {
                        ChartPoint item = seriesItem.getPoints().get(index);
                        drawPointCircle(canvas, this.toScreenX(item.pointX), this.toScreenY(item.pointY), this.pointRadius);
                    }
                }
            }
        }
    }

    private void drawPointCircle(Canvas canvas, float cx, float cy, int radius) {
        canvas.drawCircle(cx, cy, radius, this.pointFillPaint);
    }

    /**
     * Lays out legend entries in rows, starting two text rows plus padding below the plot. The
     * variable right tracks the width left in the current row. When an entry, made of a swatch,
     * padding and the name, does not fit, it moves one row down and back to plotRect.left. Series
     * without points are skipped.
     */
    private void drawLegend(Canvas canvas) {
        int left = this.plotRect.left;
        int bottom = this.plotRect.bottom + 2 * (this.padding + this.seriesTextHeight) + this.padding;
        int size = this.seriesList.size();
        if (this.legendRects.length < size) {
            this.legendRects = new Rect[size];
        }
        int right = this.plotRect.right - this.plotRect.left;
        int itemWidth = 0;
        for (int i = 0; i < size; ++i) {
            ChartSeries chartSeries = this.seriesList.get(i);
            if (chartSeries.getPointCount() > 0) {
                float measureText = this.seriesTextPaint.measureText(chartSeries.getName());
                if (right < (itemWidth = (int) (this.seriesTextHeight + this.padding + measureText))) {
                    bottom += this.seriesTextHeight + this.padding;
                    left = this.plotRect.left;
                    right = this.plotRect.right - this.plotRect.left;
                }
                // legendRects slots start null, and a null slot makes drawLegendItem draw a square
                // whose side is the series text height.
                this.drawLegendItem(canvas, left, bottom, this.legendRects[i], chartSeries.getColor(), this.seriesTextHeight, this.seriesTextHeight, chartSeries.getName());
                int advance = this.padding + itemWidth;
                right -= advance;
                left += advance;
            }
        }
    }

    /**
     * Translates the canvas so the swatch is drawn at the item's origin, puts the name padding to
     * its right on the given baseline, then restores the canvas so later drawing is unshifted.
     */
    private void drawLegendItem(Canvas canvas, int translateX, int translateY, Rect rect, int color, int size, float baseline, String title) {
        int saveCount = canvas.save();
        canvas.translate((float) translateX, (float) translateY);
        legendFillPaint.setColor(color);
        if (rect == null) {
            rect = new Rect(0, 0, size, size);
        }
        canvas.drawRect(rect, this.legendFillPaint);
        canvas.drawText(title, (float) (rect.right + this.padding), baseline, this.seriesTextPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Scales the whole limit span to pixels at the current zoom: a 10-unit window over 100 units
     * of limits on a 500 px plot gives 5000.
     */
    private void computeScrollRange(Point point) {
        int rangeX = (int) (this.plotRect.width() * (this.maxXLimit - this.minXLimit) / (this.viewMaxX - this.viewMinX));
        int rangeY = (int) (this.plotRect.height() * (this.maxYLimit - this.minYLimit) / (this.maxY - this.minY));
        point.set(rangeX, rangeY);
    }

    /**
     * While the scroller is moving, maps its position back to a window: currX 1000 of 5000 over
     * limits 0..100 gives viewMinX 20. It then keeps both spans, clamps to the limits and requests
     * another frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrolled = 0;
        if (this.scroller.computeScrollOffset()) {
            this.computeScrollRange(this.scrollRange);
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            float xSpan = this.viewMaxX - this.viewMinX;
            float ySpan = this.maxY - this.minY;
            float newMinX = this.minXLimit + (float) currX / this.scrollRange.x * (this.maxXLimit - this.minXLimit);
            float newMaxY = this.maxYLimit - (float) currY / this.scrollRange.y * (this.maxYLimit - this.minYLimit);
            // Both spans are kept, so a fling pans without zooming.
            this.viewMinX = newMinX;
            this.viewMaxX = this.viewMinX + xSpan;
            if (this.viewMinX < this.minXLimit) {
                this.viewMinX = this.minXLimit;
                this.viewMaxX = this.viewMinX + xSpan;
            }
            if (this.viewMaxX > this.maxXLimit) {
                this.viewMaxX = this.maxXLimit;
                this.viewMinX = this.viewMaxX - xSpan;
            }
            // The scroller's y counts down from maxYLimit, so maxY is set first and minY follows
            // from the span.
            this.maxY = newMaxY;
            this.minY = this.maxY - ySpan;
            if (this.minY <= this.minYLimit) {
                this.minY = this.minYLimit;
                this.maxY = this.minY + ySpan;
            }
            if (this.maxY >= this.maxYLimit) {
                this.maxY = this.maxYLimit;
                this.minY = this.maxY - ySpan;
            }
            scrolled = 1;
        }
        if (scrolled != 0) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: grid and labels first, then the series clipped to plotRect so lines
        // leaving the window do not spill onto labels, then the border over the series, then the
        // legend outside the clip.
        super.onDraw(canvas);
        this.drawAxes(canvas);
        int saveCount = canvas.save();
        canvas.clipRect(this.plotRect);
        this.drawSeries(canvas);
        canvas.restoreToCount(saveCount);
        canvas.drawRect(this.plotRect, this.borderPaint);
        this.drawLegend(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The left margin fits the title width and the top margin one text row; the bottom keeps
        // four rows of axis text and padding for the x labels, the unit line and the legend.
        int left = getPaddingLeft() + this.titleTextWidth + this.padding;
        int top = getPaddingTop() + this.axisTextHeight + this.padding;
        int right = this.getWidth() - this.getPaddingRight();
        int bottom = this.getHeight() - this.getPaddingBottom() - 4 * (this.padding + this.axisTextHeight);
        this.plotRect = new Rect(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Falls back to the normal View handling when the gesture detector does not consume the
        // event.
        return this.gestureDetector.onTouchEvent(motionEvent) || super.onTouchEvent(motionEvent);
    }

    public void setXAxisUnit(String xAxisUnit) {
        this.xAxisUnit = xAxisUnit;
    }

    public void setYAxisUnit(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
    }

    public void setYSteps(float yStep) {
        this.yStep = yStep;
    }
}
