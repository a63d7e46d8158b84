/*
 * Settings screen with three switches for night mode, tags and notes, a list of fonts read from
 * the app's assets, and a preferences fragment. Each switch writes its preference as soon as it
 * changes, through the single onCheckedChanged handler, which picks the key by view id. onCreate
 * adds the fragment to the container and registers it for shared preference changes, and onDestroy
 * unregisters it, so these two steps must stay paired.
 */
package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import br.com.cysarel.biblialib.adapter.FontAdapter;
import br.com.cysarel.biblialib.fragment.VersiculosPreferencesFragment;
import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfiguracaoActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch nightModeSwitch;
    private Switch showTagsSwitch;
    private Switch showNotesSwitch;
    private VersiculosPreferencesFragment preferencesFragment;

    /**
     * Lists the fonts in assets/fonts; the one chosen is saved for the verse list.
     */
    private void setupFonts() {
        List<String> fonts = new ArrayList<>();
        try {
            // If listing the folder fails, the error is logged and the list stays empty, so the
            // screen shows no fonts instead of crashing.
            fonts.addAll(Arrays.asList(getAssets().list("fonts")));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(new FontAdapter(this, fonts).setListener(new FontAdapter.OnFontClickListener() {
            @Override
            public void onFontSelected(View view, int position, String fontName) {
                // The font file name is saved when it is tapped; the toast echoes that name.
                Preferences.setFonteType(ConfiguracaoActivity.this, fontName);
                Toast.makeText(ConfiguracaoActivity.this, fontName, Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * Copies the stored values onto the switches. The listeners are already attached when this
     * runs, so a switch that changes state here fires onCheckedChanged, which saves the same value
     * back.
     */
    private void loadSettings(){
        boolean nightMode = Preferences.isModoNoturno(this);
        nightModeSwitch.setChecked(nightMode);

        boolean showTags = Preferences.isShowTags(this);
        showTagsSwitch.setChecked(showTags);

        boolean showNotes = Preferences.isShowNotes(this);
        showNotesSwitch.setChecked(showNotes);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Routes by view id; a view whose id matches none of the three switches changes nothing.
        switch (compoundButton.getId()){
            case R.id.switchNigthMode:
                Preferences.setModoNoturno(this,checked);
            break;
            case R.id.switchShowAnotations:
                Preferences.setShowNotes(this,checked);
            break;
            case R.id.switchShowTags:
                Preferences.setShowTags(this,checked);
            break;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_configuracao);
        getSupportActionBar().setTitle(R.string.action_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nightModeSwitch = (Switch )findViewById(R.id.switchNigthMode);
        nightModeSwitch.setOnCheckedChangeListener(this);

        showTagsSwitch = (Switch )findViewById(R.id.switchShowTags);
        showTagsSwitch.setOnCheckedChangeListener(this);

        showNotesSwitch = (Switch )findViewById(R.id.switchShowAnotations);
        showNotesSwitch.setOnCheckedChangeListener(this);

        // Must run after the switches are looked up, or setChecked would hit null fields.
        loadSettings();

        setupFonts();
        preferencesFragment = new VersiculosPreferencesFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, preferencesFragment).commit();
        // The fragment hears preference changes only through this registration; onDestroy removes
        // it from the same preferences object.
        Preferences.getPreferences(this).registerOnSharedPreferenceChangeListener(preferencesFragment);
    }

    @Override
    protected void onDestroy() {
        Preferences.getPreferences(this).unregisterOnSharedPreferenceChangeListener(preferencesFragment);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

}
