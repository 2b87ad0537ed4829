/*
 * Supplies the ready time picker's dependencies as a list built once, when the instance is
 * created, from a single Koin module made around ReadyTimePickerModuleDefinition.INSTANCE.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.di;

import com.meldelia.levelup.di.ModuleList;

import d.k.a.a.f.g.i_2;

import org.koin.dsl.ModuleKt;

import org.koin.core.module.Module;

import java.util.List;

/**
 * Dependency modules for the ready time picker.
 */
public final class ReadyTimePickerModuleList implements ModuleList {
    public final List<Module> modules = i_2.c(ModuleKt.module(false, false, ReadyTimePickerModuleDefinition.INSTANCE));

    @Override
    public List<Module> getModules() {
        return modules;
    }
}
