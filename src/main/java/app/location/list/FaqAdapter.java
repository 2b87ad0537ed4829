/*
 * Feeds a RecyclerView from the adapter's own copy of the question list. Each row inflates the
 * platform's single-line list item, and its view holder looks up the text view once. Binding a row
 * sets the question text and a click listener that hands that row's question to the caller's
 * listener.
 */
package app.location.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldelia.levelup.core.model.SupportFaq;

import java.util.ArrayList;
import java.util.List;

/**
 * The support screen's questions, one row each (the question text); a tap on a row goes to the
 * listener.
 */
public final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /** Told of the question the user tapped. */
    public interface FaqAdapterListener {

        /** @param supportFaq the question tapped. */
        void onFaqClicked(@NonNull SupportFaq supportFaq);
    }

    @NonNull
    private final List<SupportFaq> faqs;

    @NonNull
    private final FaqAdapterListener listener;

    public FaqAdapter(@NonNull final List<SupportFaq> faqs, @NonNull final FaqAdapterListener listener) {
        // Adds or removes made later to the caller's list never reach this copy or the item count.
        this.faqs = new ArrayList<>(faqs);
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FaqViewHolder holder, final int position) {
        final SupportFaq faq = faqs.get(position);
        holder.question.setText(faq.getQuestion());
        // The listener is replaced on every bind, so a recycled row reports the question it now
        // shows.
        holder.itemView.setOnClickListener(view -> listener.onFaqClicked(faq));
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    /** A question's row. */
    static final class FaqViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        final TextView question;

        FaqViewHolder(@NonNull final View itemView) {
            super(itemView);
            // text1 is the text view inside simple_list_item_1, inflated above; the two must
            // change together.
            question = itemView.findViewById(android.R.id.text1);
        }
    }
}
