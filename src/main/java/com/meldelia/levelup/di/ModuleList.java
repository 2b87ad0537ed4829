package com.meldelia.levelup.di;

import org.koin.core.module.Module;

import java.util.List;

/**
 * A group of Koin modules that a screen (see {@link Injectable}) loads while it is shown.
 */
public interface ModuleList {

    /** @return the modules of this group. */
    List<Module> getModules();
}
