/*
 * Shows a picture fitted to the view and lets the fingers move it. A pinch scales ImageMatrix
 * around the gesture's focus, and a one-finger move shifts it by the distance since the last
 * event. On the first touch the view copies the fitted matrix into ImageMatrix and switches to
 * MATRIX scale type, so the picture does not jump. Setting a new drawable goes back to FIT_CENTER,
 * so the next touch starts from the new fit.
 */
package com.elvitor.minemap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers and moves by dragging. A new picture is fitted to
 * the view again.
 */
public class TouchImageView extends ImageView {

	Matrix ImageMatrix = new Matrix();
	ScaleGestureDetector ScaleDetector;
	/**
	 * Position of the last DOWN or MOVE; each one-finger move translates by the change from it.
	 */
	float LastX, LastY;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales about the pinch focus, so the point under the fingers stays put: a factor
				// of 1.1 at focus (100,100) moves a point at (200,100) to 100 + 1.1 × 100 = 210.
				ImageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(ImageMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch starts from the fitted picture
		if (getScaleType() != ScaleType.MATRIX) {
			ImageMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		ScaleDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			LastX = event.getX();
			LastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// One finger drags the picture
			if (!ScaleDetector.isInProgress() && event.getPointerCount() == 1) {
				ImageMatrix.postTranslate(event.getX() - LastX, event.getY() - LastY);
				setImageMatrix(ImageMatrix);
			}
			// Updated on every move, also while scaling, so a later drag is measured from the most
			// recent position.
			LastX = event.getX();
			LastY = event.getY();
			break;
		}
		// Returning true claims the whole gesture, so the later MOVE events keep reaching this
		// view.
		return true;
	}
}
