/*
 * Turns domain states into one-off navigation events for the subscriptions screen: both error
 * states become a snackbar message and Empty becomes NoNavigation. Error text comes from the first
 * API error message when one can be found, either on an ApiException itself or on the first
 * exception inside a CompositeException, and falls back to the default subscriptions error
 * otherwise. Loading, UrlState or any other state is rejected with IllegalArgumentException, so
 * callers must only pass the three handled kinds.
 */
package app.subscriptions.mapping;

import network.upload.api.ApiException;
import d.m.a.c.mapping.NewEntityMapper;
import app.resources.strings.StringResourceIds;
import app.client.lib.ui.feature.subscriptions.domain.DomainState;
import app.subscriptions.navigation.NavigationEvent;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ErrorStates;
import app.message.view.MessageViewState;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

import io.reactivex.exceptions.CompositeException;

/**
 * Maps the subscription domain state to navigation events.
 */
public final class SubscriptionStateMapper implements NewEntityMapper {

    public final NavigationEvent.SnackbarError toErrorState(Throwable th, boolean withRetry) {
        ErrorStates.MessageViewStateBehavior messageViewStateBehavior = ErrorStates.MessageViewStateBehavior.INSTANCE;
        // The action text is the same generic retry string in every case, with or without retry.
        FormattedText instance = FormattedText.of(StringResourceIds.levelup_generic_retry, new Object[0]);
        FormattedText formattedText;
        if (th instanceof ApiException) {
            formattedText = mapApiError((ApiException) th);
        } else if (th instanceof CompositeException) {
            // Only the first wrapped exception is inspected; an ApiException later in the list
            // still yields the default error text, as does an empty list.
            Object first = kotlin.collections.CollectionsKt.firstOrNull(((CompositeException) th).getExceptions());
            if (!(first instanceof ApiException)) {
                first = null;
            }
            ApiException apiException = (ApiException) first;
            formattedText = apiException != null ? mapApiError(apiException)
                    : FormattedText.of(StringResourceIds.levelup_subscriptions_default_error, new Object[0]);
        } else {
            formattedText = FormattedText.of(StringResourceIds.levelup_subscriptions_default_error, new Object[0]);
        }
        int i = withRetry ? -2 : 0;
        NavigationEvent.SnackbarError snackbarError = new NavigationEvent.SnackbarError(
            new MessageViewState(messageViewStateBehavior, instance, formattedText, withRetry, true, i)
        );
        return snackbarError;
    }

    /**
     * Uses the message of the first error in the exception's list. An empty list, a null message
     * or a null result from AmountFormatter.text all fall back to the default subscriptions error
     * text.
     */
    public final FormattedText mapApiError(ApiException apiException) {
        com.meldelia.levelup.core.model.Error error = kotlin.collections.CollectionsKt.firstOrNull(apiException.errors);
        String message = error != null ? error.getMessage() : null;
        FormattedText message2 = message != null ? AmountFormatter.text(message) : null;
        return message2 != null ? message2
                : FormattedText.of(StringResourceIds.levelup_subscriptions_default_error, new Object[0]);
    }

    @Override // d.m.a.c.mapping.NewEntityMapper
    public Object convertToNewEntity(Object obj) {
        DomainState domainState = (DomainState) obj;
        // ErrorWithRetry is checked first and always asks for retry, while Error always gets false
        // here, whatever its own retryable flag says.
        if (domainState instanceof DomainState.ErrorWithRetry) {
            return toErrorState(((DomainState.ErrorWithRetry) domainState).getError(), true);
        }
        if (domainState instanceof DomainState.Error) {
            return toErrorState(((DomainState.Error) domainState).getError(), false);
        }
        if (domainState instanceof DomainState.Empty) {
            return NavigationEvent.NoNavigation.INSTANCE;
        }
        throw new IllegalArgumentException("Unexpected domain state " + domainState);
    }
}
