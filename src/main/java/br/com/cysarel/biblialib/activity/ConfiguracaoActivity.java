package br.com.cysarel.biblialib.activity;

import android.os.Bundle;
import android.support.v7.app.e;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import br.com.cysarel.biblialib.util.Preferences;

import com.jsm.publicdomainbible.bso.R;

/**
 * Settings screen: each switch writes its preference as soon as it is toggled.
 */
public class ConfiguracaoActivity extends e implements CompoundButton.OnCheckedChangeListener {

    private Switch nightModeSwitch;
    private Switch showTagsSwitch;
    private Switch showNotesSwitch;


    /**
     * Sets each switch from the value stored in preferences.
     */
    private void loadSettings(){
        boolean nightMode = Preferences.isNightMode(this);
        nightModeSwitch.setChecked(nightMode);

        boolean showTags = Preferences.isShowTags(this);
        showTagsSwitch.setChecked(showTags);

        boolean showNotes = Preferences.isShowNotes(this);
        showNotesSwitch.setChecked(showNotes);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The switch id selects which preference is written; other ids are ignored.
        switch (compoundButton.getId()){
            case R.id.switchNigthMode:
                Preferences.setNightMode(this,checked);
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
        getSupportActionBar().a(R.string.action_settings);
        getSupportActionBar().a(true);
        getSupportActionBar().b(true);

        nightModeSwitch = (Switch )findViewById(R.id.switchNigthMode);
        nightModeSwitch.setOnCheckedChangeListener(this);

        showTagsSwitch = (Switch )findViewById(R.id.switchShowTags);
        showTagsSwitch.setOnCheckedChangeListener(this);

        showNotesSwitch = (Switch )findViewById(R.id.switchShowAnotations);
        showNotesSwitch.setOnCheckedChangeListener(this);

        // Runs after the listeners are attached. Any switch whose stored value differs from its
        // initial state therefore fires onCheckedChanged, which writes back the value just read.
        loadSettings();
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
