package com.meldelia.levelup.ui.screen.developer.menu.interactor;

/**
 * Decides access to the developer menu. The application registers the creator of the one in use
 * ({@code DeveloperMenuDependencies.setCreators}); the developer menu asks for it lazily.
 */
public interface DeveloperMenuAccessUseCase {
}
