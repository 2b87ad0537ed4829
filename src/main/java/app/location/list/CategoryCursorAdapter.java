package app.location.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

/**
 * Rows of the location categories (a cursor over {@code _id}, {@code id}, {@code name}): the name
 * in {@code android.R.id.text1}. A row's item id is the category's id.
 */
public final class CategoryCursorAdapter extends ResourceCursorAdapter {

    public CategoryCursorAdapter(@NonNull final Context context, @Nullable final Cursor cursor,
                                 @LayoutRes final int layout) {
        super(context, layout, cursor, 0);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final TextView name = view.findViewById(android.R.id.text1);
        name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }

    @Override
    public long getItemId(final int position) {
        final Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        }
        return 0;
    }
}
