package com.calrirex.mobile.home_revamp_ui.util.pagerindicator;

/**
 * The indicator row's settings as read from its layout attributes; -1 (or 0 for the reverse
 * animator) means unset.
 */
class IndicatorConfig {
  public int width = -1;
  public int height = -1;
  public int margin = -1;
  public int animatorResId;
  public int animatorReverseResId;
  public int drawableResId;
  public int drawableUnselectedResId;
  public int orientation = -1;
  public int gravity = -1;
}
