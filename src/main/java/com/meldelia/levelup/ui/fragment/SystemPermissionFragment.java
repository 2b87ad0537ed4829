/*
 * Requests a set of runtime permissions once and removes itself when the answer arrives.
 * putArguments stores the permission names and a rationale text, and onActivityCreated requests
 * the whole array if any permission is not yet granted. onRequestPermissionsResult handles only
 * answers that carry this class's request code. It checks which permissions were granted, shows
 * the rationale as a long Toast when something was denied and PermissionGrantFunction returned
 * true for some permission, then removes the fragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.location.listeners.PermissionGrantFunction;
import app.util.IdGenerator;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class SystemPermissionFragment extends Fragment {

    /**
     * The argument keys and the request code are set once in the static block; requestCode comes
     * from IdGenerator.nextId() when the class loads, so every instance shares it.
     */
    public static final String permissionsArgKey;
    public static final String rationaleArgKey;
    public static final int requestCode;
    public HashMap results;

    static {
        String key = AnalyticsHelper.argKey(SystemPermissionFragment.class, "permissions");
        permissionsArgKey = key;
        key = AnalyticsHelper.argKey(SystemPermissionFragment.class, "rationale");
        rationaleArgKey = key;
        requestCode = IdGenerator.nextId();
    }

    public final void putArguments(Bundle bundle, String[] permissions, CharSequence rationale) {
        super.setArguments(bundle);
        bundle.putStringArray(permissionsArgKey, permissions);
        bundle.putCharSequence(rationaleArgKey, rationale);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context requireContext = requireContext();
        // Request all permissions as soon as one of them is not granted yet.
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(requireContext, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // The full array is requested again, including permissions that are already
                // granted. The fragment asks itself, so the answer comes to its own handler.
                requestPermissions(getPermissions(), requestCode);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearResults();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored, and the fragment stays in place.
        if (requestCode == SystemPermissionFragment.requestCode) {
            Function1<String, Boolean> block = new PermissionGrantFunction(this);
            // One Boolean per permission from PermissionGrantFunction, in the same order as
            // permissions, then unboxed into mappedFlags.
            Collection mapped = new ArrayList(permissions.length);
            int index = 0;

            for (String permission : permissions) {
                mapped.add(block.invoke(permission));
            }

            boolean[] mappedFlags = new boolean[mapped.size()];
            Iterator iterator = mapped.iterator();
            while (iterator.hasNext()) {
                mappedFlags[index] = ((Boolean) iterator.next());
                index++;
            }

            ArrayList grantedList = new ArrayList();
            int idx = 0;
            for (String permission : permissions) {
                // grantResults is read by position, pairing each entry with the permission at the
                // same index.
                if (grantResults[idx++] == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permission);
                }
            }

            // The XOR with true flips the test, so hasEntries is true exactly when permissions is
            // non-empty.
            boolean hasEntries = (permissions.length == 0);
            hasEntries ^= true;
            // The counts must match. With two permissions and one granted, grantedList has 1
            // entry, so allGranted is false. An empty answer gives 0 == 0, so allGranted is true
            // and no Toast is shown.
            boolean allGranted = (permissions.length == grantedList.size());
            boolean showRationale = false;

            if (!allGranted) {
                // The flags are checked for every permission, including the ones that were
                // granted.
                for (boolean flag : mappedFlags) {
                    if (true == flag) {
                        showRationale = true;
                        break;
                    }
                }
            }

            if (hasEntries && showRationale) {
                Context context = this.requireContext();

                Bundle arguments = this.getArguments();

                // The Toast text is the rationale argument, or null when there are no arguments.
                Toast.makeText(context, (arguments != null) ? arguments.getCharSequence(rationaleArgKey) : null, Toast.LENGTH_LONG).show();
            }
            // The fragment removes itself whatever the outcome, so each instance handles one
            // request.
            FragmentTransaction fragmentTransaction = this.requireFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }
    }

    /**
     * Throws IllegalArgumentException when there are no arguments or no permission array, so
     * onActivityCreated fails if putArguments was skipped.
     */
    public final String[] getPermissions() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String[] perms = arguments.getStringArray(permissionsArgKey);
            if (perms != null) {
                return perms;
            }
        }
        throw new IllegalArgumentException("Required argument is missing.");
    }

    public void clearResults() {
        if (results != null) {
            results.clear();
        }
    }
}
