/*
 * Binds a list of credit cards to recycler rows. onCreateViewHolder inflates a row and builds a
 * holder that finds its views and creates a swipe callback. onBindViewHolder then fills that
 * holder from the card at the position: brand icon, last-four text, nickname, expiration label and
 * promoted label. It uses a warning colour for a promoted card that is expired or expires in the
 * current month. It also installs a delete click listener and a swipe touch listener for that
 * card. Every holder shares the adapter's one CardEventsListener, and the delete listener reaches
 * it through the holder.
 */
package app.location.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.CreditCard;

import app.resources.strings.ColorRes;
import app.resources.strings.DrawableRes;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.widget.touch.CardSwipeListener;

import common.util.AnalyticsHelper;

import java.util.Calendar;
import java.util.List;

/**
 * A {@link RecyclerView.Adapter} for {@link CreditCard} items.
 */
public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CreditCardViewHolder> {
    public final List<CreditCard> cards;
    public final CardEventsListener listener;
    /**
     * This flag only controls whether the promoted label is shown. The warning colour still
     * follows card.isPromoted() when it is false.
     */
    public boolean promotedEnabled;

    public CreditCardAdapter(
            final List<CreditCard> cards,
            final CardEventsListener cardEventsListener) {
        super();

        // Both arguments are checked, and a null one throws IllegalArgumentException carrying the
        // argument's name.
        if (cards == null) {
            throw new IllegalArgumentException("cards");
        }
        if (cardEventsListener == null) {
            throw new IllegalArgumentException("cardEventsListener");
        }

        // The list is stored as given, and getItemCount reads its size on every call.
        this.cards = cards;
        this.listener = cardEventsListener;
        this.promotedEnabled = true;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull final CreditCardAdapter.CreditCardViewHolder holder,
            final int position
    ) {
        // A null entry in the list fails here with IllegalArgumentException.
        CreditCard card = cards.get(position);
        boolean promotedEnabled = this.promotedEnabled;

        if (card == null) {
            throw new IllegalArgumentException("card");
        }

        holder.cardImage.setImageResource(getCardImageResource(card));
        // Each helper returns null when its card data is missing, so the row shows no text there
        // instead of keeping the previous card's text.
        holder.accountText.setText(getCardAccount(card, holder));
        holder.nicknameText.setText(getCardNickname(card, holder));
        holder.expirationText.setText(getCardExpirationText(card, holder));
        holder.promotedText.setText(getCardPromotedStatus(card, promotedEnabled, holder));
        // The two checks never overlap. In March, Calendar.MONTH is 2, so card month 2 counts as
        // expired and card month 3 counts as expiring soon.
        boolean expiredOrExpiringSoon = isCardExpired(card) || isCardExpiringSoon(card);
        boolean isCardPromoted = card.isPromoted();
        // The warning colour needs both a promoted card and an expiry problem. A non-promoted
        // expired card keeps the normal colours.
        if (isCardPromoted && expiredOrExpiringSoon) {
            int color = ContextCompat.getColor(holder.itemView.getContext(), ColorRes.levelup_review_order_payment_card_expired);
            holder.expirationText.setTextColor(color);
            holder.promotedText.setTextColor(color);
        } else {
            // A recycled row may still show the warning, so other cards get the layout's colours.
            holder.expirationText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.levelup_text_secondary));
            holder.promotedText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.levelup_success));
        }

        // The listener is rebuilt with this bind's card, so a recycled row deletes the card it now
        // shows. The button is hidden again on every bind.
        holder.getDeleteButton().setOnClickListener(new CardDeleteClickListener(holder, card));
        holder.getDeleteButton().setVisibility(View.GONE);

        View itemView = holder.itemView;
        Context context = itemView.getContext();
        // A new swipe listener is made per bind, tied to this holder's touchCallback and the
        // current card.
        CardSwipeListener cardTouchListener = new CardSwipeListener(context, holder.touchCallback, card);
        itemView.setOnTouchListener(cardTouchListener);

    }

    @NonNull
    @Override
    public CreditCardAdapter.CreditCardViewHolder onCreateViewHolder(
            @NonNull final ViewGroup viewGroup,
            final int i
    ) {
        if (viewGroup == null) {
            throw new IllegalArgumentException("viewGroup");
        }

        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                LayoutRes.levelup_fragment_multicard_detail_item,
                viewGroup,
                false
        );

        // Every holder receives the same adapter-level listener.
        return new CreditCardAdapter.CreditCardViewHolder(view, this.listener);
    }

    /**
     * Brand names are matched exactly and are case-sensitive. A null type or any other name falls
     * through to the blank card icon.
     */
    private int getCardImageResource(CreditCard card) {
        String type = card.getType();
        int imageResource;
        if (type != null) {
            switch (type) {
                case "American Express":
                    imageResource = DrawableRes.levelup_credit_card_amex;

                    return imageResource;
                case "Discover":
                    imageResource = DrawableRes.levelup_credit_card_discover;

                    return imageResource;
                case "MasterCard":
                    imageResource = DrawableRes.levelup_credit_card_mastercard;

                    return imageResource;
                case "Visa":
                    imageResource = DrawableRes.levelup_credit_card_visa;

                    return imageResource;
            }
        }

        imageResource = DrawableRes.levelup_credit_card_blank;

        return imageResource;
    }

    private String getCardAccount(CreditCard card, CreditCardViewHolder holder) {
        String last4 = card.getLast4();

        // A non-null last four is passed as the format argument of the last-4 string resource.
        return last4 != null ? holder.itemView.getResources().getString(StringResourceIds.levelup_multicard_item_label_last_4_format, last4) : null;
    }

    private String getCardNickname(CreditCard card, CreditCardViewHolder holder) {
        String nickname = card.getNickname();

        return nickname != null ? holder.itemView.getResources().getString(StringResourceIds.levelup_multicard_item_label_nickname_format, nickname) : null;
    }

    /**
     * Builds the text only when both month and year are present. It checks expiring soon first,
     * then expired, and otherwise uses the plain "expires" label. The format receives the label,
     * the month string and the year string.
     */
    private String getCardExpirationText(CreditCard card, CreditCardViewHolder holder) {
        String cardExpirationText = null;

        if (card.getExpirationMonth() != null && card.getExpirationYear() != null) {
            Resources resources = holder.itemView.getResources();
            String expirationLabel;

            if (isCardExpiringSoon(card)) {
                expirationLabel = resources.getString(StringResourceIds.levelup_multicard_item_label_expires_soon);
            } else {
                expirationLabel = isCardExpired(card) ? resources.getString(StringResourceIds.levelup_multicard_item_label_expired) : resources.getString(StringResourceIds.levelup_multicard_item_label_expires);
            }

            cardExpirationText = resources.getString(StringResourceIds.levelup_multicard_item_label_expiration_date_format, expirationLabel, card.getExpirationMonth(), card.getExpirationYear());
        }

        return cardExpirationText;
    }

    private String getCardPromotedStatus(CreditCard card, boolean promotedEnabled, CreditCardViewHolder holder) {
        String promotedStatus = null;

        // Returns null unless the promoted label is enabled and the card is promoted.
        if (promotedEnabled && card.isPromoted()) {
            promotedStatus = holder.itemView.getResources().getString(StringResourceIds.levelup_multicard_item_label_promoted);
        }

        return promotedStatus;
    }

    /**
     * True only when the parsed year equals the current year and the parsed month is one more than
     * the 0-based Calendar month. Both strings go through Integer.parseInt, so non-numeric text
     * throws NumberFormatException.
     */
    private boolean isCardExpiringSoon(CreditCard card) {
        Calendar now = Calendar.getInstance();
        String expirationYear = card.getExpirationYear();
        boolean expiresThisYear = expirationYear != null && Integer.parseInt(expirationYear) == now.get(Calendar.YEAR);
        String expirationMonth = card.getExpirationMonth();
        // Card months are 1-based and Calendar months 0-based, so a difference of one is the current month
        boolean expiresThisMonth = expirationMonth != null && Integer.parseInt(expirationMonth) - Calendar.getInstance().get(Calendar.MONTH) == 1;

        return expiresThisMonth && expiresThisYear;
    }

    /**
     * A missing month or year counts as not expired. An earlier year is expired whatever the
     * month. In the current year, card month 2 is expired once Calendar.MONTH reaches 2, which is
     * March.
     */
    private boolean isCardExpired(CreditCard card) {
        Calendar now = Calendar.getInstance();
        String expirationYear = card.getExpirationYear();
        String expirationMonth = card.getExpirationMonth();
        if (expirationYear == null || expirationMonth == null) {
            return false;
        }

        int year = Integer.parseInt(expirationYear);
        int month = Integer.parseInt(expirationMonth);
        int currentYear = now.get(Calendar.YEAR);

        // A 1-based card month is past once it is not above the 0-based current month
        return year < currentYear || year == currentYear && month <= now.get(Calendar.MONTH);
    }

    /**
     * Caches the row's views once per inflation, so binds do not look them up again.
     */
    public static class CreditCardViewHolder extends RecyclerView.ViewHolder {
        public final CardEventsListener listener;
        public final View cardView;
        public final ImageView cardImage;
        public final View deleteButton;
        public final TextView accountText;
        public final TextView expirationText;
        public final TextView nicknameText;
        public final TextView promotedText;
        /**
         * Set in the constructor to a CardHolderTouchHandler for this holder, and handed to each
         * CardSwipeListener at bind time.
         */
        public CardSwipeListener.CardSwipeCallback touchCallback;

        public CreditCardViewHolder(
                final View itemView,
                final CardEventsListener listener) {
            super(itemView);

            if (itemView == null) {
                throw new IllegalArgumentException("itemView");
            }

            if (listener == null) {
                throw new IllegalArgumentException("cardEventsListener");
            }

            this.listener = listener;

            // Each view is fetched by id from the inflated row and cast to its widget type. A
            // layout whose view has a different type would throw ClassCastException here.
            this.cardView = AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_card);
            this.cardImage = (ImageView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_card_icon);
            this.deleteButton = AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_card_delete_button);
            this.accountText = (TextView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_account);
            this.expirationText = (TextView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_expiration);
            this.nicknameText = (TextView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_nickname);
            this.promotedText = (TextView) AnalyticsHelper.getRequiredView(itemView, IdRes.levelup_fragment_payment_method_detail_promoted);
            // The handler receives the whole item view, not the cardView child.
            this.touchCallback = new CardHolderTouchHandler(this, itemView);
        }

        public final View getCardView() {
            return this.cardView;
        }

        /**
         * CardDeleteClickListener reaches the adapter's listener through this getter.
         */
        public final CardEventsListener getListener() {
            return this.listener;
        }

        public final View getDeleteButton() {
            return this.deleteButton;
        }
    }

    /**
     * Declares no methods. Deleting works only because CardDeleteClickListener casts the instance
     * to CardActions.
     */
    public interface CardEventsListener {

    }
}
