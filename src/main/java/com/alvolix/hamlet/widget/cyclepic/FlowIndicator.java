package com.alvolix.hamlet.widget.cyclepic;

/**
 * Interface that tells that the class is an Indicator
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

  /**
   * Set the current ViewFlow.
   */
  public void setViewFlow(ViewFlow view);

  /**
   * Called from the attached ViewFlow when it scrolls.
   * 
   * @param h
   *          the current horizontal scroll position of the ViewFlow
   * @param v
   *          the current vertical scroll position of the ViewFlow
   * @param oldh
   *          the previous horizontal position
   * @param oldv
   *          the previous vertical position
   */
  public void onScrolled(int h, int v, int oldh, int oldv);

}
