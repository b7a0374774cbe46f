package app.advancedsetting;

import android.app.Fragment;

/**
 * Empty Fragment: the inherited onCreateView returns null, so it has no view.
 */
public class BlankFragment extends Fragment {
    public static BlankFragment newInstance() {
        return new BlankFragment();
    }
}
