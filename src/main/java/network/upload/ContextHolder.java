package network.upload;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds the context that a {@link network.upload.retriever.ResponseRetriever} reads stored values
 * with.
 */
public class ContextHolder {

    /**
     * The application context.
     */
    @NonNull
    public final Context context;

    public ContextHolder(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }
}
