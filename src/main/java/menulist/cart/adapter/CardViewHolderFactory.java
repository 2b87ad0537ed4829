/*
 * Builds the view holders for the menu list by inflating a card layout for each view type and
 * wrapping it in a holder. Types 1 and 2 both yield category cards, and type 3 yields menu item
 * cards. Each inflated card gets a CardClickListener that is built with this factory, and the
 * image loader is shared by every holder created here.
 */
package menulist.cart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import app.resources.strings.LayoutRes;
import app.location.list.GenericListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the card view holders of the menu list and sets a click listener on each inflated card.
 */
public class CardViewHolderFactory {

    /**
     * Shared by every holder this factory creates, to load card images.
     */
    public final ImageLoader imageLoader;
    /**
     * Stored as a function of Long; it is reached only through this factory instance, which is
     * handed to each card's click listener.
     */
    public final Function1<Long, Unit> clickAction;


    /**
     * Inflates the category card layout and binds it to a new CategoryViewHolder with the shared
     * image loader.
     */
    public GenericListAdapter.TypedViewHolder<? extends GenericListAdapter.TypedListItem> createCategoryViewHolder(
            ViewGroup viewGroup) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            throw null;
        }
        return new CategoryViewHolder(
                this.inflateCard(viewGroup, LayoutRes.levelup_order_ahead_menu_list_category_card), imageLoader);
    }

    /**
     * Maps the adapter's view type to a holder: for example, 3 gives a MenuItemViewHolder, while 1
     * and 2 give identical category holders.
     */
    public GenericListAdapter.TypedViewHolder<? extends GenericListAdapter.TypedListItem> createViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewGroup == null) {
            Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
            throw null;
        } else {
            GenericListAdapter.TypedViewHolder viewHolder;
            switch(viewType) {
                case 1:
                    viewHolder = this.createCategoryViewHolder(viewGroup);
                    break;
                case 2:
                    viewHolder = this.createCategoryViewHolder(viewGroup);
                    break;
                case 3:
                    int layoutId = LayoutRes.levelup_order_ahead_menu_list_item_card;
                    View view = this.inflateCard(viewGroup, layoutId);
                    viewHolder = new MenuItemViewHolder(view, imageLoader);
                    break;
                default:
                    // Any other view type, such as 0 or 4, fails here instead of returning a null
                    // holder.
                    throw new IllegalArgumentException("Cannot get ReactiveViewHolder for unknown view type " + viewType);
            }

            return viewHolder;
        }
    }

    /**
     * Inflates the given layout under parent and attaches a click listener that refers back to
     * this factory.
     */
    public View inflateCard(ViewGroup parent, int layoutId) {
        if(parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false so the layout takes its parameters from the parent while the
            // list itself adds the view later.
            View view = inflater.inflate(layoutId, parent, false);
            view.setOnClickListener(new CardClickListener(this));
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        }
    }

    /**
     * Both arguments are checked in order; the function is stored under a narrower generic type,
     * which changes no behaviour at runtime.
     */
    public CardViewHolderFactory(ImageLoader imageLoaderVar, Function1<? super Long, Unit> clickAction) {
        super();
        if (imageLoaderVar == null) {
            Intrinsics.checkNotNullParameter(imageLoaderVar, "imageLoader");
            throw null;
        } else {
            if (clickAction == null) {
                Intrinsics.checkNotNullParameter(clickAction, "clickAction");
                throw null;
            } else {
                this.imageLoader = imageLoaderVar;
                this.clickAction = (Function1<Long, Unit>) clickAction;
            }
        }
    }
}
