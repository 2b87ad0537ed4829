package app.client.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Lists the user's cards, one row each: the card's description (its type and last digits, marked
 * when it is the card payments are taken from) over its expiry date.
 */
public final class CreditCardAdapter extends BaseListAdapter<CreditCard> {

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(
                        android.R.layout.simple_list_item_2, parent, false);
        final CreditCard card = getItem(position);
        final String description = card.getDescription() != null ? card.getDescription()
                : card.getType() + " " + card.getLast4();
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                card.isPromoted() ? description + " \u2713" : description);
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                card.getExpirationMonth() + "/" + card.getExpirationYear());
        return row;
    }
}
