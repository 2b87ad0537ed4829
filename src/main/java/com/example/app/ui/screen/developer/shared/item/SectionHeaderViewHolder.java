package com.example.app.ui.screen.developer.shared.item;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.mobile.client.ui.text.AmountFormatter;
import app.mobile.sdk.common.adapter.ItemViewHolder;
import app.mobile.sdk.common.adapter.ListItem;
import com.meldelia.levelup.ui.R;

/**
 * Shows a {@link SectionHeaderItem}: the title of a section of the developer screens.
 */
public final class SectionHeaderViewHolder extends ItemViewHolder {

    /** The title view. */
    @NonNull
    public final TextView titleView;

    /**
     * @param parent the list the header is shown in.
     */
    public SectionHeaderViewHolder(@NonNull final ViewGroup parent) {
        super(parent, R.layout.levelup_item_developer_section_header, null);
        titleView = itemView.findViewById(R.id.levelup_item_developer_section_header_title);
    }

    @Override
    public void bind(final ListItem item) {
        AmountFormatter.setText(titleView, ((SectionHeaderItem) item).title);
    }
}
