/*
 * A LinearLayout that shows one small child View per page and marks one of them as selected.
 * Construction reads XML attributes into an IndicatorConfig, and applyConfig turns that into
 * sizes, drawables, four animators, orientation and gravity. setPageCount adds or removes children
 * to match a count and snaps each one to its final selected or unselected look. animateToPosition
 * then moves the selection between existing children with animated transitions. Both methods read
 * and write currentPosition, where -1 means nothing is selected.
 */
package com.calrirex.mobile.home_revamp_ui.util.pagerindicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.calrirex.mobile.home_revamp_ui.R;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

class BaseCircleIndicator extends LinearLayout {

  /**
   * These stay at -1 only until applyConfig replaces them with the configured size or the 5dp
   * default.
   */
  public int margin = -1;
  public int width = -1;
  public int height = -1;
  public int unselectedResId;
  public int selectedResId;
  public ColorStateList unselectedTint;
  public ColorStateList selectedTint;

  /**
   * Index of the selected child, or -1 for none; animateToPosition skips the unselect step while
   * it is negative.
   */
  public int currentPosition = -1;

  /**
   * Each role has its own animator because each is retargeted on its own; the instant pair get
   * duration 0 in applyConfig so setPageCount can jump straight to the end state.
   */
  public Animator selectedAnimator;
  public Animator selectedInstantAnimator;
  public Animator unselectedAnimator;
  public Animator unselectedInstantAnimator;

  public IndicatorCreatedListener indicatorCreatedListener;

  /**
   * Interface for Indicator Creation
   */
  public interface IndicatorCreatedListener  {
    void onIndicatorCreated(View view, int position);
  }

  public BaseCircleIndicator(Context context) {
    super(context);
    init(context, null);
  }

  public BaseCircleIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public BaseCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Appends one sized child with no background; setPageCount sets the background afterwards. The
   * margin goes on both sides along the layout axis, so with a 5px margin neighbouring dots sit
   * 10px apart.
   */
  public void addIndicator(int orientation) {
    View indicator = new View(getContext());
    LayoutParams params = generateDefaultLayoutParams();
    params.width = width;
    params.height = height;

    if (orientation == HORIZONTAL) {
      params.leftMargin = margin;
      params.rightMargin = margin;
    } else {
      params.bottomMargin = margin;
      params.topMargin = margin;
    }
    addView(indicator, params);
  }

  public void animateToPosition(int position) {
    // Repeated calls for the same position, such as every scroll step over one page, do nothing.
    if (currentPosition == position) {
      return;
    }

    // end() runs before retargeting so the previous target is left at its final animated values
    // instead of stuck midway.
    if (unselectedAnimator.isRunning()) {
      unselectedAnimator.end();
      unselectedAnimator.cancel();
    }

    if (selectedAnimator.isRunning()) {
      selectedAnimator.end();
      selectedAnimator.cancel();
    }

    // getChildAt returns null for an index outside the children, so a stale or out-of-range
    // position is skipped here rather than failing.
    if (currentPosition >= 0) {
      View currentIndicator = getChildAt(currentPosition);
      if (currentIndicator != null) {
        setIndicatorBackground(currentIndicator, unselectedResId, unselectedTint);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();
      }
    }

    View selectedIndicator = getChildAt(position);
    if (selectedIndicator != null) {
      setIndicatorBackground(selectedIndicator, selectedResId, selectedTint);
      selectedAnimator.setTarget(selectedIndicator);
      selectedAnimator.start();
    }

    // The position is stored even when no child exists at it.
    currentPosition = position;
  }

