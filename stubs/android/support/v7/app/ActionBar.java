// Stand-in for the support ActionBar; hands on to the framework action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    /**
     * A null framework bar is kept unchecked, so later calls throw; AppCompat's
     * getSupportActionBar gives null instead.
     */
    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(int title) { bar.setTitle(title); }

    public void setTitle(CharSequence title) { bar.setTitle(title); }

    public void setSubtitle(int subtitle) { bar.setSubtitle(subtitle); }

    public void setSubtitle(CharSequence subtitle) { bar.setSubtitle(subtitle); }

    public void setHomeButtonEnabled(boolean enabled) { bar.setHomeButtonEnabled(enabled); }

    public void setDisplayHomeAsUpEnabled(boolean enabled) { bar.setDisplayHomeAsUpEnabled(enabled); }

    public void hide() { bar.hide(); }
}
