package app.sdk.core.ui.fragment;

import app.util.IdGenerator;

/**
 * Ids of the loaders the location lists run.
 */
public final class LoaderIds {

    /**
     * The loader of the stored locations nearest the user.
     */
    public static final int LOADER_ID = IdGenerator.nextId();

    private LoaderIds() {
    }

    /**
     * @return a new loader id, unique in the process.
     */
    public static int next() {
        return IdGenerator.next();
    }
}
