package com.meldelia.levelup.ui.screen.developer.menu.configuration;

/**
 * The developer menu's configuration (its options). The application registers the creator of the
 * one in use ({@code DeveloperMenuDependencies.setCreators}); the developer menu asks for it lazily.
 */
public interface DeveloperMenuConfiguration {
}
