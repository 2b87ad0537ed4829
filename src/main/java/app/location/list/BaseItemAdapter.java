package app.location.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.ixletra.MenuItem;
import com.meldelia.levelup.core.model.ixletra.SuggestedOrder;

import app.resources.strings.R;
import app.rewards.item.CartItem;
import app.rewards.item.IxleTraSimpleViewModel;

import java.util.List;

/**
 * Shows menu items (their name and price) or suggested orders (their description and total) as
 * cards, and reports the card that is clicked.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context the cards are inflated and formatted with.
     */
    public final Context context;

    /**
     * The rows shown, each an {@link IxleTraSimpleViewModel}.
     */
    public final List<CartItem> items;

    /**
     * @param context the context the cards are inflated and formatted with.
     * @param items the rows to show.
     */
    public BaseItemAdapter(@NonNull final Context context, @NonNull final List<CartItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called when a card is clicked.
     *
     * @param item the row of the card.
     */
    public abstract void onItemClicked(@NonNull CartItem item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
            final int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.levelup_order_ahead_menu_grid_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        final CartItem row = items.get(position);
        final Object item = ((IxleTraSimpleViewModel<?>) row).item;
        final TextView title = holder.itemView.findViewById(R.id.levelup_order_ahead_menu_grid_item_title);
        final TextView price = holder.itemView.findViewById(R.id.levelup_order_ahead_menu_grid_item_price);
        if (item instanceof MenuItem) {
            title.setText(((MenuItem) item).getName());
            price.setText(((MenuItem) item).getPriceWithDefaultsAmount()
                    .getFormattedAmountWithCurrencySymbol(context));
        } else if (item instanceof SuggestedOrder) {
            title.setText(((SuggestedOrder) item).getDescription());
            price.setText(((SuggestedOrder) item).getTotalAmount()
                    .getFormattedAmountWithCurrencySymbol(context));
        }
        holder.itemView.setOnClickListener(view -> onItemClicked(row));
    }
}
