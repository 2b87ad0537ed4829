/*
 * Maps a delivery-selection domain state to the address detail view state in one conditional
 * expression. A saved address supplies the title from its street address and the subtitle from a
 * template filled with locality, region and postal code. It also supplies its coordinates and the
 * address itself. A chosen place supplies its address text as the title, an empty subtitle, its
 * coordinates and the place. Saving and every remaining subtype produce views that set only a
 * single boolean flag, each a different one.
 */
package d.m.a.s.q.b.f.state;

import com.google.android.gms.maps.model.LatLng;

import d.m.a.c.mapping.ViewStateMapper;
import app.resources.strings.StringResourceIds;
import app.mobile.client.ui.screens.deliveryaddress.domain.DeliverySelectionState;
import app.mobile.client.ui.screens.deliveryaddress.view.detail.AddressDetailViewState;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;

public final class AddressDetailMapper implements ViewStateMapper<DeliverySelectionState, AddressDetailViewState> {
    @Override
    public AddressDetailViewState convertToViewState(DeliverySelectionState deliverySelectionState) {
        DeliverySelectionState domainState = deliverySelectionState;
        // A null state goes to the Kotlin parameter check below, which throws.
        if (domainState != null) {
            // These locals hold the place's LatLng, read once for latitude and once for longitude.
            // A place without a LatLng maps to coordinates 0.0, 0.0 instead of failing.
            LatLng latitudeSource;
            LatLng longitudeSource;
            // The last constructor argument marks which parameters take their default values.
            return domainState instanceof DeliverySelectionState.AddressSelected ? new AddressDetailViewState(AmountFormatter.text(((DeliverySelectionState.AddressSelected) domainState).address.getStreetAddress()), FormattedText.of(StringResourceIds.levelup_delivery_selection_address_edit_address_subtitle, ((DeliverySelectionState.AddressSelected) domainState).address.getLocality(), ((DeliverySelectionState.AddressSelected) domainState).address.getRegion(), ((DeliverySelectionState.AddressSelected) domainState).address.getPostalCode()), false, ((DeliverySelectionState.AddressSelected) domainState).address.getLatitude(), ((DeliverySelectionState.AddressSelected) domainState).address.getLongitude(), false, false, ((DeliverySelectionState.AddressSelected) domainState).address, null, 356) : domainState instanceof DeliverySelectionState.PlaceSelected ? new AddressDetailViewState(AmountFormatter.text(((DeliverySelectionState.PlaceSelected) domainState).place.getAddress()), AmountFormatter.EMPTY, false, (latitudeSource = ((DeliverySelectionState.PlaceSelected) domainState).place.getLatLng()) != null ? latitudeSource.latitude : 0.0d, (longitudeSource = ((DeliverySelectionState.PlaceSelected) domainState).place.getLatLng()) != null ? longitudeSource.longitude : 0.0d, false, false, null, ((DeliverySelectionState.PlaceSelected) domainState).place, 224) : domainState instanceof DeliverySelectionState.Saving ? new AddressDetailViewState(null, null, false, 0.0d, 0.0d, true, false, null, null, 479) : new AddressDetailViewState(null, null, false, 0.0d, 0.0d, false, true, null, null, 447);
        }
        Intrinsics.checkNotNullParameter(domainState, "domainState");
        throw null;
    }
}
