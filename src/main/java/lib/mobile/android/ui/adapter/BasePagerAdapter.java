package lib.mobile.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.reflect.Modifier;

/**
 * A pager whose pages are fragments. As everywhere in the app, a page is tagged with the name of
 * the abstract screen class it implements (its class's abstract parent, else its own class), so
 * the screen's callbacks find it with {@code findFragmentByTag(Screen.class.getName())}. A page
 * that is swiped away is detached, not destroyed, and found again by its tag.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    @NonNull
    private final FragmentManager fragmentManager;

    @Nullable
    private FragmentTransaction transaction;

    /**
     * @param fragmentManager the manager that holds the pages.
     */
    public BasePagerAdapter(@NonNull final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * @param position the page.
     * @return a new fragment for the page.
     */
    @NonNull
    public abstract Fragment getItem(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final Fragment page = getItem(position);
        final String tag = tagOf(page);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        final Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            transaction.attach(existing);
            return existing;
        }
        transaction.add(container.getId(), page, tag);
        return page;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position,
            @NonNull final Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(@NonNull final ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        return ((Fragment) object).getView() == view;
    }

    @NonNull
    private static String tagOf(@NonNull final Fragment page) {
        final Class<?> parent = page.getClass().getSuperclass();
        return parent != null && Modifier.isAbstract(parent.getModifiers())
                ? parent.getName() : page.getClass().getName();
    }
}
