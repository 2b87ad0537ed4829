package com.meldelia.levelup.ui.screen.developer.menu.configuration;

/**
 * The developer menu's configuration (its options). The application registers the creator of the one in
 * use ({@code DeveloperMenuDependencies.setCreators}); the developer menu asks for it lazily.
 */
public final class DeveloperMenuConfiguration {

    /** Whether the menu offers the configuration editor. */
    public final boolean showConfigurationEditor;

    /**
     * @param showConfigurationEditor whether the menu offers the configuration editor.
     */
    public DeveloperMenuConfiguration(final boolean showConfigurationEditor) {
        this.showConfigurationEditor = showConfigurationEditor;
    }
}
