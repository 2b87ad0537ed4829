package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;

import d.k.a.a.f.g.i_2;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;
import app.provider.OrderContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Abstract implementation of a transaction history callback.
 */
public abstract class AbstractTransactionHistoryRefreshCallback extends
        AbstractRetryingRefreshCallback<OrdersList> {

    /**
     * Whether we should only add orders to the cache, instead of clearing
     * existing orders first.
     */
    public final boolean appendOnly;

    /**
     * Constructor.
     * 
     * @param request the request that we tried to complete so that we can
     *        retry.
     * @param tag the tag for the request.
     * @param append whether we should only add orders to the cache, instead of
     *        clearing existing orders first.
     */
    public AbstractTransactionHistoryRefreshCallback(final AbstractRequest request,
            final String tag, final boolean append) {
        super(request, tag);
        appendOnly = append;
    }

    /**
     * @param in the {@link Parcel} to read the callback from.
     */
    public AbstractTransactionHistoryRefreshCallback(final Parcel in) {
        super(in);
        appendOnly = in.readInt() == 1;
    }

    @Override
    public void onSuccess(final FragmentActivity activity, final OrdersList result,
            final boolean isCached) {
        onOrdersLoaded(activity);
    }

    /**
     * Called when the orders are loaded.
     * 
     * @param activity the {@link FragmentActivity} when the request has been
     *        successfully completed.
     */
    public abstract void onOrdersLoaded(FragmentActivity activity);

    @Override
    public OrdersList
            parseBody(final Context c, final ApiResponse2 response)
                    throws JSONException {
        final String body = response.body;

        final OrdersList list;

        if (!TextUtils.isEmpty(body)) {
            list = new OrdersList(new OrderJsonFactory().fromList(new JSONArray(body)));
            final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            final Uri contentUri = OrderContract.getContentUri(c);
            if (!appendOnly) {
                ops.add(ContentProviderOperation.newDelete(contentUri).build());
            }

            for (final Object item : list) {
                final Order order = (Order) item;
                ops.add(ContentProviderOperation.newInsert(contentUri)
                        .withValues(OrderContract.toContentValues(order)).build());
            }

            i_2.a(c, OrderContract.getContentUri(c).getAuthority(), ops);
        } else {
            list = new OrdersList();
        }
        return list;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(appendOnly ? 1 : 0);
    }
}
