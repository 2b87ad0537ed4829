package app.levelup.sdk.ui.screen.mvi.list

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.levelup.sdk.ui.screen.map.view.MapListCallback
import app.map.list.ListItems
import app.map.locations.MapEvent
import app.rx2.DefaultSchedulers
import app.rx2.SchedulerProvider
import com.rewards.app.ui.screen.common.list.ViewHolderBase
import menu.list.holder.HeaderViewHolder
import menu.list.holder.LoadingViewHolder
import menu.list.holder.LocationViewHolder
import rx.Observable
import rx.Subscription

/**
 * The map screen's list: location rows, section headers and the loading row. A new list
 * ([submit]) is compared with the shown one off the main thread and the changes are shown on it;
 * the rows' events go to the sender given with the list, and a chosen location row to [callback].
 */
class ListAdapterBase<T : ListItems, E : MapEvent>(
        private val callback: MapListCallback,
        private val schedulers: SchedulerProvider
) : RecyclerView.Adapter<ViewHolderBase<*, *>>() {

    /** The rows shown. */
    var items: List<T> = emptyList()
        private set

    /** Takes the rows' events. */
    private var eventSender: (E) -> Unit = {}

    /** The comparison of a submitted list under way, if any. */
    private var pending: Subscription? = null

    /**
     * Shows [newItems] in place of the rows shown; the rows' events then go to [sender].
     */
    fun submit(newItems: List<T>, sender: (E) -> Unit) {
        pending?.unsubscribe()
        eventSender = sender
        val old = items
        val default = schedulers as DefaultSchedulers
        pending = Observable.fromCallable { DiffUtil.calculateDiff(Diff(old, newItems)) }
                .subscribeOn(default.computationScheduler())
                .observeOn(default.mainThreadScheduler())
                .subscribe { diff ->
                    items = newItems
                    diff.dispatchUpdatesTo(this)
                }
    }

    /** Stops a comparison under way (the screen stops). */
    fun dispose() {
        pending?.unsubscribe()
        pending = null
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ListItems.HeaderItem -> TYPE_HEADER
        is ListItems.Marker -> TYPE_LOADING
        else -> TYPE_LOCATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase<*, *> {
        val sender: (MapEvent) -> Unit = { event -> onRowEvent(event) }
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(parent, sender)
            TYPE_LOADING -> LoadingViewHolder(parent, sender)
            else -> LocationViewHolder(parent, sender)
        }
    }

    override fun onBindViewHolder(holder: ViewHolderBase<*, *>, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder as ViewHolderBase<Any, *>).bind(items[position])
    }

    /** A chosen location row goes to [callback]; the rows' other events to the sender. */
    private fun onRowEvent(event: MapEvent) {
        if (event is MapEvent.LocationSelected) {
            val item = items.filterIsInstance<ListItems.LocationItem>()
                    .firstOrNull { it.location.id == event.location.id }
            if (item != null && callback.onItemSelected(item)) {
                return
            }
        }
        @Suppress("UNCHECKED_CAST")
        eventSender(event as E)
    }

    /** Compares two lists of rows by value. */
    private class Diff(private val old: List<ListItems>, private val new: List<ListItems>) :
            DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            val a = old[oldPosition]
            val b = new[newPosition]
            return if (a is ListItems.LocationItem && b is ListItems.LocationItem) {
                a.location.id == b.location.id
            } else {
                a == b
            }
        }
        override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition] == new[newPosition]
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_LOADING = 1
        const val TYPE_LOCATION = 2
    }
}
