/*
 * Row holder that shows a calorie notice text, inflated from its own layout and filled from a
 * GenericItem in bind.
 */
package app.location.list.item;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.rewards.item.CartItem;
import app.rewards.item.GenericItem;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.common.kit.base.util.helper.AnalyticsHelper;
public class FdaCalorieNoticeViewHolder extends IxleTraViewHolder {
    public final TextView noticeText;

    public FdaCalorieNoticeViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.levelup_fda_calorie_notice, parent, false));
        noticeText = (TextView) AnalyticsHelper.findViewById(itemView, IdRes.fda_calorie_notice);
    }

    @Override
    public void bind(@NonNull CartItem item, int position) {
        // The item must be a GenericItem whose value is a CharSequence, or the casts throw;
        // position is ignored.
        noticeText.setText((CharSequence) ((GenericItem) item).value);
    }
}
