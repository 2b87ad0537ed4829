/*
 * Supplies the Koin modules for WelcomeActivity's @Injectable annotation, built by passing the
 * registration factory definitions to ModuleKt.module with both boolean flags false.
 */
package com.meldelia.levelup.ui.screen.welcome.di;

import com.meldelia.levelup.di.ModuleList;
import app.common.kit.base.util.helper.AnalyticsHelper;
import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

import java.util.List;

/**
 * Returns a single-element list built for RegistrationModule.instance.
 */
public final class WelcomeModuleList implements ModuleList {
  @Override
  public List<Module> getModules() {
    return AnalyticsHelper.listOf(
      ModuleKt.module(false, false, registration.factories.RegistrationModule.instance));
  }
}
