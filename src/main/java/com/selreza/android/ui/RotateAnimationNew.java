package com.selreza.android.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half-turn flip about the vertical axis through (centerX, centerY). In the second half the view
 * is turned back by 180 degrees so it never shows mirrored; callers swap its content while it is
 * edge-on, which they learn from InterpolatedTimeListener.
 */
public class RotateAnimationNew extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private static final long DURATION = 800;
	// Pushes the view away from the camera at the middle of the turn.
	private static final float DEPTH_Z = 300f;

	private final float centerX;
	private final float centerY;
	// true turns the other way round.
	private final boolean reverse;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimationNew(float centerX, float centerY, boolean reverse) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			degrees -= 180f;
		}
		if (reverse) {
			degrees = -degrees;
		}
		float depth = DEPTH_Z * (1 - Math.abs(1 - 2 * interpolatedTime));
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, depth);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
