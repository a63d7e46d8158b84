// Stand-in for the support PreferenceFragmentCompat: the framework PreferenceFragment, which builds its
// screen from the XML resource the subclass names in onCreatePreferences.
package android.support.v7.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public abstract class PreferenceFragmentCompat extends PreferenceFragment {
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    public void setPreferencesFromResource(int preferencesResId, String key) {
        // The key is ignored. The real method roots the screen at the preference with that key.
        addPreferencesFromResource(preferencesResId);
    }
}
