/*
 * Draws a rotating compass card with a tap-to-toggle lock label in the top-right corner. onDraw
 * paints a fixed center disc and the lock text, then rotates by -degree to draw the north
 * triangle, 180 ticks with the 12 labels from initLabels, and a crosshair. setDegree is ignored
 * while locked, so the card stays at its last heading. onTouchEvent flips the lock when a press
 * lands on the label and reports the new state to the LockListener. onMeasure keeps the view
 * square, using 250 px for an unspecified dimension.
 */
package com.bravozo.map.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

public class CompassView extends View {




    private Paint textPaint;
    private Paint degreePaint;
    private Paint northPaint;
    private Paint dialPaint;
    private Paint labelPaint;
    //刻度线
    private Paint tickPaint;
    //刻度公共线
    private Paint tagLinePaint;
    //锁定文本
    private String lockText = "锁定";

    private Paint needlePaint;
    private Paint crossPaint;


    //是否锁定旋转盘
    private boolean locked = false;

    /**
     * Only lock changes made by touch reach this callback; calling setLock directly does not
     * notify it.
     */
    public interface LockListener {
        void onLockChanged(boolean locked);
    }

    private LockListener lockListener;

    private float degree = 0f; //默认不转动


    /**
     * onDraw reads one entry per long tick, 12 in all and in order, so the list must hold at least
     * 12 labels.
     */
    private List<String> labels = new ArrayList<>();

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initLabels();
    }


    /**
     * Centers the text on x, with its baseline at y plus half the text height plus y2. The four
     * cardinal characters use white 48 px text and the rest grey 38 px. The size and color stay on
     * the shared labelPaint, so the last label drawn sets the size onDraw later measures with.
     */
    private void drawLabel(Canvas canvas, String tag, int x, int y, int y2) {

        if (tag.equals("东") || tag.equals("南") || tag.equals("西") || tag.equals("北")) {

            labelPaint.setColor(getResources().getColor(R.color.white));

            labelPaint.setTextSize(48);
        } else  {
            labelPaint.setColor(Color.parseColor("#A2A2A2"));

            labelPaint.setTextSize(38);
        }
        float centerY = y + textHeight(labelPaint) / 2 + y2;

        canvas.drawText(tag, x - textWidth(labelPaint, tag) / 2, centerY, labelPaint);
    }


    /**
     * Line height, descent minus ascent rounded up; ascent is negative, so the result adds both
     * extents.
     */
    private float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.ascent);
    }

    private float textWidth(Paint paint, String text) {
        return paint.measureText(text, 0, text.length());
    }

    /**
     * The order follows the clockwise sweep in onDraw from the top, putting 北 at 0, 东 at 90, 南 at
     * 180 and 西 at 270 degrees.
     */
    private void initLabels() {
        labels.add("北");
        labels.add("30°");
        labels.add("60°");
        labels.add("东");
        labels.add("120°");
        labels.add("150°");
        labels.add("南");
        labels.add("210°");
        labels.add("240°");
        labels.add("西");
        labels.add("300°");
        labels.add("330°");
    }

    /**
     * 初始化画笔
     */
    protected void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(43);
        textPaint.setAntiAlias(true);

        degreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        degreePaint.setColor(getResources().getColor(R.color.compass_degree));
        degreePaint.setAntiAlias(true);
        degreePaint.setStrokeWidth(10);
        degreePaint.setStyle(Paint.Style.STROKE);

        northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northPaint.setColor(getResources().getColor(R.color.compass_north));

        //中间小盘
        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dialPaint.setColor(Color.parseColor("#242424"));

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(2.8f);
        tickPaint.setColor(getResources().getColor(R.color.compass_line));

        tagLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tagLinePaint.setStrokeWidth(3);
        tagLinePaint.setColor(getResources().getColor(R.color.compass_tag_line));


        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getResources().getColor(R.color.white));
        labelPaint.setTextSize(50);
        labelPaint.setAntiAlias(true);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStrokeWidth(1.8f);
        needlePaint.setColor(Color.parseColor("#474747"));

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStrokeWidth(2.5f);
        crossPaint.setColor(Color.parseColor("#888888"));

    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Uses the spec's size, or 250 px when the mode is UNSPECIFIED.
     */
    protected int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        result = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            //如果没有指定大小，就设置为默认大小
            result = 250;
        }
        return result;
    }


    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        // While locked, the call returns before storing, so headings that arrive during the lock
        // are dropped, not queued.
        if (locked) return;
        this.degree = degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center_x = getMeasuredWidth() / 2;
        int center_y = getMeasuredHeight() / 2;

        //取得内切圆的半径
        int radius = Math.min(center_x, center_y);

        //计算箭头长度
        int arrowLength = radius - 100;


        //中间小盘，铺满小刻度尺
        int dial = (int) (arrowLength * 0.4);
        canvas.drawCircle(center_x, center_y, dial, dialPaint);


        //LockView
        textPaint.setColor(Color.parseColor(locked ? "#FB3E30" : "#CBCBCB"));
        // Drawn before the rotation, the label stays right-aligned at the top edge with its
        // baseline one text height down, which is the box onTouchEvent tests.
        canvas.drawText(lockText, getMeasuredWidth() - textWidth(textPaint, lockText), textHeight(textPaint), textPaint);

        canvas.save();
        // A heading of 90 turns the card a quarter turn counterclockwise, which brings 东, drawn 90
        // degrees clockwise from the top, to the top.
        canvas.rotate(-degree, center_x, center_y);
        Path northPath = new Path();

        northPath.moveTo(center_x - 21, 58);
        northPath.lineTo(center_x + 21, 58);
        northPath.lineTo(center_x, 30);
        northPath.close();
        canvas.drawPath(northPath, northPaint);
        //绘制不同大小的刻度线
        for (int i = 0, j = 0; i < 180; i++) {
            //刻度
            canvas.drawLine(center_x, 68, center_x, 100, tickPaint);

            canvas.save();

            if (i % 15 == 0) {
                //长刻度
                canvas.drawLine(center_x, 68, center_x, 100, tagLinePaint);

                //绘制刻度文字
                drawLabel(canvas, labels.get(j), center_x, 100, 25);
                j++;

            }

            // The save and restore around the long tick leave the rotation unchanged, so only the
            // rotate below advances the angle.
            canvas.restore();

            // Positive 2 degree steps go clockwise, so labels run clockwise from 北, and 180 steps
            // add up to a full turn.
            canvas.rotate(2, center_x, center_y);
        }

        int lineHeight = arrowLength - 25;

        //绘制十字指针

        float cross_x = lineHeight - textWidth(labelPaint, labels.get(labels.size() - 1));
        canvas.drawLine(center_x - cross_x, center_y, center_x + cross_x, center_y, needlePaint);
        // The vertical arm spans only the center disc plus 5 px above and below.
        canvas.drawLine(center_x, center_y - dial - 5, center_x, center_y + dial + 5, needlePaint);

        //绘制中间短十字
        int centerCross = (int) (dial * 0.23);


        //画短点交叉中间

        canvas.drawLine(center_x - centerCross, center_y, center_x + centerCross, center_y, crossPaint);


        canvas.drawLine(center_x, center_y - centerCross, center_x, center_y + centerCross, crossPaint);


        canvas.restore();

        canvas.save();
        // Drawn after the restore, this line stays fixed at the top center as the heading mark.
        canvas.drawLine(center_x, 100, center_x, 0, degreePaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureSize(widthMeasureSpec);

        int height = measureSize(heightMeasureSpec);

        int result = Math.min(width, height);
        setMeasuredDimension(result, result);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断范围是否是区域内
                // 右上角
                float x = event.getX();
                float y = event.getY();
                // The hit box is the label's width at the right edge and one text height from the
                // top, matching where onDraw draws it.
                if (x >= getMeasuredWidth() - textWidth(textPaint, lockText) && y <= textHeight(textPaint)) {
                    setLock(!locked);

                    if (lockListener != null) {
                        // setLock has already flipped the state, so this is the new lock state.
                        lockListener.onLockChanged(locked);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning true for the up event keeps the gesture handled here.
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Updates the state and redraws so the label color changes; unlike a touch, it does not call
     * the listener.
     */
    public void setLock(boolean locked) {
        this.locked = locked;

        invalidate();
    }

    public void setLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }
}
