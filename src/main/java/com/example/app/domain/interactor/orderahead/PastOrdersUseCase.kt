package com.example.app.domain.interactor.orderahead

import com.meldelia.levelup.core.model.ixletra.SuggestedOrderList

/**
 * The user's past orders at the menu landing's store, as the landing reads them.
 */
object PastOrdersUseCase {

    sealed class Result {
        object Loading : Result()
        data class Success(val suggestedOrderList: SuggestedOrderList) : Result()
        data class Error(val exception: Throwable) : Result()
    }
}
