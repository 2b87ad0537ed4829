/*
 * Builds the street-level text of a saved address from its street address, extended address and
 * business information. The template is chosen by which of those three parts are non-blank.
 * AddressFormatter uses the result as either the row title or the secondary line.
 */
package d.m.a.s.q.b.format;

import com.meldelia.levelup.core.model.UserAddress;

import app.resources.strings.StringResourceIds;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AddressTextKt {
    public static final FormattedText streetLines(UserAddress userAddress) {
        if (userAddress != null) {
            String streetAddress = userAddress.getStreetAddress();
            String extendedAddress = userAddress.getExtendedAddress();
            String businessInformation = userAddress.getBusinessInformation();
            // A part counts as present only when it is non-null and not blank, so whitespace-only
            // values are left out of the text.
            boolean hasStreet = !(userAddress.getStreetAddress() == null || StringsKt.isBlank(userAddress.getStreetAddress()));
            String extendedAddressToCheck = userAddress.getExtendedAddress();
            boolean hasExtended = extendedAddressToCheck != null && !StringsKt.isBlank(extendedAddressToCheck);
            String businessInformationToCheck = userAddress.getBusinessInformation();
            // Combinations are tried before single parts. With all three present, the three-part
            // template is used. With only business information present, that text is returned
            // alone, and with nothing present the result is empty text.
            boolean hasBusinessInfo = businessInformationToCheck != null && !StringsKt.isBlank(businessInformationToCheck);
            // Picks the format that matches the parts of the address that are present.
            return (hasStreet && hasExtended && hasBusinessInfo) ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_address_with_extended_with_business_info, streetAddress, extendedAddress, businessInformation) : (hasStreet && hasExtended) ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_address_with_extended_without_business_info, streetAddress, extendedAddress) : (hasStreet && hasBusinessInfo) ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_address_without_extended_with_business_info, streetAddress, businessInformation) : (hasExtended && hasBusinessInfo) ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_without_street_with_extended_with_business_info, extendedAddress, businessInformation) : hasStreet ? FormattedText.of(streetAddress) : hasExtended ? FormattedText.of(extendedAddress) : hasBusinessInfo ? FormattedText.of(businessInformation) : AmountFormatter.EMPTY;
        }
        // A null address throws through Kotlin's parameter check instead of yielding empty text.
        Intrinsics.checkNotNullParameter(userAddress, "userAddress");
        throw null;
    }
}
