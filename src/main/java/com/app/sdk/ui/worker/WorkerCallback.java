package com.app.sdk.ui.worker;

import android.os.Parcelable;

import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;

/**
 * The callback of a worker fragment's request, under the name the app's callbacks use; see
 * {@link LevelUpWorkerCallback}.
 *
 * @param <T> the type of the parsed result.
 */
public interface WorkerCallback<T extends Parcelable> extends LevelUpWorkerCallback<T> {
}
