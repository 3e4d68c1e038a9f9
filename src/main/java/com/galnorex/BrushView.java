package com.galnorex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Overlay ImageView that draws a cursor near the finger. lineOffset shifts the drawn shape upward
 * so the finger does not hide it.
 */
public class BrushView extends ImageView {


	/**
	 * Mode where a circle is shown under the user's finger
	 */
	private int MODE_CIRCLE = 1;

	/**
	 * Mode where a line is shown under the user's finger
	 */
	private int MODE_LINE = 3;

	/**
	 * Current mode of cursor
	 */
	private int mode = MODE_CIRCLE;

	/**
	 * Used to hide the brush
	 */
	private int MODE_NONE = 0;

	/**
	 * Mode where a cross is shown under the user's finger
	 */
	private int MODE_CROSS = 2;

	/**
	 * Center of the cursor on X-axis.
	 */
	public float centerX;

	/**
	 * Center of the cursor on Y-axis.
	 */
	public float centerY;

	/**
	 * Path of total stroke being drawn
	 */
	public Path strokePath;

	/**
	 * Half the length of the cross' lines
	 */
	public float crossHalfSize;

	/**
	 * The vertical distance which will be added between the line or circle
	 */
	public float lineOffset;
	/**
	 * The vertical distance which will be added between the cross and the touch position
	 */
	public final float altLineOffset;
	/**
	 * Radius of the dot drawn on the touch position
	 */
	public float circleRadius;

	/**
	 * Radius of the circle if the mode is circle
	 */
	public float smallRadius;

	/**
	 * An integer from [0,255] which specifies the opacity of line or circle
	 */
	int alpha = 200;

	/**
	 * Density of device screen.
	 * Multiply with stroke width or margins etc for consistently scaled drawings
	 */
	int density;
	DisplayMetrics displayMetrics;

	public BrushView(Context context) {
		super(context);

		displayMetrics = getResources().getDisplayMetrics();


    // Instantiate probable variables
		density = (int) displayMetrics.density;
		centerX=166*density;
		centerY=200*density;
		crossHalfSize = 33*density;
		strokePath = new Path();

		altLineOffset=66*density;
		lineOffset = 100*density;
		circleRadius = 3*density;
		smallRadius = 33*density;
	}

	public BrushView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		displayMetrics = getResources().getDisplayMetrics();

    // Instantiate probable variables
		density = (int) displayMetrics.density;
		centerX=166*density;
		centerY=200*density;
		crossHalfSize = 33*density;
		strokePath = new Path();
		altLineOffset=66*density;
		lineOffset = 100*density;
		circleRadius = 3*density;
		smallRadius = 33*density;


	}

	/**
	 * Stroke points are shifted up by lineOffset to match the drawn cursor. At density 2,
	 * lineOffset is 200, so a touch at y = 500 is stored at y = 300.
	 */
	public void startStroke(float startX, float startY) {
		strokePath.reset();
		startY -= lineOffset;
		strokePath.moveTo(startX, startY);
	}

	public void addStrokePoint(float locX, float locY) {
		locY -= lineOffset;
		strokePath.lineTo(locX, locY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	    canvas.save();
	    canvas.restore();

	    if (mode == MODE_NONE) {
			canvas.drawColor(Color.TRANSPARENT);
			return;
		}

    // Draw the line
		if (mode == MODE_LINE) {
			Paint paint = new Paint();
			paint.setColor(Color.argb(alpha, 255, 255, 0));
			paint.setStrokeWidth(3 * density);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(strokePath, paint);
		}

    // Draw a tiny circle on the touch position
    if (lineOffset > 0 || mode == MODE_CROSS) {
	    Paint fillPaint = new Paint();
	    fillPaint.setColor(Color.argb(255, 255, 0, 0));
	    fillPaint.setAntiAlias(true);
	    canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
	  }

  	if (mode == MODE_CIRCLE) {

	    Paint paint = new Paint();
	    paint.setColor(Color.argb(alpha, 255, 255, 0));
	    paint.setAntiAlias(true);
	    paint.setStrokeWidth(3 * density);
	    paint.setStyle(Paint.Style.STROKE);
	    canvas.drawCircle(centerX, (centerY-lineOffset), smallRadius, paint);

  	}

  	else if (mode == MODE_LINE)  {

	    Paint paint = new Paint();
	    paint.setColor(Color.argb(alpha, 255, 0, 0));
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(4 * density);

	    paint.setAntiAlias(true);
	    paint.setStrokeWidth(1 * density);

	    // Draw one line of the cross
	    canvas.drawLine(centerX - crossHalfSize, (centerY-lineOffset), centerX + crossHalfSize, (centerY-lineOffset), paint);

	    // Second line of the cross
	    canvas.drawLine(centerX, centerY - crossHalfSize-lineOffset, centerX, centerY + crossHalfSize-lineOffset, paint);
	}else if(mode==MODE_CROSS){
		Paint paint = new Paint();
		paint.setColor(Color.argb(alpha, 255, 0, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * density);

		paint.setAntiAlias(true);
		paint.setStrokeWidth(1 * density);
		canvas.drawLine(centerX - crossHalfSize, (centerY-altLineOffset), centerX + crossHalfSize, (centerY-altLineOffset), paint);



		// Second line of the cross
		canvas.drawLine(centerX, centerY - crossHalfSize-altLineOffset, centerX, centerY + crossHalfSize-altLineOffset, paint);



	}

	}

	/**
	 * Sets mode of the cursor.
	 * Accepted values are:
	 * 0. MODE_NONE
	 * 1. MODE_CIRCLE
	 * 2. MODE_CROSS
	 * 3. MODE_LINE
	 * @param passed_mode - An integer for mode of the cursor being passed. Refer to corresponding integer fields of this class
	 */
	public void setMode(int passed_mode) {
		// The value is not checked. An unknown mode draws only the red dot, and only when
		// lineOffset is positive.
		mode = passed_mode;
	}

}
