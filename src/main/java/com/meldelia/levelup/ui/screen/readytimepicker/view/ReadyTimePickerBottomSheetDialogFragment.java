/*
 * Shows a bottom sheet where the user picks a ready time. Callers build it through
 * Companion.newInstance, which stores the date list and the time zone in the arguments bundle.
 * When the view is created, the lazily obtained view binding gets a ViewEventConsumer, and the
 * view model's view state and result are observed with this fragment passed to each observer. Each
 * result goes through deliverResult, which hands it to a Listener and then dismisses the sheet.
 * The static accessors expose the arguments, binding and view model for a given fragment instance,
 * and the view lookup cache lasts until onDestroyView.
 */
package com.meldelia.levelup.ui.screen.readytimepicker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meldelia.levelup.di.Injectable;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.readytimepicker.di.ReadyTimePickerModuleList;
import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimePickerViewModel;
import com.meldelia.levelup.ui.screen.readytimepicker.viewmodel.ReadyTimeSelection;

import d.k.a.a.f.g.i_2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ReadyTimePickerArgs;

/**
 * A bottom sheet dialog allowing the user to choose a ready time.
 *
 * When the user selects a time, this DialogFragment will:
 * 1. Pass the result to the parent fragment, if it implements {@link Listener}
 * 2. Otherwise pass the result to the activity, if it implements {@link Listener}
 * 3. Dismiss itself
 *
 * @see Companion#newInstance
 */
@Injectable(moduleListClass = ReadyTimePickerModuleList.class)
public final class ReadyTimePickerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final Companion Companion = new Companion();

    // Argument keys.
    public static final String readyTimesKey = i_2.a(ReadyTimePickerBottomSheetDialogFragment.class, "readyTimes");

    public static final String timeZoneKey = i_2.a(ReadyTimePickerBottomSheetDialogFragment.class, "timeZone");

    // Inject the view model and view binding.
    public final Lazy viewModelLazy = i_2.a((Function0) new ViewModelInitializer(
                this,
                null,
                    new ReadyTimePickerArgs(1, this)));

    public final Lazy viewBindingLazy = i_2.a((Function0) new ViewBindingInitializer(
                this,
                null,
                    new ReadyTimePickerArgs(0, this)));

    /**
     * Maps view ids to views found in the current view hierarchy. It is created on the first
     * lookup and emptied in onDestroyView.
     */
    public HashMap viewCache;

    // The ready times to select from. These must be sent in as arguments.
    public static final List readyTimesOf(ReadyTimePickerBottomSheetDialogFragment fragment) {
        final Bundle arguments = fragment.getArguments();
        // A missing bundle and a missing key both give null here. A fragment not created through
        // newInstance therefore fails with IllegalStateException instead of showing an empty
        // picker.
        List list = (List) (arguments != null ? arguments.getSerializable(readyTimesKey) : null);
        if (list == null) throw new IllegalStateException();
        return list;
    }

    // The time zone argument, or null if none was given.
    public static final String timeZoneOf(ReadyTimePickerBottomSheetDialogFragment fragment) {
        final Bundle arguments = fragment.getArguments();
        return arguments != null ? arguments.getString(timeZoneKey) : null;
    }

    public static final ReadyTimePickerViewBinding viewBindingOf(ReadyTimePickerBottomSheetDialogFragment fragment) {
        return (ReadyTimePickerViewBinding) fragment.viewBindingLazy.getValue();
    }

    public static final ReadyTimePickerViewModel viewModelOf(ReadyTimePickerBottomSheetDialogFragment fragment) {
        return fragment.getViewModel();
    }

    /**
     * A callback for when the user selects a ready time
     */
    public interface Listener {
        /**
         * Called when the ready time has been selected
         */
        void onTimeSelected(boolean isAsap, Date readyTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_ready_time_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The consumer is attached to the binding first, and then both view model streams are
        // observed with this fragment as owner.
        final ReadyTimePickerViewBinding viewBinder = (ReadyTimePickerViewBinding) this.viewBindingLazy.getValue();
        viewBinder.setConsumer(new ViewEventConsumer(this));
        ReadyTimePickerViewModel viewModel = getViewModel();
        viewModel.getViewState().observe(this, new ViewStateObserver(this));
        viewModel.getResult().observe(this, new ResultObserver(this));
    }

    public static final void deliverResult(ReadyTimePickerBottomSheetDialogFragment $this, ReadyTimeSelection result) {
        // The parent fragment takes precedence: if it implements Listener, the activity is not
        // asked even when it also implements Listener.
        Object localListener = ( $this.getParentFragment() instanceof Listener ) ? $this.getParentFragment() : null;
        if (localListener == null) {
            localListener = ( $this.getActivity() instanceof Listener ) ? $this.getActivity() : null;
        }
        // If neither the parent fragment nor the activity implements Listener, the selection is
        // dropped, but the dismiss below still runs in every case. For example, a sheet with no
        // parent fragment, shown from an activity that implements Listener, reports to the
        // activity.
        if (localListener != null) {
            ((Listener) localListener).onTimeSelected(result.isAsap, result.readyTime);
        }
        $this.dismiss();
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    public final ReadyTimePickerViewModel getViewModel() {
        return ( (ReadyTimePickerViewModel) this.viewModelLazy.getValue() );
    }

    /**
     * Looks up each id once and stores the result. It returns null without caching while there is
     * no view. A findViewById miss is stored as null, so the next call for that id searches again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View localView = getView();
            if (localView == null) { return null; }

            cachedView = localView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache once the view is destroyed, so a recreated view never gets views from
        // the old hierarchy.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {}

        public final ReadyTimePickerBottomSheetDialogFragment newInstance(List<? extends Date> readyTimes, String timeZone) {
            ReadyTimePickerBottomSheetDialogFragment fragment = new ReadyTimePickerBottomSheetDialogFragment();
            Bundle bundle = new Bundle();
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value, which the caller's list type may not be. The copy also keeps later changes to
            // the caller's list out of the arguments. The timeZone may be null, and timeZoneOf
            // then returns null.
            bundle.putSerializable(ReadyTimePickerBottomSheetDialogFragment.readyTimesKey, new ArrayList<>(readyTimes));
            bundle.putString(ReadyTimePickerBottomSheetDialogFragment.timeZoneKey, timeZone);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
