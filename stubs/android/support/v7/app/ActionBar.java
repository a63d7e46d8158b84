// Stand-in for the support ActionBar, under the short method names the code calls; hands on to the
// framework action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setTitle */
    public void a(int title) { bar.setTitle(title); }

    public void a(CharSequence title) { bar.setTitle(title); }

    /** setSubtitle */
    public void b(int subtitle) { bar.setSubtitle(subtitle); }

    public void b(CharSequence subtitle) { bar.setSubtitle(subtitle); }

    /** setHomeButtonEnabled */
    public void a(boolean enabled) { bar.setHomeButtonEnabled(enabled); }

    /** setDisplayHomeAsUpEnabled */
    public void b(boolean enabled) { bar.setDisplayHomeAsUpEnabled(enabled); }

    /** hide */
    public void b() { bar.hide(); }
}
