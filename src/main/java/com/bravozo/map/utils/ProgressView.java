/*
 * Draws a gauge: a dark disc, a 265 degree arc starting at 135 degrees, a needle from the center
 * and a value label near the bottom. setData clamps the value into 0 to maxValue for the arc and
 * needle, while the label shows the unclamped number passed through PublicUtil.round plus the
 * unit. On the first draw, a two-second animator ramps a fraction from 0 to 1 that scales both the
 * arc split and the needle angle. setMaxAndUnit should come before setData, because setData uses
 * the max and unit stored at that moment.
 */
package com.bravozo.map.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravozo.net.net.util.PublicUtil;

/**
 * 度盘
 */
public class ProgressView extends View {
    //圆弧起始角度
    private int startAngle = 135;
    //圆弧经过角度
    private int sweepAngle = 265;

    //当前值
    private float value = 0;

    //最大值
    private int maxValue = 120;

    //值显示
    private String valueText = "0";

    private Paint trackPaint;
    private Paint innerDiskPaint;
    private Paint progressArcPaint;
    private Paint centerCapPaint;
    private Paint indicatorPaint;
    private Paint needlePaint;
    //值显示
    private Paint textPaint;

    private String unit = "";

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }


    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text, 0, text.length());
    }

    private void initPaints() {
        //度盘
        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#454545"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);


        //内部填充
        innerDiskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerDiskPaint.setColor(Color.parseColor("#242424"));

        //进度条
        progressArcPaint = new Paint();
        progressArcPaint.setColor(Color.parseColor("#3780FF"));
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //中心原点
        centerCapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerCapPaint.setColor(Color.parseColor("#3780FF"));

        //指示器
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(Color.parseColor("#3780FF"));
        indicatorPaint.setAntiAlias(true);

        //中心轴
        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.parseColor("#3780FF"));
        needlePaint.setAntiAlias(true);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        //文本
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#989898"));
        textPaint.setTextSize(50);

    }


    /**
     * -1000 means not started; onDraw replaces it with 0 and starts the animator once.
     */
    private float animationFraction = -1000;

    private void onAnimationUpdate(ValueAnimator animation){
        animationFraction = (Float) animation.getAnimatedValue();

        invalidate();
    }

    /**
     * Neither redraws nor re-clamps the current value; only the next setData uses the new max and
     * unit.
     */
    public void setMaxAndUnit(int max, String unit) {
        this.maxValue = max;
        this.unit = unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center_x = getWidth() / 2;
        float center_y = getHeight() / 2;
        float radius = Math.min(center_x, center_y);

        //开场百分动画，创建一个从0 - 1的动画

        if (animationFraction == -1000) {
            // Setting the fraction before starting means later draws skip this block, and frames
            // before the first update draw at fraction 0.
            animationFraction = 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            // Each frame stores the animated value and invalidates, which runs onDraw again.
            animator.addUpdateListener(animation -> onAnimationUpdate(animation));
            animator.start();
        }

        //绘制度盘的背景轮廓
        trackPaint.setStrokeWidth(2);
        canvas.drawCircle(center_x, center_y, radius, trackPaint);

        canvas.drawCircle(center_x, center_y, radius - 2, innerDiskPaint);


        //开始绘制圆弧

        float arc_width = radius * 2 - 72 - 2;

        //ProgressBar 外径 - 内径
        progressArcPaint.setStrokeWidth(19);

        // The arc rectangle is inset 74 px from the top-left, and its right and bottom edges are
        // at 2 * radius - 74, which is symmetric when the view is square.
        RectF rectF = new RectF(72 + 2, 72 + 2, arc_width, arc_width);

        //绘制圆环进度组弧圆形
        // 左边 右边
        float arc_length = value /maxValue * sweepAngle * animationFraction;

        // An 8-degree gap is left on each side of the current value. Both parts of the arc are
        // clamped at 0 so that values near either end do not give a negative sweep, and the second
        // part ends at the dial's end.
        float firstSweep = arc_length - 8;
        if (firstSweep < 0) firstSweep = 0;
        float secondSweep = sweepAngle - arc_length - 8;
        if (secondSweep < 0) secondSweep = 0;

        // With value 60 of 120 and fraction 1, arc_length is 132.5: the first arc runs 124.5
        // degrees from 135, and the second runs 124.5 degrees from 275.5 to 400, the dial's end,
        // leaving 8 degrees on each side of 267.5.
        canvas.drawArc(rectF, startAngle , firstSweep, false, progressArcPaint);
        canvas.drawArc(rectF, startAngle + arc_length + 8, secondSweep, false, progressArcPaint);

        //绘制圆环的中心原点

        canvas.drawCircle(center_x, center_y, 28, centerCapPaint);

        //绘制中心直线

        needlePaint.setStrokeWidth(21);

        // This equals startAngle plus arc_length, so the needle points into the gap between the
        // two arcs; 267.5 degrees points nearly straight up.
        float angle = startAngle + value / maxValue * sweepAngle * animationFraction;

        //从中心绘制指针

        float len = radius - 30;


        // Canvas y grows downward, so the angle runs clockwise from the positive x axis, as
        // drawArc's angles do.
        canvas.drawLine(center_x, center_y, (float) (center_x + len * Math.cos(angle * Math.PI / 180)),
                (float) (center_y + len * Math.sin(angle * Math.PI / 180)), needlePaint);

        float textWidth = measureTextWidth(textPaint, valueText);
        //绘制文本
        canvas.drawText(valueText, center_x - textWidth / 2, getHeight() - 72 - 19, textPaint);
    }

    public void setData(float data) {
        // With maxValue 120, data 150 is stored as 120, while the label built below from data
        // still shows 150.
        if (data < 0)
            this.value = 0;
        else if (data > maxValue)
            this.value = maxValue;
        else this.value = data;


        valueText = PublicUtil.round(data, 1) + this.unit;

        // Redraws so the needle and arc reflect the new value, still scaled by the animation
        // fraction.
        invalidate();

    }

}
