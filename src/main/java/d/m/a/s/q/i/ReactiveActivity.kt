package d.m.a.s.q.i

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sdk.lib.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * An activity driven by a [ReactiveViewModel]: the view model is made in [onCreate], the screen
 * observes it while started ([observeState], subscriptions kept in [disposables] and dropped in
 * [onStop]) and sends it the user's actions through [dispatchAction].
 *
 * @param A the screen's actions.
 * @param VM the screen's view model.
 */
abstract class ReactiveActivity<A, VM : ReactiveViewModel<A>> : AppCompatActivity() {

    /** The subscriptions made in [observeState]; cleared when the screen stops. */
    protected val disposables = CompositeDisposable()

    /** The threads the view model works and answers on. */
    protected val schedulerProvider = SchedulerProvider()

    /** The screen's view model, made in [onCreate]. */
    protected lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = createViewModel()
    }

    override fun onStart() {
        super.onStart()

        observeState()
    }

    override fun onStop() {
        disposables.clear()

        super.onStop()
    }

    /** Hands an action of the user to the view model. */
    fun dispatchAction(action: A) {
        viewModel.dispatch(action)
    }

    /** Subscribes the screen to the view model's streams, into [disposables]. */
    abstract fun observeState()

    /** @return the screen's view model, kept across configuration changes. */
    abstract fun createViewModel(): VM

    /** @return a new view model for the screen. */
    abstract fun buildViewModel(): VM
}
