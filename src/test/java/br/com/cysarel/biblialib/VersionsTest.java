/*
 * Robolectric tests for the screens that list Bible versions. The available-versions screen groups
 * versions into an expandable list. A tap there installs a version and opens the menu screen, and
 * a long press on an installed one removes it. The installed-versions screen lists only what
 * install put in place. Each test prepares the app through helpers it inherits from AppTestCase,
 * drives clicks and dialog buttons, and then checks the catalog's stored getInstalado and
 * getLocalInstalacao values and the database file under the app's files directory.
 */
package br.com.cysarel.biblialib;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.VersoesDisponiveisActivity;
import br.com.cysarel.biblialib.activity.VersoesInstaladasActivity;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.services.BibliaInstaladaService;

import com.jsm.publicdomainbible.bso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionsTest extends AppTestCase {

    /**
     * Asks the adapter for a row with null as the view to reuse, so the row is built for that
     * group and child alone. A click on the result reaches the listeners the adapter attached to
     * it.
     */
    private View child(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void availableVersionsAreListedByLanguageAndATapInstallsOne() throws Exception {
        startApp();
        // The write permission is granted up front. Here getLocalInstalacao ends as 1, while the
        // test where the permission is denied expects 0.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VersoesDisponiveisActivity activity = Robolectric.buildActivity(VersoesDisponiveisActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);

        // Two language groups. Group 0's first child is the version that catalog().findVersao(1)
        // returns below.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("King James Version", ((BibliaVersao) list.getExpandableListAdapter().getChild(0, 0)).getVersaoNome());
        child(list, 0, 0).performClick();
        // Confirms the dialog the tap opened, which starts the install.
        tap(DialogInterface.BUTTON_POSITIVE);
        // The Intent that settle hands back is expected to target the menu screen, as asserted
        // next.
        Intent next = settle(activity);

        assertEquals(MenuBibliaActivity.class.getName(), next.getComponent().getClassName());
        BibliaVersao kjv = catalog().findVersao(1);
        assertEquals(1, kjv.getInstalado());
        assertEquals(1, kjv.getLocalInstalacao());
        // The install must also have started BibliaInstaladaService.
        assertEquals(BibliaInstaladaService.class.getName(), startedService(BibliaInstaladaService.class).getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionStillInstallsInInternalStorage() throws Exception {
        startApp();
        VersoesDisponiveisActivity activity = Robolectric.buildActivity(VersoesDisponiveisActivity.class).setup().get();
        // The permission is not granted in this test. Group 1's first child is the version that
        // findVersao(2) returns below.
        child(activity.findViewById(R.id.expandableListView), 1, 0).performClick();
        // The activity receives a denial of the write permission, as if the user had refused it.
        activity.onRequestPermissionsResult(9999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(DialogInterface.BUTTON_POSITIVE);
        // Two dialogs are confirmed in turn after the denial before the install is checked.
        tap(DialogInterface.BUTTON_POSITIVE);
        settle(activity);

        BibliaVersao rv = catalog().findVersao(2);
        assertEquals(1, rv.getInstalado());
        // 0 here against 1 in the granted case. The database file must then sit in getFilesDir, as
        // the next line checks.
        assertEquals(0, rv.getLocalInstalacao());
        assertTrue(new File(app.getFilesDir(), "rv1909.sqlite").isFile());
    }

    @Test
    public void aLongPressUninstallsAnInstalledVersionAndOnlyInformsOnOthers() throws Exception {
        // Version 2 is installed before the screen opens, so it is the only installed entry.
        install(2);
        VersoesDisponiveisActivity activity = Robolectric.buildActivity(VersoesDisponiveisActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);

        // Group 0's first child is not installed, so a long press only shows the not-installed
        // message and removes nothing.
        child(list, 0, 0).performLongClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.essa_versao_ainda_nao_foi_instalada), shadowOf(info).getMessage());
        // The message dialog is dismissed before the next long press opens the confirmation.
        info.dismiss();

        // The row of the first version, reused for the installed one, acts on the one it shows.
        list.getExpandableListAdapter().getChildView(1, 0, false, child(list, 0, 0), list).performLongClick();
        // Confirming removes the version. The toast, the cleared flag and the deleted database
        // file are all checked.
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(0, catalog().findVersao(2).getInstalado());
        assertFalse(new File(app.getFilesDir(), "rv1909.sqlite").exists());
    }

    @Test
    public void theInfoItemExplainsHowToRemove() throws Exception {
        startApp();
        // Recreated, the screen shows its one list, not the restored one under a new one.
        VersoesDisponiveisActivity activity = Robolectric.buildActivity(VersoesDisponiveisActivity.class).setup().recreate().get();
        // The container holds exactly one child after recreate.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        MenuItem item = new RoboMenuItem(R.id.itemInfo);
        // The fragment's menu handler is called directly with a fake item, and no menu is
        // inflated.
        activity.getFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(item);
        assertEquals(app.getString(R.string.msg_para_remover_longo_click), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void installedVersionsListsOnlyInstalledOnesAndATapOpensTheMenu() throws Exception {
        install(2);
        // A pause and resume must not add a second list to the container, as the check after idle
        // confirms.
        VersoesInstaladasActivity activity = Robolectric.buildActivity(VersoesInstaladasActivity.class).setup().pause().resume().get();
        // Runs the posted main-thread work so the list is filled before it is read.
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        ExpandableListView list = activity.findViewById(R.id.expandableListView);

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // One group with one child: only version 2, the one installed above.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        child(list, 0, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuBibliaActivity.class.getName(), next.getComponent().getClassName());
        // The menu screen receives the tapped version under the BIBLIA_VERSAO extra, and its id
        // must be 2.
        assertEquals(2, ((BibliaVersao) next.getParcelableExtra("BIBLIA_VERSAO")).getId());
        // The tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

}
