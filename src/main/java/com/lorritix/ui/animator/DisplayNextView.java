/*
 * Runs the second half of a card flip between two views. As the listener of the first half-turn,
 * it waits for that turn to end. It then posts a SwapViews task that hides the view now edge-on,
 * shows and focuses the other, and turns it back from 90 degrees to 0. The boolean passed in
 * decides which view ends up shown.
 */
package com.lorritix.ui.animator;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public final class DisplayNextView implements Animation.AnimationListener {

  private boolean isFirstView;

  View imageStart;
  View imageEnd;

  public DisplayNextView(boolean isFirstView, View imageStart, View imageEnd) {
    this.isFirstView = isFirstView;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
  }

  @Override public void onAnimationStart(Animation animation) {
  }

  @Override public void onAnimationEnd(Animation animation) {
    // Posting the swap delays it until this callback has returned. The visibility changes and the
    // new animation then start outside the finished animation's callback.
    imageStart.post(new SwapViews(isFirstView, imageStart, imageEnd));
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }

  public static final class SwapViews implements Runnable {
    private boolean mIsFirstView;

    View imageStart;
    View imageEnd;

    public SwapViews(boolean isFirstView, View imageStart, View imageEnd) {
      mIsFirstView = isFirstView;
      this.imageStart = imageStart;
      this.imageEnd = imageEnd;
    }

    public void run() {
      // The pivot is read from imageStart before any visibility change, so both directions turn
      // around the same centre.
      final float centerX = imageStart.getWidth() / 2.0f;
      final float centerY = imageStart.getHeight() / 2.0f;
      Flip3dAnimation rotation;
      // For true, imageEnd is shown and turns from -90 to 0. For false, imageStart is shown and
      // turns from +90 to 0. Either way, at 90 degrees the new view is edge-on, so it appears with
      // no jump.
      if (mIsFirstView) {
        imageStart.setVisibility(View.GONE);
        imageEnd.setVisibility(View.VISIBLE);
        imageEnd.requestFocus();
        rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
      } else {
        imageEnd.setVisibility(View.GONE);
        imageStart.setVisibility(View.VISIBLE);
        imageStart.requestFocus();
        rotation = new Flip3dAnimation(90, 0, centerX, centerY);
      }
      rotation.setDuration(500);
      // Fill-after keeps the final 0-degree transform once the 500 ms turn ends.
      rotation.setFillAfter(true);
      rotation.setInterpolator(new DecelerateInterpolator());
      if (mIsFirstView) {
        imageEnd.startAnimation(rotation);
      } else {
        imageStart.startAnimation(rotation);
      }
    }
  }
}
