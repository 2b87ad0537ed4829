package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;

import app.client.sdk.ui.util.MapUris;
import app.location.list.item.LocationMapItemViewHolder;

/**
 * A click on a row of the locations map's list, or on one of its buttons; the code tells which:
 * 0 directions, 1 the row, 2 order ahead, 3 call.
 */
public final class LocationClickListener implements View.OnClickListener {

    private final int code;

    @NonNull
    private final LocationMapItemViewHolder holder;

    @NonNull
    private final Location location;

    /**
     * @param code what was clicked.
     * @param holder the row.
     * @param location the row's location.
     */
    public LocationClickListener(final int code, @NonNull final LocationMapItemViewHolder holder,
            @NonNull final Location location) {
        this.code = code;
        this.holder = holder;
        this.location = location;
    }

    @Override
    public void onClick(final View view) {
        switch (code) {
            case 0:
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        MapUris.directions(location.getLatitude(), location.getLongitude()));
                if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                    view.getContext().startActivity(intent);
                }
                break;
            case 1:
                holder.onItemClick.accept(location);
                break;
            case 2:
                holder.onIxleTraClick.accept(location);
                break;
            case 3:
                holder.onCallClick.accept(location);
                break;
            default:
                throw new IllegalArgumentException("Unknown click: " + code);
        }
    }
}
