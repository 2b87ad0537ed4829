package com.meldelia.levelup.core.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Applies batches of content provider operations, each in one transaction: at once on the
 * caller's thread ({@link #applyOperations}) or queued, one batch after the other, on this
 * service's thread ({@link #enqueueOperations}). A {@link ResultReceiver} is told the outcome:
 * {@link #RESULT_OK} with the results under {@link #EXTRA_RESULTS}, or {@link #RESULT_FAILED}.
 */
public final class ContentProviderService extends IntentService {

    /** Result code of an applied batch. */
    public static final int RESULT_OK = 0;

    /** Result code of a batch that failed (nothing of it was written). */
    public static final int RESULT_FAILED = 1;

    /** The {@link ContentProviderResult}s of an applied batch, in the result bundle. */
    public static final String EXTRA_RESULTS =
            ContentProviderService.class.getName() + ".extra.results";

    private static final String EXTRA_AUTHORITY =
            ContentProviderService.class.getName() + ".extra.authority";

    private static final String EXTRA_OPERATIONS =
            ContentProviderService.class.getName() + ".extra.operations";

    private static final String EXTRA_RECEIVER =
            ContentProviderService.class.getName() + ".extra.receiver";

    public ContentProviderService() {
        super(ContentProviderService.class.getSimpleName());
    }

    /**
     * Applies the operations now, on the calling thread.
     *
     * @param context any context.
     * @param authority the provider's authority.
     * @param operations the operations.
     * @param receiver told the outcome, or null.
     * @return true if the batch was applied.
     */
    public static boolean applyOperations(@NonNull final Context context,
            @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations,
            @Nullable final ResultReceiver receiver) {
        final Bundle resultData = new Bundle();
        boolean applied;
        try {
            final ContentProviderResult[] results =
                    context.getContentResolver().applyBatch(authority, operations);
            resultData.putParcelableArray(EXTRA_RESULTS, results);
            applied = true;
        } catch (final RemoteException | OperationApplicationException
                | IllegalArgumentException e) {
            applied = false;
        }
        if (receiver != null) {
            receiver.send(applied ? RESULT_OK : RESULT_FAILED, resultData);
        }
        return applied;
    }

    /**
     * Queues the operations for this service, which applies batches one after the other.
     *
     * @param context any context.
     * @param authority the provider's authority.
     * @param operations the operations.
     * @param receiver told the outcome, or null.
     */
    public static void enqueueOperations(@NonNull final Context context,
            @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations,
            @Nullable final ResultReceiver receiver) {
        final Intent intent = new Intent(context, ContentProviderService.class);
        intent.putExtra(EXTRA_AUTHORITY, authority);
        intent.putParcelableArrayListExtra(EXTRA_OPERATIONS, operations);
        intent.putExtra(EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        if (intent == null) {
            return;
        }
        final String authority = intent.getStringExtra(EXTRA_AUTHORITY);
        final ArrayList<ContentProviderOperation> operations =
                intent.getParcelableArrayListExtra(EXTRA_OPERATIONS);
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        if (authority != null && operations != null) {
            applyOperations(this, authority, operations, receiver);
        }
    }
}
