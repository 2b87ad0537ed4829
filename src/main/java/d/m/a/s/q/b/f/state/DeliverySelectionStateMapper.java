/*
 * Turns a delivery-selection state into the one-off screen event it triggers. Loaded results
 * finish the screen with the result, and an empty state asks to add an address. A failure reports
 * its own message, and any other state reports an error with empty text.
 */
package d.m.a.s.q.b.f.state;

import d.m.a.c.mapping.NewEntityMapper;
import app.mobile.client.ui.screens.deliveryaddress.domain.DeliverySelectionState;
import app.deliveryaddress.screen.DeliveryAddressEvent;
import app.mobile.client.ui.text.AmountFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class DeliverySelectionStateMapper implements NewEntityMapper<DeliverySelectionState, DeliveryAddressEvent> {
    @Override
    public DeliveryAddressEvent convertToNewEntity(DeliverySelectionState deliverySelectionState) {
        DeliverySelectionState domainState = deliverySelectionState;
        // Null input throws through Kotlin's parameter check instead of falling through to the
        // generic error event.
        if (domainState == null) {
            Intrinsics.checkNotNullParameter(domainState, "domainState");
            throw null;
        } else if (domainState instanceof DeliverySelectionState.ResultsLoaded) {
            return new DeliveryAddressEvent.FinishWithResultEvent(((DeliverySelectionState.ResultsLoaded) domainState).result);
        } else {
            if (domainState instanceof DeliverySelectionState.Empty) {
                return DeliveryAddressEvent.AddAddressEvent.INSTANCE;
            }
            if (domainState instanceof DeliverySelectionState.Failed) {
                return new DeliveryAddressEvent.ErrorEvent(((DeliverySelectionState.Failed) domainState).message);
            }
            // Every subtype not matched above, for example Saving, ends here as an ErrorEvent with
            // empty text.
            return new DeliveryAddressEvent.ErrorEvent(AmountFormatter.EMPTY);
        }
    }
}
