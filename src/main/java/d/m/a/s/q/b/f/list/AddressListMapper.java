/*
 * Turns an address-list domain state into the view state for the delivery address list screen.
 * convertToViewState branches on four AddressListState subtypes. Saved addresses become rows built
 * by the injected AddressFormatter. A retryable error becomes a message, and a non-retryable error
 * becomes a place-error row plus the attribution row. An empty state sets the empty flag, and
 * place predictions become PlaceItems followed by the attribution row. The formatter is the
 * mapper's only dependency, and the mapper keeps no state between calls.
 */
package d.m.a.s.q.b.f.list;

import com.meldelia.levelup.core.model.PlacesPrediction;
import com.meldelia.levelup.core.model.UserAddress;

import app.mobile.sdk.common.adapter.ListItem;
import d.m.a.c.mapping.ViewStateMapper;
import app.resources.strings.StringResourceIds;
import app.message.view.MessageViewState;
import app.deliveryaddress.item.GoogleAttributionHolder;
import app.deliveryaddress.item.PlaceErrorItem;
import app.deliveryaddress.item.PlaceItem;
import app.mobile.client.ui.screens.deliveryaddress.domain.AddressListState;
import d.m.a.s.q.b.format.AddressFormatter;
import app.mobile.client.ui.screens.deliveryaddress.view.list.AddressListViewState;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class AddressListMapper implements ViewStateMapper<AddressListState, AddressListViewState> {
    /**
     * Formatter for each saved-address row, set once in the constructor and never null after
     * construction.
     */
    public final AddressFormatter helper;

    public AddressListMapper(AddressFormatter addressFormatter) {
        // A null formatter is rejected at construction by Kotlin's parameter check, so
        // convertToViewState can call helper without checking it.
        if (addressFormatter != null) {
            this.helper = addressFormatter;
        } else {
            Intrinsics.checkNotNullParameter(addressFormatter, "helper");
            throw null;
        }
    }

    @Override
    public AddressListViewState convertToViewState(AddressListState addressListState) {
        AddressListViewState addressListViewState;
        AddressListState domainState = addressListState;
        // A null state skips every branch and ends in the NullPointerException thrown at the
        // bottom of the method.
        if (domainState != null) {
            if (domainState instanceof AddressListState.AddressListLoaded) {
                Iterable<UserAddress> addresses = ((AddressListState.AddressListLoaded) domainState).addresses;
                // The resulting list keeps the order of the addresses, with one formatted item for
                // each address.
                List addressItems = new ArrayList<>(d.k.a.a.f.g.i_2.a(addresses, 10));
                for (UserAddress userAddress : addresses) {
                    addressItems.add(this.helper.format(userAddress));
                }
                addressListViewState = new AddressListViewState(false, false, null, null, null, addressItems, 31);
            } else if (domainState instanceof AddressListState.AddressListError) {
                // Only a retryable error produces a message. When the state carries no message
                // resource, the text falls back to the generic error string, so messageRes null
                // gives levelup_generic_error shown with levelup_generic_retry.
                if (((AddressListState.AddressListError) domainState).canRetry) {
                    Integer errorMessageRes = ((AddressListState.AddressListError) domainState).messageRes;
                    addressListViewState = new AddressListViewState(false, false, new MessageViewState(null, FormattedText.of(StringResourceIds.levelup_generic_retry, new Object[0]), FormattedText.of(errorMessageRes != null ? errorMessageRes.intValue() : StringResourceIds.levelup_generic_error, new Object[0]), true, true, 0, 33), null, null, null, 59);
                } else {
                    // A non-retryable error shows no message. Instead, the error row and the
                    // attribution row go into the same constructor slot that the predictions
                    // branch fills.
                    addressListViewState = new AddressListViewState(false, false, null, null, d.k.a.a.f.g.i_2.a(new ListItem[]{PlaceErrorItem.INSTANCE, GoogleAttributionHolder.GoogleAttributionItem.INSTANCE}), null, 46);
                }
            } else if (domainState instanceof AddressListState.AddressListEmpty) {
                addressListViewState = new AddressListViewState(false, true, null, null, null, null, 61);
            } else if (domainState instanceof AddressListState.PlacesResults) {
                List list;
                // An empty prediction list maps to an empty list with no attribution row, so
                // attribution appears only beside at least one result.
                if (((AddressListState.PlacesResults) domainState).predictions.isEmpty()) {
                    list = kotlin.collections.CollectionsKt.emptyList();
                } else {
                    Iterable<PlacesPrediction> predictions = ((AddressListState.PlacesResults) domainState).predictions;
                    Collection placeItems = new ArrayList<>(d.k.a.a.f.g.i_2.a(predictions, 10));
                    for (PlacesPrediction prediction : predictions) {
                        placeItems.add(new PlaceItem(prediction));
                    }
                    // The attribution item always follows the predictions.
                    list = kotlin.collections.CollectionsKt.plus(placeItems, GoogleAttributionHolder.GoogleAttributionItem.INSTANCE);
                }
                addressListViewState = new AddressListViewState(false, false, null, null, list, null, 46);
            } else {
                // Any other AddressListState subtype fails here instead of producing a view state.
                throw new NoWhenBranchMatchedException();
            }
            return addressListViewState;
        }
        Intrinsics.throwJavaNpe("domainState");
        throw null;
    }
}
