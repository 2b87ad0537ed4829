package app.resources.strings.activity;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.LevelUpSupportActivity;

/**
 * Reports the support ticket category picked in the spinner back to its activity.
 */
public final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

    @NonNull
    private final LevelUpSupportActivity activity;

    /**
     * @param activity the activity that keeps the selected category.
     */
    public CategorySelectedListener(@NonNull final LevelUpSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        activity.setSelectedCategoryIndex(position);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        activity.setSelectedCategoryIndex(0);
    }
}
