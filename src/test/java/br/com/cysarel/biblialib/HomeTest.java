/*
 * Drives the home screen, its navigation drawer, the settings screen and the verse list through
 * Robolectric. Each test checks which screen a control starts, what it writes to Preferences and
 * which service intent it sends. Every test builds real activities and then clicks their views or
 * calls their handlers directly. It then reads the outcome from the activity shadow's
 * started-intent queue, the toast shadow, the log shadow or the stored preferences. Each queued
 * intent is read right after the action that caused it, so the queue never holds a leftover from
 * an earlier step.
 */
package br.com.cysarel.biblialib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import br.com.cysarel.biblialib.activity.BillingActivity;
import br.com.cysarel.biblialib.activity.ConfiguracaoActivity;
import br.com.cysarel.biblialib.activity.LoginFirebaseActivity;
import br.com.cysarel.biblialib.activity.MainActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.VersiculoActivity;
import br.com.cysarel.biblialib.activity.VersoesDisponiveisActivity;
import br.com.cysarel.biblialib.activity.VersoesInstaladasActivity;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.services.ConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.ads.consent.ConsentStatus;
import com.google.firebase.auth.FirebaseAuth;
import com.jsm.publicdomainbible.bso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * Takes the next queued start and returns its target class name. It only fits explicit
     * intents: a data-only intent or an empty queue leaves getComponent or getNextStartedActivity
     * with nothing to read, and the call throws.
     */
    private String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Walks the dashboard twice: first signed out with no remembered version, then signed in with
     * KJV remembered. The second pass uses a newly built activity.
     */
    @Test
    public void dashboardCardsOpenTheirScreensAndShowTheLastBibleAndSyncState() throws Exception {
        BibliaVersao kjv = install(1);
        MainActivity main = startApp();
        View lastBible = main.findViewById(R.id.cardUltimaBiblia);
        // Nothing has been remembered yet, so the last-Bible card starts hidden and the login
        // status shows the disconnected text.
        assertEquals(View.GONE, lastBible.getVisibility());
        assertEquals(app.getString(R.string.desconectado), ((TextView) main.findViewById(R.id.tvLoginStatus)).getText().toString());

        main.findViewById(R.id.cardBibliasInstaladas).performClick();
        assertEquals(VersoesInstaladasActivity.class.getName(), started(main));
        main.findViewById(R.id.cardVersoesDisponiveis).performClick();
        assertEquals(VersoesDisponiveisActivity.class.getName(), started(main));
        main.findViewById(R.id.cardTools).performClick();
        assertEquals(ConfiguracaoActivity.class.getName(), started(main));
        // The sync card asks for a result, so its intent sits on the for-result queue, which
        // started() would not read.
        main.findViewById(R.id.cardViewEnableSync).performClick();
        assertEquals("com.firebase.ui.auth.SIGN_IN", shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // The remembered id and the signed-in user are set before a second MainActivity is built,
        // because the first one has already filled its cards.
        Preferences.setUltimaBibliaSelecionada(app, kjv.getId());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.org", "secret1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("KJV - 1769", ((TextView) main.findViewById(R.id.tvNomeBiblia)).getText().toString());
        assertEquals(app.getString(R.string.conectado), ((TextView) main.findViewById(R.id.tvLoginStatus)).getText().toString());
        assertEquals(app.getString(R.string.sincroinizacao_ativada), ((TextView) main.findViewById(R.id.tvSincInfo)).getText().toString());
        // Being signed in is what makes the home screen start the configuration listener;
        // startedService returns the intent it found.
        assertTrue(startedService(ListenerConfigurationsService.class) != null);
        main.findViewById(R.id.cardUltimaBiblia).performClick();
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuBibliaActivity.class.getName(), menu.getComponent().getClassName());
        // The card passes the remembered version as a parcelable extra. It is compared by id
        // because the unparcelled object is a different instance.
        assertEquals(kjv.getId(), ((BibliaVersao) menu.getParcelableExtra("BIBLIA_VERSAO")).getId());
    }

    /**
     * Each drawer switch must save its preference, show a toast and send its field name to
     * ConfigurationsService. Re-showing the menu must do none of that.
     */
    @Test
    public void drawerSwitchesSaveToastAndSendTheirSetting() throws Exception {
        MainActivity main = startApp();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        ((SwitchCompat) menu.findItem(R.id.nav_modo_noturno).getActionView()).setChecked(true);
        // The write happens as soon as setChecked fires the listener, with no idle step needed.
        assertTrue(Preferences.isModoNoturno(app));
        assertEquals(app.getString(R.string.modo_noturno_ativado), ShadowToast.getTextOfLatestToast());
        Intent sent = startedService(ConfigurationsService.class);
        // The service learns which setting changed only from this FIELD extra holding the
        // preference's field name.
        assertEquals("modoNoturno", sent.getStringExtra("br.com.cysarel.biblialib.services.extra.FIELD"));

        ((SwitchCompat) menu.findItem(R.id.nav_enable_animacoes).getActionView()).setChecked(false);
        // Turning a switch off follows the same path, with the "disabled" toast text.
        assertFalse(Preferences.isAnimations(app));
        assertEquals(app.getString(R.string.animacoes_desativado), ShadowToast.getTextOfLatestToast());

        // Showing the menu again, as coming home does, saves and sends nothing.
        Preferences.setModoNoturno(app, false);
        // Clearing the toast history makes the zero count below refer only to setupNavigationMenu.
        ShadowToast.reset();
        // The preference was turned off while the switch still shows on, so re-showing the menu
        // must move the switch to match without firing its listener. A fired listener would leave
        // a toast here.
        main.setupNavigationMenu();
        assertFalse(Preferences.isModoNoturno(app));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Calls onNavigationItemSelected for each drawer item in turn and reads the intent, log,
     * dialog or preference each one leaves behind.
     */
    @Test
    public void drawerItemsDoWhatTheirMethodsDo() throws Exception {
        MainActivity main = startApp();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // When signed out, the delete-account entry is hidden and the sign-in entry shows the
        // login title.
        assertFalse(menu.findItem(R.id.nav_delete_account).isVisible());
        assertEquals(app.getString(R.string.login), menu.findItem(R.id.nav_signInSignOut).getTitle().toString());

        main.onNavigationItemSelected(menu.findItem(R.id.nav_loja));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_facebook));
        assertEquals(app.getString(R.string.facebook_url), shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_outros_apps));
        // Only the start of this link is fixed, so a prefix match is used.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith(app.getString(R.string.url_outros_apps)));
        main.onNavigationItemSelected(menu.findItem(R.id.nav_politica_privacidade));
        assertEquals(app.getString(R.string.url_privacidade), shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(menu.findItem(R.id.item_produtos));
        assertEquals(BillingActivity.class.getName(), started(main));

        main.onNavigationItemSelected(menu.findItem(R.id.nav_compartilhar));
        // Sharing starts for a result with request code 20 and also logs an analytics event whose
        // message begins with "share".
        assertEquals(20, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("share")));

        main.onNavigationItemSelected(menu.findItem(R.id.nav_classificar));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.onNavigationItemSelected(menu.findItem(R.id.nav_gdpr));
        // Choosing the negative button in the consent dialog stores the NON_PERSONALIZED status as
        // its enum ordinal.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED.ordinal(), Preferences.getDisablePersonalizedAds(app));

        main.onNavigationItemSelected(menu.findItem(R.id.nav_signInSignOut));
        // Signed out, the same item starts the login screen for a result instead of signing out.
        assertEquals(LoginFirebaseActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * With a user created before the home screen is built, the drawer shows the account entries
     * and the sign-out title.
     */
    @Test
    public void signedInDrawerSignsOutAndOffersToDeleteTheAccount() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("drawer@example.org", "secret1");
        MainActivity main = startApp();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_delete_account).isVisible());
        assertEquals(app.getString(R.string.signout), menu.findItem(R.id.nav_signInSignOut).getTitle().toString());

        main.onNavigationItemSelected(menu.findItem(R.id.nav_delete_account));
        assertEquals(app.getString(R.string.msg_deseja_excluir_conta), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Declining the confirmation closes the dialog so the next steps run on the home screen.
        tap(DialogInterface.BUTTON_NEGATIVE);

        // Request code 1000 with RESULT_OK and null data must be accepted and start the
        // verse-properties listener.
        main.onActivityResult(1000, android.app.Activity.RESULT_OK, null);
        assertTrue(startedService(ListenerVersiculoPropertiesService.class) != null);
        main.onNavigationItemSelected(menu.findItem(R.id.nav_signInSignOut));
        // Choosing the item while signed in signs the user out.
        assertEquals(null, FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * Each settings switch writes its own preference. The font list shows names without the
     * extension but saves the file name with it.
     */
    @Test
    public void settingsSwitchesAndFontAreSavedAndAChangeToastsItsKey() throws Exception {
        ConfiguracaoActivity settings = Robolectric.buildActivity(ConfiguracaoActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.switchNigthMode)).setChecked(true);
        ((Switch) settings.findViewById(R.id.switchShowTags)).setChecked(false);
        // The tags toast appears only after the main looper runs, so the test idles before reading
        // it. The toast text is the preference key.
        idle();
        assertEquals("show_tags", ShadowToast.getTextOfLatestToast());
        ((Switch) settings.findViewById(R.id.switchShowAnotations)).setChecked(false);
        assertTrue(Preferences.isModoNoturno(app));
        assertFalse(Preferences.isShowTags(app));
        assertFalse(Preferences.isShowNotes(app));

        RecyclerView fonts = settings.findViewById(R.id.recyclerView);
        assertEquals("OpenSans-Regular", ((TextView) item(fonts, 0)).getText().toString());
        item(fonts, 0).performClick();
        // Row 0's label has no ".ttf", yet the stored value does: the click saves the file name,
        // not the shown text.
        assertEquals("OpenSans-Regular.ttf", Preferences.getFonteType(app));
    }

    @Test
    public void theVerseListFollowsNightModeAndHiddenTags() throws Exception {
        BibliaVersao kjv = install(1);
        // Both preferences are set before the activity is built so its adapter reads them while
        // binding the rows.
        Preferences.setModoNoturno(app, true);
        Preferences.setShowTags(app, false);
        VersiculoActivity reading = Robolectric.buildActivity(VersiculoActivity.class, new Intent(app, VersiculoActivity.class)
                .putExtra("BIBLIA_VERSAO", kjv).putExtra("BOOK", new BookRepository(app, kjv).getBook(10)).putExtra("CHAPTER", 1)).setup().get();
        // Row index 2 is the third verse of Genesis 1 in the fixture.
        View row = item((RecyclerView) reading.findViewById(R.id.recyclerView), 2);
        assertEquals(app.getColor(R.color.colorBlackTheme), ((ColorDrawable) row.getBackground()).getColor());
        // With tags hidden, the tag text "light" must not be appended to the verse, either before
        // a line break or at the end.
        assertFalse(((TextView) row.findViewById(R.id.tvVerseText)).getText().toString().contains("light\n"));
        assertFalse(((TextView) row.findViewById(R.id.tvVerseText)).getText().toString().endsWith("light"));
    }
}