  /**
   * Set an indicator background. If a color state list is specified, use that to color the
   * indicator. Otherwise, use the resource ID and let the view do its own loading.
   */
  public final void setIndicatorBackground(View indicator, int resId, ColorStateList colorStateList) {
    // mutate() keeps the tint from spreading to other users of the same drawable resource, and
    // wrap() lets DrawableCompat apply the tint list.
    if (colorStateList != null) {
      Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), resId).mutate());
      DrawableCompat.setTintList(drawable, colorStateList);
      ViewCompat.setBackground(indicator, drawable);
    } else {
      indicator.setBackgroundResource(resId);
    }
  }

  public Animator createUnselectedAnimator(IndicatorConfig config) {
    final Animator unselectedAnimator;
    // With no reverse animator set (0), the selected animator resource is reused and run backwards
    // through ReverseInterpolator.
    if (config.animatorReverseResId == 0) {
      unselectedAnimator = AnimatorInflater.loadAnimator(getContext(), config.animatorResId);
      unselectedAnimator.setInterpolator(new ReverseInterpolator());
    } else {
       unselectedAnimator = AnimatorInflater.loadAnimator(getContext(),
              config.animatorReverseResId);
    }
    return unselectedAnimator;
  }

  public Animator createSelectedAnimator(IndicatorConfig config) {
    return AnimatorInflater.loadAnimator(getContext(), config.animatorResId);
  }

  public void setPageCount(int count, int selectedPosition) {
    if (selectedInstantAnimator.isRunning()) {
      selectedInstantAnimator.end();
      selectedInstantAnimator.cancel();
    }

    if (unselectedInstantAnimator.isRunning()) {
      unselectedInstantAnimator.end();
      unselectedInstantAnimator.cancel();
    }

    // Children are trimmed from the end or appended: 5 children with count 3 gives removeViews(3,
    // 2), and 2 children with count 4 adds 2.
    int currentIndicatorCount = this.getChildCount();
    if (count < currentIndicatorCount) {
      removeViews(count, currentIndicatorCount - count);
    } else if (count > currentIndicatorCount) {
      int addCount = count - currentIndicatorCount;
      int orientation = getOrientation();
      for (int i = 0; i < addCount; i++) {
        addIndicator(orientation);
      }
    }

    // Every child is restyled, not just new ones, and the listener runs for each of them. A
    // selectedPosition of -1 or beyond count matches no child, so all dots show as unselected.
    for (int i = 0; i < count; i++) {
      View indicator = this.getChildAt(i);
      if (selectedPosition == i) {
        setIndicatorBackground(indicator, selectedResId, selectedTint);
        selectedInstantAnimator.setTarget(indicator);
        selectedInstantAnimator.start();
        // With zero duration, starting and then ending applies the final animated values at once.
        selectedInstantAnimator.end();
      } else {
        setIndicatorBackground(indicator, unselectedResId, unselectedTint);
        unselectedInstantAnimator.setTarget(indicator);
        unselectedInstantAnimator.start();
        unselectedInstantAnimator.end();
      }

      if (indicatorCreatedListener != null) {
        indicatorCreatedListener.onIndicatorCreated(indicator, i);
      }
    }
    currentPosition = selectedPosition;
  }

  public final IndicatorConfig readAttributes(Context context, AttributeSet attrs) {
    IndicatorConfig config = new IndicatorConfig();

    // Without attributes, the config comes back exactly as IndicatorConfig creates it, and
    // applyConfig supplies the defaults.
    if (attrs == null) {
      return config;
    }
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);
    // A value of -1 for the sizes, orientation and gravity marks them as unset; applyConfig turns
    // them into defaults.
    config.width =
        typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_width, -1);
    config.height = typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_height,
        -1);
    config.margin =
        typedArray.getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_margin, -1);
    config.animatorResId =
        typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator, R.animator.scale_with_alpha);
    config.animatorReverseResId =
        typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_animator_reverse, 0);
    config.drawableResId = typedArray
        .getResourceId(R.styleable.BaseCircleIndicator_ci_drawable, R.drawable.ic_selectd_indicator);
    config.drawableUnselectedResId =
        typedArray.getResourceId(R.styleable.BaseCircleIndicator_ci_drawable_unselected,
                R.drawable.ic_unselectd_indicator);
    config.orientation =
        typedArray.getInt(R.styleable.BaseCircleIndicator_ci_orientation, -1);
    config.gravity = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_gravity, -1);
    typedArray.recycle();

    return config;
  }

  public final void init(Context context, AttributeSet attrs) {
    IndicatorConfig config = readAttributes(context, attrs);
    applyConfig(config);

    if (this.isInEditMode()) {
      // The layout editor preview shows three dots with the middle one selected.
      setPageCount(3, 1);
    }
  }

  public void applyConfig(IndicatorConfig config) {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Converts 5dp to pixels and rounds to the nearest pixel: at density 2.75 that is 13.75 + 0.5,
    // which truncates to 14.
    int defaultSize =
        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics) + 0.5f);
    width = config.width < 0 ? defaultSize : config.width;

    height = config.height < 0 ? defaultSize : config.height;

    margin = config.margin < 0 ? defaultSize : config.margin;

    selectedAnimator = createSelectedAnimator(config);
    selectedInstantAnimator = createSelectedAnimator(config);
    selectedInstantAnimator.setDuration(0);
    unselectedAnimator = createUnselectedAnimator(config);
    unselectedInstantAnimator = createUnselectedAnimator(config);
    unselectedInstantAnimator.setDuration(0);

    // A resource ID of 0 falls back to the default drawables.
    selectedResId = config.drawableResId == 0 ? R.drawable.ic_selectd_indicator : config.drawableResId;
    unselectedResId = config.drawableUnselectedResId == 0 ? R.drawable.ic_unselectd_indicator
        : config.drawableUnselectedResId;

    // Any value other than VERTICAL, including the unset -1, gives a horizontal layout.
    int orientation = config.orientation == VERTICAL ? VERTICAL : HORIZONTAL;
    setOrientation(orientation);

    // A negative, unset gravity centers the dots.
    int gravity = config.gravity < 0 ? Gravity.CENTER : config.gravity;
    setGravity(gravity);
  }

  public void setIndicatorCreatedListener(IndicatorCreatedListener indicatorCreatedListener) {
    this.indicatorCreatedListener = indicatorCreatedListener;
  }

  /**
   * Reverse default interpolator
   */
  public static class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(final float value) {
      // Maps progress 0 to 1, 0.25 to 0.75 and 1 to 0, so the animator plays its values in
      // reverse.
      return Math.abs(1.0f - value);
    }
  }
}
