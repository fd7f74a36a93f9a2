/*
 * Supplies StartViewModel objects through one shared factory. The holder class creates INSTANCE on
 * the first getInstance() call, and each get() returns a new view model that needs no
 * dependencies.
 */
package com.quanenix.box.ui.facelift.splash;

import dagger.internal.Factory;

public final class SplashPresenterFactory implements Factory<StartViewModel> {
  public static SplashPresenterFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  @Override
  public StartViewModel get() {
    return newInstance();
  }

  public static StartViewModel newInstance() {
    return new StartViewModel();
  }

  private static final class InstanceHolder {
    private static final SplashPresenterFactory INSTANCE = new SplashPresenterFactory();
  }
}
