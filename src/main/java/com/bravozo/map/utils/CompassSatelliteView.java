/*
 * Draws a compass dial with satellite icons on it. onMeasure keeps the view square. onDraw paints
 * concentric filled rings, then rotates the canvas by -degree to draw the north triangle, 180 tick
 * marks and one icon per GpsSatellite, each placed by drawSatellite from its elevation and
 * azimuth. update stores the heading and the satellite list together and requests a redraw, while
 * setDegree and setSatellites only store, so callers using them must invalidate themselves. When
 * the list is null or empty, a center image is drawn instead. All paints and both bitmaps are
 * created once in the constructor through initPaints.
 */
package com.bravozo.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.view.View;

import com.bravozo.net.net.util.PublicUtil;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

public class CompassSatelliteView extends View {

    private Paint outerRingPaint;
    private Paint outerRingFillPaint;

    private Paint middleRingPaint;
    private Paint middleRingFillPaint;

    private Paint innerRingPaint;
    private Paint innerRingFillPaint;

    private Paint centerFillPaint; //中心填充

    private Paint bitmapPaint; //bitmap
    /**
     * Resized in onDraw on every draw with an empty list, and the resized bitmap is stored back
     * here, so each later resize starts from the previous result.
     */
    private Bitmap centerBitmap;
    private Bitmap satelliteBitmap;

    /**
     * Heading in degrees; onDraw rotates the dial by its negative, so 90 turns the north mark a
     * quarter turn counterclockwise.
     */
    private float degree = 0f; //默认不转动
    //刻度线
    private Paint tickPaint;
    //刻度公共线
    private Paint tagLinePaint;


    private Paint degreePaint;
    private Paint northPaint;
    //雷达绘制
    private Paint radarPaint;

    /**
     * Replaced, not copied, by update and setSatellites; it may be set to null, which onDraw
     * treats like an empty list for the center image.
     */
    private List<GpsSatellite> satellites = new ArrayList<>();


    public CompassSatelliteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Maps a satellite onto the dial: azimuth 0 points up and grows clockwise, and the distance
     * from the center is radius * elevation / 90. With radius 300, elevation 45 and azimuth 90,
     * offsetX is 150 and offsetY is 0, so the icon sits 150 px right of center.
     */
    private void drawSatellite(Canvas canvas, int centerX, int centerY,int radius , float elevation, float azimuth) {
        double scaledRadius = radius * elevation;
        double radians = azimuth * Math.PI / 180;

        // 计算卫星在极坐标中的位置

        int offsetY = (int) (scaledRadius * Math.cos(radians) / 90);

        int offsetX = (int) (scaledRadius * Math.sin(radians) / 90);

        // The bitmap is shifted by half its size so that its center lands on the computed point;
        // screen y grows downward, so offsetY is subtracted.
        canvas.drawBitmap(satelliteBitmap, centerX + offsetX - satelliteBitmap.getWidth() / 2, centerY - offsetY - satelliteBitmap.getHeight() / 2,
                bitmapPaint);
    }

