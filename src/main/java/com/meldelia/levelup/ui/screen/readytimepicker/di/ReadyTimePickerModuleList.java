package com.meldelia.levelup.ui.screen.readytimepicker.di;

import com.meldelia.levelup.di.ModuleList;

import d.k.a.a.f.g.i_2;

import g.a.p;

import org.koin.core.module.Module;

import java.util.List;

/**
 * Dependency modules for the ready time picker.
 */
public final class ReadyTimePickerModuleList implements ModuleList {
    /**
     * The list is built once per instance, so every getModules call returns the same list.
     */
    public final List<Module> modules = i_2.c(p.a(false, false, ReadyTimePickerModuleDefinition.INSTANCE, 3));

    @Override
    public List<Module> getModules() {
        return modules;
    }
}
