package com.toolkit.android.rx.util.extensions

import io.reactivex.Single

/**
 * Ends the stream with the result [mapper] makes of its error, instead of the error.
 */
fun <T> Single<T>.onErrorReturnResult(mapper: (Throwable) -> T): Single<T> =
    onErrorReturn { mapper(it) }