    /**
     * 初始化画笔
     */
    protected void initPaints() {
        degreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        degreePaint.setColor(getResources().getColor(R.color.compass_degree));
        degreePaint.setAntiAlias(true);
        degreePaint.setStrokeWidth(9);
        degreePaint.setStyle(Paint.Style.STROKE);

        northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        northPaint.setColor(getResources().getColor(R.color.compass_north));


        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setColor(getResources().getColor(R.color.compass_circle_line1));
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStrokeWidth(2);
        outerRingPaint.setStyle(Paint.Style.STROKE);

        outerRingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingFillPaint.setColor(getResources().getColor(R.color.compass_circle1));


        middleRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middleRingPaint.setColor(getResources().getColor(R.color.compass_circle_line2));
        middleRingPaint.setAntiAlias(true);
        middleRingPaint.setStrokeWidth(2);
        middleRingPaint.setStyle(Paint.Style.STROKE);

        middleRingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        middleRingFillPaint.setColor(getResources().getColor(R.color.compass_circle2));


        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setColor(getResources().getColor(R.color.compass_circle_line3));
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStrokeWidth(2);
        innerRingPaint.setStyle(Paint.Style.STROKE);

        innerRingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingFillPaint.setColor(getResources().getColor(R.color.compass_circle3));


        //中心填充
        centerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerFillPaint.setColor(getResources().getColor(R.color.compass_circle4));


        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //中心图片
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_cencer_icon);
        satelliteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_icon);


        // At 40 by 40 px, drawSatellite's half-size shifts are 20 px on each axis, so each icon is
        // centered on its computed point.
        satelliteBitmap = PublicUtil.changeBitmapSize(satelliteBitmap, 40 , 40);


        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(2.8f);
        tickPaint.setColor(getResources().getColor(R.color.compass_line));

        tagLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tagLinePaint.setStrokeWidth(3);
        tagLinePaint.setColor(getResources().getColor(R.color.compass_tag_line));


        radarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radarPaint.setColor(getResources().getColor(R.color.compass_radar));

    }


    /**
     * Uses the spec's size for EXACTLY and AT_MOST, and falls back to 250 px only when the parent
     * leaves the size unspecified.
     */
    protected int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        result = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            result = 250;
        }
        return result;
    }


    /**
     * 设置旋转角度和卫星列表
     *
     * @param degree
     * @param satelliteList
     */
    public void update(float degree, List<GpsSatellite> satelliteList) {
        this.degree = degree;

        satellites = satelliteList;

        // One invalidate covers both new values, so the heading and the satellite set appear in
        // the same frame.
        invalidate();
    }

    public List<GpsSatellite> getSatellites() {
        return satellites;
    }

    public void setSatellites(List<GpsSatellite> satelliteList) {
        // Stores the list without invalidating, so the icons change only at the next redraw
        // triggered elsewhere.
        this.satellites = satelliteList;
    }


    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        // Stores without invalidating, unlike update.
        this.degree = degree;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onMeasure keeps the view square, so both centers are normally equal and radius is half
        // the side.
        int center_x = getMeasuredWidth() / 2;
        int center_y = getMeasuredHeight() / 2;

        //取得内切圆的半径
        int radius = Math.min(center_x, center_y);

        //计算箭头长度
        int outerRadius = radius - 100 - 10;

        //绘制最外层背景圆
        canvas.drawCircle(center_x, center_y, outerRadius, outerRingPaint);
        // The fill is 2 px smaller than the ring, so the 2 px stroke drawn first stays visible
        // around it.
        canvas.drawCircle(center_x, center_y, outerRadius - 2, outerRingFillPaint);


        //绘制中层外层背景圆
        int middle_circle = (int) (outerRadius * 0.85);
        // With a 1000 px square view, radius is 500 and outerRadius is 390, which gives a middle
        // ring of 331, an inner ring of 195 and a center disc of 117.
        canvas.drawCircle(center_x, center_y, middle_circle, middleRingPaint);
        canvas.drawCircle(center_x, center_y, middle_circle - 2, middleRingFillPaint);


        //绘制里层外层背景圆
        int inner_circle = (int) (outerRadius * 0.5);
        canvas.drawCircle(center_x, center_y, inner_circle, innerRingPaint);
        canvas.drawCircle(center_x, center_y, inner_circle - 2, innerRingFillPaint);

        //绘制里层中心点
        int centerCircle = (int) (outerRadius * 0.3);
        canvas.drawCircle(center_x, center_y, centerCircle, centerFillPaint);



        //绘制指南针指向
        canvas.save();
        // Everything up to the matching restore turns with the heading: the north mark, the center
        // image, the ticks and the satellite icons.
        canvas.rotate(-degree, center_x, center_y);
        Path northPath = new Path();

        // The triangle spans y 30 to 58 px, just above the tick band at 68 to 100 px, so it marks
        // the top of the rotated dial.
        northPath.moveTo(center_x - 21, 58);
        northPath.lineTo(center_x + 21, 58);
        northPath.lineTo(center_x, 30);
        northPath.close();
        canvas.drawPath(northPath, northPaint);


        // The center image is drawn only while there are no satellites; a null list counts as
        // none.
        if(satellites == null || satellites.size() == 0){
            //如果没有卫星的话设置中间
            int centerImageSize = centerCircle * 2 - 30;

            // With centerCircle 117, the image is scaled to 204 by 204, leaving a 15 px margin
            // inside the center disc on each side.
            centerBitmap = PublicUtil.changeBitmapSize(centerBitmap, centerImageSize, centerImageSize);

            canvas.drawBitmap(centerBitmap, center_x - centerBitmap.getWidth() / 2, center_y - centerBitmap.getHeight()/2,
                    bitmapPaint);

        }

        //绘制不同大小的刻度线
        for (int i = 0; i < 180; i++) {
            //刻度
            canvas.drawLine(center_x, 68, center_x, 100, tickPaint);

            canvas.save();

            // Every 15th step of 2 degrees, which is every 30 degrees, is overdrawn with the
            // heavier tag paint, giving 12 long ticks.
            if (i % 15 == 0) {
                //长刻度
                canvas.drawLine(center_x, 68, center_x, 100, tagLinePaint);
            }

            canvas.restore();

            // After 180 turns of -2 degrees, the net extra rotation is -360, so the icons drawn
            // below use the same orientation as the north mark.
            canvas.rotate(-2, center_x, center_y);
        }


        // A null list stops drawing here, after the center image, so neither icons nor the fixed
        // degree line at the end are drawn.
        if(satellites == null){
            return;
        }

        //绘制卫星icon

        for (GpsSatellite satellite : satellites) {

            // outerRadius is the full-scale radius, so a satellite at elevation 90 lands on the
            // outer ring and one at elevation 0 at the center.
            drawSatellite(canvas,center_x, center_y, outerRadius ,satellite.getElevation() , satellite.getAzimuth());

        }

        canvas.restore();


        canvas.save();
        // Drawn after the restore, this line from y 0 to 100 at the horizontal center stays fixed
        // and marks the current heading at the top.
        canvas.drawLine(center_x, 100, center_x, 0, degreePaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        int result = Math.min(width, height);
        // Both sides take the smaller size; with 1080 by 1500 available, the view is measured as
        // 1080 by 1080.
        setMeasuredDimension(result, result);
    }
}
