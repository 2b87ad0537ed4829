/*
 * Builds the list row for one saved address: a title, a secondary line and a locality line, plus a
 * flag telling whether the address has no nickname. The street text comes from
 * AddressTextKt.streetLines. It becomes the title when the nickname is null or empty, and the
 * secondary line otherwise.
 */
package d.m.a.s.q.b.format;

import com.meldelia.levelup.core.model.UserAddress;

import app.resources.strings.StringResourceIds;
import app.deliveryaddress.item.AddressItem;
import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.client.ui.text.FormattedText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AddressFormatter {
    public final AddressItem format(UserAddress userAddress) {
        boolean hasNoNickname;
        FormattedText formattedText;
        FormattedText secondaryText;
        // A null address goes to the Kotlin parameter check at the bottom, which throws.
        if (userAddress != null) {
            String nickname = userAddress.getNickname();
            // Without a nickname the street lines become the title.
            if (nickname == null || nickname.length() == 0) {
                formattedText = AddressTextKt.streetLines(userAddress);
                secondaryText = AmountFormatter.EMPTY;
                // This flag is passed last to AddressItem and records that the title holds street
                // text, not a nickname.
                hasNoNickname = true;
            } else {
                formattedText = FormattedText.of(nickname);
                secondaryText = AddressTextKt.streetLines(userAddress);
                hasNoNickname = false;
            }
            // A null or blank locality, region or postal code counts as absent, so a locality of
            // only spaces makes hasLocality false.
            boolean hasLocality = !(userAddress.getLocality() == null || StringsKt.isBlank(userAddress.getLocality()));
            boolean hasRegion = !(userAddress.getRegion() == null || StringsKt.isBlank(userAddress.getRegion()));
            boolean hasPostalCode = !(userAddress.getPostalCode() == null || StringsKt.isBlank(userAddress.getPostalCode()));
            // Chooses the third line by which parts are present, trying pairs before single parts.
            // All three parts use one template; otherwise the order is locality with region,
            // locality with postal code, region with postal code, then whichever single part
            // exists, else empty text. For example, with locality present, region blank and postal
            // code present, the locality and postal code fill a two-argument template.
            return new AddressItem(userAddress, formattedText, secondaryText, hasLocality && hasRegion && hasPostalCode ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_subtitle_with_locality_with_region_with_postal, userAddress.getLocality(), userAddress.getRegion(), userAddress.getPostalCode()) : hasLocality && hasRegion ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_subtitle_with_locality_without_region_with_postal, userAddress.getLocality(), userAddress.getRegion()) : hasLocality && hasPostalCode ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_subtitle_with_locality_without_region_with_postal, userAddress.getLocality(), userAddress.getPostalCode()) : hasRegion && hasPostalCode ? FormattedText.of(StringResourceIds.levelup_delivery_selection_address_subtitle_with_region_with_postal, userAddress.getRegion(), userAddress.getPostalCode()) : hasLocality ? FormattedText.of(userAddress.getLocality()) : hasRegion ? FormattedText.of(userAddress.getRegion()) : hasPostalCode ? FormattedText.of(userAddress.getPostalCode()) : AmountFormatter.EMPTY, hasNoNickname);
        }
        Intrinsics.checkNotNullParameter(userAddress, "address");
        throw null;
    }
}
