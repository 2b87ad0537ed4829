/*
 * Holds an IxleTraCompletedOrderFragment as the host of IxleTraCompletedAdapter, implementing
 * IxleTraCompletedAdapter.Host without adding methods of its own.
 */
package app.ixletra.ui;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraCompletedOrderFragment;

import app.location.list.IxleTraCompletedAdapter;

public class CompletedOrderCallback implements IxleTraCompletedAdapter.Host {
    public final IxleTraCompletedOrderFragment fragment;

    public CompletedOrderCallback(IxleTraCompletedOrderFragment fragment) {
        this.fragment = fragment;
    }

}
