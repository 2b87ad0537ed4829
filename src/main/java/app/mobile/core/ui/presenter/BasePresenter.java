package app.mobile.core.ui.presenter;

/**
 * The base of the presenters that drive a view of type {@code V}.
 *
 * @param <V> the type of the view.
 */
public abstract class BasePresenter<V> {
}
