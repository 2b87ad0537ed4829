/*
 * Maps each domain state to the ViewState the subscriptions screen renders, using ViewState's
 * companion factories for error, URL and loading states and its constructor for Empty.
 */
package app.subscriptions.mapping;

import d.m.a.c.mapping.ViewStateMapper;
import app.client.lib.ui.feature.subscriptions.domain.DomainState;
import com.meldelia.levelup.ui.screen.subscriptions.viewmodel.ViewState;

import kotlin.NoWhenBranchMatchedException;

/**
 * Subscription view state mapper to map domain state into view specific entity.
 */
public final class SubscriptionViewStateMapper implements ViewStateMapper {
    @Override // d.m.a.c.mapping.ViewStateMapper
    public Object convertToViewState(Object obj) {
        DomainState domainState = (DomainState) obj;
        if (domainState instanceof DomainState.ErrorWithRetry) {
            return ViewState.companion.error(((DomainState.ErrorWithRetry) domainState).getError(),
                    true);
        }
        if (domainState instanceof DomainState.UrlState) {
            return ViewState.companion.urlState(((DomainState.UrlState) domainState).url);
        }
        if (domainState instanceof DomainState.Loading) {
            return ViewState.companion.loading();
        }
        // Unlike ErrorWithRetry, which always passes true, a plain Error carries its own retryable
        // flag through.
        if (domainState instanceof DomainState.Error) {
            return ViewState.companion.error(((DomainState.Error) domainState).getError(),
                    ((DomainState.Error) domainState).retryable);
        }
        if (domainState instanceof DomainState.Empty) {
            return new ViewState(null, false, false, null, null, 31);
        }
        // Any state type not matched above ends here, so a new domain state needs its own branch.
        throw new NoWhenBranchMatchedException();
    }
}
