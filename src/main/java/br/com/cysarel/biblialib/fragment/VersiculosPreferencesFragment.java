/*
 * Shows the verse preference screen built from R.xml.pref_versiculos. When told that a shared
 * preference changed, it shows the changed key in a long toast.
 */
package br.com.cysarel.biblialib.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.jsm.publicdomainbible.bso.R;

public class VersiculosPreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public VersiculosPreferencesFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_versiculos, rootKey);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Concatenating with "" turns a null key into the text "null" rather than passing null to
        // the toast.
        Toast.makeText(getActivity(), "" + key, Toast.LENGTH_LONG).show();
    }
}
