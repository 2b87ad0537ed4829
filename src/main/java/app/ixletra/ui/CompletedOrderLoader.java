/*
 * Builds a CompletedOrderState for the completed-order fragment and gives it to that fragment.
 * loadValue creates a repository and a location source from the fragment's context, wires both
 * into a CartUseCaseFactory and wraps that factory in a new state. onValueLoaded casts its data to
 * that same type and passes it to the fragment's static setPresenter.
 */
package app.ixletra.ui;

import android.content.Context;

import com.meldelia.levelup.ui.fragment.ixletra.IxleTraCompletedOrderFragment;

import app.levelup.repository.LocationSource;
import app.levelup.repository.IxleTraRepository;
import app.ixletra.usecase.CartUseCaseFactory;
import app.loader.callback.SingleValueCallbacks;
import d.m.a.s.p.b.CompletedOrderState;

public class CompletedOrderLoader extends SingleValueCallbacks {
    public final IxleTraCompletedOrderFragment fragment;

    public CompletedOrderLoader(IxleTraCompletedOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onValueLoaded(Object data) {

        IxleTraCompletedOrderFragment  fragment = this.fragment;
        CompletedOrderState ixleTraOrderPresenter = (CompletedOrderState) data;
        IxleTraCompletedOrderFragment.setPresenter(fragment,ixleTraOrderPresenter);

    }


    @Override
    public Object loadValue() {
        // requireContext throws if the fragment is not attached, so loading must run while it is
        // attached.
        Context context    = fragment.requireContext();
        IxleTraRepository dataSource =  new IxleTraRepository(context);
        LocationSource loc = new LocationSource(context);
        CartUseCaseFactory useCaseFactory = new CartUseCaseFactory(dataSource, loc);

        return new CompletedOrderState(useCaseFactory);
    }
}
