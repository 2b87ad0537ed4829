package app.di;

import app.data.binding.ViewBinder;
import app.data.remote.source.RemoteApiClient;

/** Builds a {@link ViewBinder} from the scope's {@link RemoteApiClient}. */
public final class ViewFactory extends g.c.b.j_2 implements g.c.a.c_2 {
    @Override
    public Object a(Object receiver, Object parameters) {
        j.a.b.j.a_2 $receiver = (j.a.b.j.a_2) receiver;
        j.a.b.g.a_2 it = (j.a.b.g.a_2) parameters;
        // throw null raises a NullPointerException, so a null receiver or parameters argument ends
        // the call before the lookup.
        if ($receiver == null) {
            g.c.b.i_2.a("$receiver");
            throw null;
        }
        if (it == null) {
            g.c.b.i_2.a("it");
            throw null;
        }
        // The API client fetched from the receiver is the binder's only constructor argument.
        RemoteApiClient client = (RemoteApiClient) $receiver.a(g.c.b.o.a(RemoteApiClient.class), null, null);
        return new ViewBinder(client);
    }

    public static final ViewFactory INSTANCE = new ViewFactory();

    public ViewFactory() {
        super(2);
    }
}
