/*
 * Click handler for the order review screen. Id 0 dispatches the Cancel event and id 1 the Submit
 * event to the target ReviewOrderActivity, and other ids throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.mobile.client.ui.feature.review.event.Cancel;
import app.mobile.client.ui.feature.review.event.Submit;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;

public final class ReviewOrderClick implements View.OnClickListener {

    public final int id;

    public final Object target;

    public ReviewOrderClick(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        // Both events are shared INSTANCE objects, so no new event is made per click.
        if (i == 0) {
            ((ReviewOrderActivity) this.target).dispatchEvent(Cancel.INSTANCE);
        } else if (i == 1) {
            ((ReviewOrderActivity) this.target).dispatchEvent(Submit.INSTANCE);
        } else {
            throw null;
        }
    }
}
