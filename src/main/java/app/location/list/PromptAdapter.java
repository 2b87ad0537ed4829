/*
 * Puts a prompt row in front of a ListAdapter and shifts every wrapped position up by one.
 * Position 0 is the prompt, with a null item and AdapterView.INVALID_ROW_ID as its id, and
 * position n maps to wrapped item n - 1. Every row is drawn in one prompt layout, whose title view
 * shows the prompt and whose text1 view is shown for wrapped rows.
 */
package app.location.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import d.k.a.a.f.g.i_2;

@SuppressWarnings("WeakerAccess")
public final class PromptAdapter extends BaseAdapter implements WrapperListAdapter {
    public final ListAdapter wrapped;
    public final CharSequence prompt;

    public final int promptLayout;

    public PromptAdapter(ListAdapter wrapped, int promptLayout, CharSequence prompt) {
        // Only one view type is allowed because BaseAdapter reports a single type, so a recycled
        // view from the prompt or from any item may come back for any position.
        int wrappedViewTypes = wrapped.getViewTypeCount();
        if (wrappedViewTypes > 1) {
            throw new IllegalArgumentException("Spinner only supports a single view type.");
        }

        this.wrapped = wrapped;
        this.prompt = prompt;
        this.promptLayout = promptLayout;
    }

    public int getCount() {
        // Example: a wrapped adapter with 3 items gives 4 rows, and position 2 reads wrapped item
        // 1.
        return wrapped.getCount() + 1;
    }

    public Object getItem(int position) {
        return position == 0 ? null : wrapped.getItem(position - 1);
    }

    public long getItemId(int position) {
        return position == 0 ? AdapterView.INVALID_ROW_ID : wrapped.getItemId(position - 1);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final View root;
        final TextView titleView;
        if (convertView == null) {
            root = View.inflate(parent.getContext(), promptLayout, null);
        } else {
            root = convertView;
        }
        titleView = (TextView) i_2.a(root, android.R.id.title);
        // only for positions > 0 we should return a matching view...
        if (position == 0) {
            titleView.setText(prompt);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // Hands root to the wrapped adapter as the recycled view for item position - 1.
            wrapped.getView(position - 1, root, parent);
            titleView.setVisibility(View.GONE);
        }
        View nonTitleView = i_2.a(root, android.R.id.text1);
        // Both visibilities are set on every call because a recycled root may last have shown the
        // other kind of row.
        nonTitleView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return root;
    }

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }
}
