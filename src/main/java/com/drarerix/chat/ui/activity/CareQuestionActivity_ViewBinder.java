/*
 * Lets ButterKnife bind CareQuestionActivity by returning a new CareQuestionActivity_ViewBinding
 * built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CareQuestionActivity_ViewBinder implements ViewBinder<CareQuestionActivity> {
  @Override
  public Unbinder bind(Finder finder, CareQuestionActivity target, Object source) {
    return new CareQuestionActivity_ViewBinding<>(target, finder, source);
  }
}
