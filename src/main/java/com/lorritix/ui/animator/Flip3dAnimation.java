package com.lorritix.ui.animator;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 */
public class Flip3dAnimation extends Animation {
  private final float mFromDegrees;
  private final float mToDegrees;
  private final float mCenterX;
  private final float mCenterY;

  private Camera mCamera;

  /**
   * This constructor starts itself. It attaches DisplayNextView so the second half runs on end,
   * then plays on startView if startFirst, otherwise on endView. The centre is read now, so
   * startView must already be laid out. A 0x0 view gives a centre of (0, 0) and turns about its
   * top-left corner.
   */
  public Flip3dAnimation(float fromDegrees, float toDegrees, View startView, View endView, boolean startFirst) {
    super.setInterpolator(new FastOutSlowInInterpolator());

    mCenterX = startView.getWidth() / 2.0f;
    mCenterY = startView.getHeight() / 2.0f;
    mFromDegrees = fromDegrees;
    mToDegrees = toDegrees;

    setAnimationListener(new DisplayNextView(startFirst, startView, endView));
    if (startFirst)
      startView.startAnimation(this);
    else
      endView.startAnimation(this);
  }

  /**
   * Creates a new 3D rotation on the Y axis. The rotation is defined by its
   * start angle and its end angle. Both angles are in degrees. The rotation
   * is performed around a center point on the 2D space, definied by a pair of
   * X and Y coordinates, called centerX and centerY.
   *
   * @param fromDegrees the start angle of the 3D rotation
   * @param toDegrees the end angle of the 3D rotation
   * @param centerX the X center of the 3D rotation
   * @param centerY the Y center of the 3D rotation
   */
  public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
    // No interpolator is set here, so callers choose one.
    mCenterX = centerX;
    mCenterY = centerY;
    mFromDegrees = fromDegrees;
    mToDegrees = toDegrees;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    // The Camera is created here, not in the constructor, so applyTransformation relies on
    // initialize having run first.
    mCamera = new Camera();
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    final float fromDegrees = mFromDegrees;
    // A linear blend of the two angles. From -90 to 0 at interpolatedTime 0.5 this gives -45.
    float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

    final float centerX = mCenterX;
    final float centerY = mCenterY;
    final Camera camera = mCamera;

    final Matrix matrix = t.getMatrix();

    camera.save();
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();

    // Shifting the centre to the origin before the rotation and back after it makes the turn pivot
    // on (centerX, centerY) rather than the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override
  public boolean getFillAfter() {
    return true;
  }

}
