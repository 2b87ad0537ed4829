package app.levelup.sdk.ui.screen.mvi

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.map.locations.MapEvent
import app.rx2.RxSchedulers
import app.rx2.SchedulerProvider
import app.ui.map.base.MapBaseViewModel
import rx.subscriptions.CompositeSubscription

/**
 * Base of the map screen: makes its view model ([createViewModel]) when created, observes it
 * ([observeViewModel]) while started and sends it the user's events ([sendEvent]).
 */
abstract class MapBaseActivity<E : MapEvent, VM : MapBaseViewModel<*>> : AppCompatActivity() {

    /** The view model, made in [onCreate]. */
    lateinit var viewModel: VM

    /** The subscriptions to the view model's streams, ended when the screen stops. */
    val subscriptions = CompositeSubscription()

    /** The schedulers shared with the view model. */
    val sharedDependencies: SchedulerProvider
        get() = RxSchedulers.getSchedulers()

    /** Makes the view model. */
    abstract fun createViewModel(): VM

    /** Subscribes to the view model's streams, adding each to [subscriptions]. */
    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel()
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        subscriptions.clear()
        super.onStop()
    }

    /**
     * The view of [id]; the screen's views are all in its layout, so it is taken as present.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /** Sends the user's [event] to the view model. */
    fun sendEvent(event: E) {
        viewModel.sendEvent(event)
    }
}
