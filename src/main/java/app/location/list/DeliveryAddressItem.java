/*
 * Fills a delivery-address list row from a UserAddress. The title shows the nickname or the street
 * line, and the row also shows a street line, a locality/region/postal line, optional business
 * information and an edit control. bindView expects the row layout named by getLayoutResource, and
 * the edit control calls back into the AddressEditListener given at construction.
 */
package app.location.list;

import android.content.res.Resources;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.UserAddress;

import d.k.a.a.f.g.i_2;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;

/**
 * Binds a {@link UserAddress} to a delivery address list item.
 */
@SuppressWarnings("WeakerAccess")
public class DeliveryAddressItem extends AddressAdapter<UserAddress> {

    public interface AddressEditListener {
        void onEdit(UserAddress selected);
    }

    /**
     * May be null, in which case bindView leaves the edit control unwired.
     */
    public AddressEditListener editListener;

    public DeliveryAddressItem(AddressEditListener editListener) {
        super();
        this.editListener = editListener;
    }

    @Override
    public void bindView(final View view, Parcelable parcelable) {
        final UserAddress address = (UserAddress) parcelable;
        // A null address leaves the view exactly as it was, including any text from an earlier
        // bind of a recycled view.
        if (address != null) {
            final Resources resources = view.getResources();
            final TextView nicknameView = (TextView) i_2.a(
                    view,
                    IdRes.levelup_order_ahead_list_item_delivery_address_title);
            final TextView address1View = (TextView) i_2.a(
                    view,
                     android.R.id.text1);
            // A null extended address is replaced by an empty string so the format does not print
            // the word null.
            final String card1Line = resources.getString(StringResourceIds.levelup_delivery_address_picker_address1_format,
                    address.getStreetAddress(),
                    address.getExtendedAddress() != null ? address.getExtendedAddress() : "");

            // This view is optional in the layout; when findViewById returns null, the business
            // information is skipped.
            TextView businessInfoView =
                    view.findViewById(IdRes.levelup_user_address_business_information);
            if (businessInfoView != null) {
                businessInfoView.setText(address.getBusinessInformation());
            }

            // When i_2.a is true for the nickname, the street line moves into the title slot and
            // text1 is hidden. Otherwise the title shows the nickname and text1 shows the street
            // line, set visible again for recycled views.
            if (i_2.a((CharSequence) address.getNickname())) {
                address1View.setVisibility(View.GONE);
                nicknameView.setText(card1Line);
            } else {
                nicknameView.setText(address.getNickname());
                address1View.setVisibility(View.VISIBLE);
                address1View.setText(card1Line);
            }

            final TextView address2View = (TextView) i_2.a(
                    view,
                    android.R.id.text2);
            // Locality, region and postal code are passed in that order to the second-line format
            // resource.
            final String card2Line = resources.getString(StringResourceIds.levelup_delivery_address_picker_address2_format,
                    address.getLocality(),
                    address.getRegion(),
                    address.getPostalCode());
            address2View.setText(card2Line);

            // Without a listener the edit control is neither given a click handler nor made
            // visible here.
            if (editListener != null) {
                final View vEdit = i_2.a(
                        view,
                        IdRes.levelup_order_ahead_list_item_delivery_address_edit);
                vEdit.setOnClickListener(v -> editListener.onEdit(address));
                vEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return LayoutRes.levelup_order_ahead_list_item_delivery_address;
    }
}
