package com.meldelia.levelup.ui.screen.welcome.di;

import com.meldelia.levelup.di.ModuleList;
import app.common.kit.base.util.helper.AnalyticsHelper;
import g.a.p;

import j.a.b.f.a_2;

import java.util.List;

/**
 * Returns a single-element list built for RegistrationModule.registrationScope.
 */
public final class WelcomeModuleList implements ModuleList {
  @Override
  public List<a_2> getModules() {
    return AnalyticsHelper.listOf(
      p.a(false, false, RegistrationModule.registrationScope, 3));
  }
}
