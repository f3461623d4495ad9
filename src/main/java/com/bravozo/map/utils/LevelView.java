/*
 * Draws a bubble level: a fixed outer limit circle, an inner rule circle and a marker disc whose
 * position follows the tilt passed to setTilt. The constructor reads every color, radius and
 * stroke width once from the LevelView styled attributes, and any unset attribute stays 0.
 * onMeasure records the center; onDraw maps the tilt to a point with computeMarker and keeps the
 * previous point when the marker's bounding square would leave the outer circle. When both tilt
 * axes round to zero, the outer circle and marker switch to the centered color.
 */
package com.bravozo.map.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.xiweijiaoyu.worldpano.R;

/**
 * 水平仪UI
 */
public class LevelView extends View {
    private float innerRadius;
    private float markerRadius;
    private float outerStrokeWidth;
    private float innerStrokeWidth;
    private float outerRadius = 0;

    private int innerColor;
    private int markerColor;
    private int outerColor;
    private int centeredColor;

    private PointF center = new PointF();
    private Paint outerPaint; //大圆圈
    private Paint markerPaint; //计算点
    private Paint innerPaint; //内圆圈
    /**
     * Created in readAttributes and afterwards only updated in place by setTilt.
     */
    private PointF tilt; //倾斜角(degree)
    /**
     * Last marker position that fit inside the outer circle; null until one does.
     */
    private PointF lastMarker; //上一次准心点
    private Paint tickPaint;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs, 0);
    }

    private void setCenter(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.UNSPECIFIED);

        int height = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);

        int size = Math.min(width, height);

        center.set(size / 2, size / 2);
    }

    /**
     * 根据倾斜角计算准心点位置
     *
     * @param size
     * @return
     */
    private PointF computeMarker(int size) {
        // 计算从中心开始的线点x倾斜角(degree)到大区域内圆的长度

        //左右
        float offsetX = tilt.x / 90 * (size - innerRadius);
        //Y
        float offsetY = tilt.y / 90 * (size - innerRadius);

        //中心点系 x角度 y角度
        return new PointF((int) (size - offsetX), (int) (size + offsetY));
    }

    /**
     * 读取绘制效果属性
     *
     * @param attrs
     * @param defStyleAttr
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Each read falls back to the field's current value, which is still 0 here. The array is
        // recycled after the last read, so no read may follow it.
        TypedArray array = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.LevelView,
                defStyleAttr,
                0
        );

        //从attr.xml中读取对应属性的值
        innerColor = array.getColor(R.styleable.LevelView_bubbleRuleColor, innerColor);
        markerColor = array.getColor(R.styleable.LevelView_bubbleColor, markerColor);
        outerColor = array.getColor(R.styleable.LevelView_limitColor, outerColor);
        centeredColor = array.getColor(R.styleable.LevelView_horizontalColor, centeredColor);

        outerRadius = array.getDimension(R.styleable.LevelView_limitRadius, outerRadius);
        markerRadius = array.getDimension(R.styleable.LevelView_bubbleRadius, markerRadius);
        outerStrokeWidth = array.getDimension(R.styleable.LevelView_limitCircleWidth, outerStrokeWidth);
        innerStrokeWidth = array.getDimension(R.styleable.LevelView_bubbleRuleWidth, innerStrokeWidth);
        innerRadius = array.getDimension(R.styleable.LevelView_bubbleRuleRadius, innerRadius);

        array.recycle();

        // Paints are built after the reads so they pick up the attribute colors and widths.
        markerPaint = new Paint();
        markerPaint.setColor(markerColor);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(outerColor);
        outerPaint.setStrokeWidth(outerStrokeWidth);
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(innerStrokeWidth);
        innerPaint.setAntiAlias(true);


        tilt = new PointF();

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        tickPaint.setStrokeWidth(innerStrokeWidth);
        tickPaint.setColor(innerColor);

    }

    /**
     * Sets the tilt in degrees (x left and right, y up and down) and redraws the marker.
     */
    public void setTilt(float x, float y) {
        tilt.set(x, y);
        // Redraws so that onDraw recomputes the marker from the new tilt.
        invalidate();
    }

    /**
     * 是否是附近
     *
     * @param point
     * @return
     */
    private boolean isZero(PointF point) {
        // A null point counts as not centered; otherwise each axis must round to 0, so values from
        // -0.5 up to just under 0.5 count as level.
        if (point == null) return false;
        return Math.round(point.x) == 0 && Math.round(point.y) == 0;
    }

    /**
     * 是否是大区域内
     *
     * @param marker
     * @param center
     * @param screenRadius
     * @return
     */
    private boolean isWithin(PointF marker, PointF center, float screenRadius) {


        //x的平方加y的平方小于等于r的平方
        double x = Math.pow(marker.x - center.x, 2);

        double y = Math.pow(marker.y - center.y, 2);

        // Comparing squared distances avoids a square root, and a point exactly on the circle
        // counts as inside.
        return (x + y) <= Math.pow(screenRadius, 2);
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the smaller side, used by computeMarker both as the center coordinate and as the
        // offset for a 90 degree tilt.
        int sizeAdjustment = Math.min(getWidth() / 2, getHeight() / 2);

        boolean isCentered = isZero(tilt);

        // 如果在他附近改变颜色
        int outer = isCentered ? centeredColor : outerColor;
        int marker = isCentered ? centeredColor : markerColor;

        // Colors are reapplied on every draw because the centered state can change between frames.
        markerPaint.setColor(marker);
        outerPaint.setColor(outer);

        // 画外部圆
        canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);

        // 画内圆
        canvas.drawCircle(center.x, center.y, innerRadius, innerPaint);

        if (tilt != null) {

            // With size 400, innerRadius 50 and tilt x 30, offsetX is 30 / 90 * 350, about 116.7,
            // so the marker x becomes 283 after the int cast, left of center; a positive y tilt
            // moves it down.
            PointF markerPoint = computeMarker(sizeAdjustment);

            PointF bottomRight = new PointF(markerPoint.x + markerRadius, markerPoint.y + markerRadius);
            PointF topRight = new PointF(markerPoint.x + markerRadius, markerPoint.y - markerRadius);
            PointF topLeft = new PointF(markerPoint.x - markerRadius, markerPoint.y - markerRadius);
            PointF bottomLeft = new PointF(markerPoint.x - markerRadius, markerPoint.y + markerRadius);

            // Testing the four corners of the marker's square keeps the whole bubble inside the
            // limit circle. If any corner is outside, the last in-range point is reused, so the
            // bubble stops at the edge; with no earlier point, nothing is drawn.
            if (!isWithin(bottomRight, center, outerRadius) || !isWithin(topRight, center, outerRadius)
                    || !isWithin(topLeft, center, outerRadius) || !isWithin(bottomLeft, center, outerRadius)) {
                markerPoint = lastMarker;
            }
            lastMarker = markerPoint;
            if (markerPoint == null) return;
            canvas.drawCircle(markerPoint.x, markerPoint.y, markerRadius, markerPaint);
        }
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured size; setCenter then records the center that onDraw
        // uses for both circles.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setCenter(widthMeasureSpec, heightMeasureSpec);
    }
}
