package com.app.sdk.ui.feature.developer.menu.access;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.screen.developer.menu.interactor.DeveloperMenuAccessUseCase;

/**
 * Creates the use case that decides who may open the developer menu; the application looks the
 * creator up in its dependency container.
 */
public interface AccessUseCaseCreator {

    /**
     * @return a new access use case.
     */
    @NonNull
    DeveloperMenuAccessUseCase create();
}
