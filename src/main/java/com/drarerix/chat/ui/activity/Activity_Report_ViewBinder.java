/*
 * Implements ButterKnife's ViewBinder for Activity_Report: bind passes the target, finder and
 * source into a new ReportActivityUnbinder and returns that object as the Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Activity_Report_ViewBinder implements ViewBinder<Activity_Report> {
  @Override
  public Unbinder bind(Finder finder, Activity_Report target, Object source) {
    return new ReportActivityUnbinder<>(target, finder, source);
  }
}
