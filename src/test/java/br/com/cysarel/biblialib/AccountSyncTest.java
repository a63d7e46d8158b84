/*
 * Runs the account and sync flows end to end under Robolectric: the sign-up and sign-in screens
 * against Firebase Auth, account deletion through AccountDeleter, and the upload and listener
 * services for settings, read chapters, verse marks and installed versions. Each test signs up a
 * fresh random user, so every path under that uid starts empty. Results are checked by reading
 * database nodes with read(). run() starts whichever intent of a service type was last queued and
 * polls for its outcome, so each call that queues a start must come before its run().
 */
package br.com.cysarel.biblialib;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.widget.TextView;

import br.com.cysarel.biblialib.activity.LoginFirebaseActivity;
import br.com.cysarel.biblialib.activity.MenuBibliaActivity;
import br.com.cysarel.biblialib.activity.NewUserActivity;
import br.com.cysarel.biblialib.helper.AccountDeleter;
import br.com.cysarel.biblialib.model.BibliaVersao;
import br.com.cysarel.biblialib.model.Capitulo;
import br.com.cysarel.biblialib.model.Livro;
import br.com.cysarel.biblialib.model.vo.CapituloLido;
import br.com.cysarel.biblialib.model.vo.VersiculoVO;
import br.com.cysarel.biblialib.repository.BookRepository;
import br.com.cysarel.biblialib.repository.VersiculoRepository;
import br.com.cysarel.biblialib.services.BibliaInstaladaService;
import br.com.cysarel.biblialib.services.CapitulosLidosService;
import br.com.cysarel.biblialib.services.ConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerCapitulosLidosService;
import br.com.cysarel.biblialib.services.ListenerConfigurationsService;
import br.com.cysarel.biblialib.services.ListenerVersiculoPropertiesService;
import br.com.cysarel.biblialib.services.VersiculosPropertiesService;
import br.com.cysarel.biblialib.util.FirebaseHelper;
import br.com.cysarel.biblialib.util.Preferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.jsm.publicdomainbible.bso.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSyncTest extends AppTestCase {
    /**
     * Path segment that sits between each synced top-level node and the uid, for example
     * /configurations/KEY/uid/values.
     */
    private static final String KEY = "com-jsm-publicdomainbible-bso";

    /**
     * Creates an account with a random e-mail and the password the tests later sign in with. The
     * created Task is not awaited, so this relies on creation finishing at once, leaving
     * getCurrentUser() as the new, signed-in user.
     */
    private FirebaseUser signUp() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.org", "secret1");
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Children of a node of the database stand-in, as a child listener sees them when added. */
    private Map<String, DataSnapshot> read(String path) {
        Map<String, DataSnapshot> children = new HashMap<>();
        ChildEventListener listener = new Recorder() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previous) {
                children.put(snapshot.getKey(), snapshot);
            }
        };
        // Adding the listener replays the node's existing children as onChildAdded, and it is
        // removed straight away, so the map holds the node's current state. A missing node gives
        // an empty map, so a later get(...) returns null.
        FirebaseHelper.getDatabaseReference().child(path).addChildEventListener(listener);
        FirebaseHelper.getDatabaseReference().child(path).removeEventListener(listener);
        return children;
    }

    /** Starts the latest service started of that type as Android would, and waits for the condition. */
    private void run(Class<? extends Service> type, BooleanSupplier done) throws Exception {
        // startedService drains every queued service start, so only the latest intent of this type
        // is run; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(type, startedService(type)).create().startCommand(0, 1);
        // Polls up to 200 times with 20 ms sleeps, about 4 s, idling the main looper between
        // checks so asynchronous callbacks can land. The final assert names the service when the
        // condition never becomes true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(type.getSimpleName(), done.getAsBoolean());
    }

    @Test
    public void signUpValidatesTheFormCreatesTheAccountAndOpensSignIn() throws Exception {
        NewUserActivity form = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        ((TextInputEditText) form.findViewById(R.id.tvPassword)).setText("abc");
        ((TextInputEditText) form.findViewById(R.id.tvConfirmPassword)).setText("abd");
        // On the first submission the e-mail is empty, the password has three characters and the
        // confirmation differs, so the dialog lists all three errors, numbered in that order and
        // each ending in a newline.
        form.findViewById(R.id.btSignup).performClick();
        assertEquals("1 - " + app.getString(R.string.email_e_obrigatorio) + "\n2 - " + app.getString(R.string.tamanho_de_senha_invalido)
                + "\n3 - " + app.getString(R.string.senha_um_diferente_da_dois) + "\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ((TextInputEditText) form.findViewById(R.id.tvEmail)).setText("new.reader@example.org");
        ((TextInputEditText) form.findViewById(R.id.tvPassword)).setText("secret1");
        ((TextInputEditText) form.findViewById(R.id.tvConfirmPassword)).setText("secret1");
        form.findViewById(R.id.btSignup).performClick();
        // The first positive tap confirms creation, after which the user node must hold the
        // e-mail's local part as displayName.
        tap(DialogInterface.BUTTON_POSITIVE);
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals("new.reader", read("/user/" + uid).get("displayName").getValue());
        // The second positive tap must open the sign-in screen and finish the form.
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginFirebaseActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        // That sign-in screen finds the new user signed in and reports the sign-in.
        LoginFirebaseActivity login = Robolectric.buildActivity(LoginFirebaseActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void signInWritesTheUserRecordAndReturnsOkOrRefusesAWrongPassword() {
        // The display name is written before signing out so the test can check that sign-in keeps
        // it rather than overwriting it.
        FirebaseUser user = signUp();
        String email = user.getEmail();
        FirebaseHelper.getDatabaseReference().child("/user/" + user.getUid() + "/displayName").setValue("Maria Silva");
        FirebaseAuth.getInstance().signOut();
        LoginFirebaseActivity login = Robolectric.buildActivity(LoginFirebaseActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.tvEmail)).setText(email);
        ((TextInputEditText) login.findViewById(R.id.tvPassword)).setText("wrong1");
        // A wrong password must leave nobody signed in.
        login.findViewById(R.id.btLogin).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((TextInputEditText) login.findViewById(R.id.tvPassword)).setText("secret1");
        login.findViewById(R.id.btLogin).performClick();
        assertEquals(user.getUid(), FirebaseAuth.getInstance().getUid());
        // A successful sign-in writes the e-mail into the user node while the earlier displayName
        // survives.
        assertEquals(email, read("/user/" + user.getUid()).get("email").getValue());
        assertEquals("Maria Silva", read("/user/" + user.getUid()).get("displayName").getValue());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The sign-up button on the sign-in screen hands on to NewUserActivity.
        login.findViewById(R.id.btSignup).performClick();
        assertEquals(NewUserActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountRemovesTheUsersNodesInOrderThenTheAccount() throws Exception {
        FirebaseUser user = signUp();
        String uid = user.getUid();
        // Nodes are listed in the order deletion is expected to touch them. /user has no KEY
        // segment, and the last node gains a record instead of losing one.
        String[] nodes = {"/configurations/" + KEY, "/versiculos/" + KEY, "/versoes_instaladas/" + KEY, "/capitulos_lidos/" + KEY, "/user", "/user_deleted/" + KEY};
        List<String> events = new ArrayList<>();
        for (final String node : nodes) {
            // Seeds each node not starting with /user with a child under the uid, so removing it
            // raises onChildRemoved. /user_deleted also starts with /user, so it is left empty
            // too.
            if (!node.startsWith("/user")) FirebaseHelper.getDatabaseReference().child(node + "/" + uid + "/values/x").setValue(1);
            FirebaseHelper.getDatabaseReference().child(node).addChildEventListener(new Recorder() {
                @Override
                public void onChildRemoved(DataSnapshot snapshot) {
                    events.add("removed " + node);
                }

                @Override
                public void onChildAdded(DataSnapshot snapshot, String previous) {
                    // Additions are recorded only for this uid, so other users' entries never
                    // appear in the events.
                    if (snapshot.getKey().equals(uid)) events.add("added " + node);
                }
            });
        }
        // syncUser creates the /user entry. Its addition, and the replayed seed children, are then
        // cleared so that only deletion events remain.
        FirebaseHelper.getInstance().syncUser();
        events.clear();
        final boolean[] deleted = {false};
        android.app.Activity activity = Robolectric.buildActivity(LoginFirebaseActivity.class).setup().get();
        // The flag records that AccountDeleter ran the completion callback.
        AccountDeleter.confirmDeleteAccount(activity, () -> deleted[0] = true);
        tap(DialogInterface.BUTTON_POSITIVE);

        // The exact sequence requires each KEY node's removal to come before the next, then the
        // /user entry, and last the archive record under user_deleted.
        assertEquals(List.of("removed " + nodes[0], "removed " + nodes[1], "removed " + nodes[2], "removed " + nodes[3],
                "removed /user", "added " + nodes[5]), events);
        // The archive record sits at user_deleted/KEY/uid/uid and carries status DELETED.
        assertEquals("DELETED", read(nodes[5] + "/" + uid + "/" + uid).get("status").getValue());
        assertTrue(deleted[0]);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing in again with the old password must fail, showing that the auth account itself
        // is gone.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(user.getEmail(), "secret1").isSuccessful());
    }

    @Test
    public void aLaterDeletionShowsItsProgressOnItsOwnScreenAndAFailedOneIsNotReportedAsDone() {
        signUp();
        ActivityController<NewUserActivity> first = Robolectric.buildActivity(NewUserActivity.class).setup();
        AccountDeleter.confirmDeleteAccount(first.get(), () -> { });
        tap(DialogInterface.BUTTON_POSITIVE);
        // AccountDeleter's singleton outlives the destroyed first screen within this test, so the
        // second call must attach its progress dialog to the second screen, as the owner-activity
        // assert checks.
        first.destroy();

        signUp();
        NewUserActivity second = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        final boolean[] deleted = {false};
        AccountDeleter.confirmDeleteAccount(second, () -> deleted[0] = true);
        // Signed out before the chain reaches it, the account can no longer be deleted.
        FirebaseAuth.getInstance().signOut();
        tap(DialogInterface.BUTTON_POSITIVE);
        assertSame(second, ShadowDialog.getLatestDialog().getOwnerActivity());
        // With no signed-in user the deletion fails: the callback must not run, and a toast
        // beginning with Error must be shown.
        assertFalse(deleted[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void aSettingGoesUpAndComesBackDown() throws Exception {
        String uid = signUp().getUid();
        // The upload is only queued as a service start. run() executes it and waits until the last
        // sync date is no longer "-".
        ConfigurationsService.enviarConfiguracao(app, "modoNoturno", true);
        run(ConfigurationsService.class, () -> !Preferences.getLastSyncDate(app).equals("-"));
        assertEquals(true, read("/configurations/" + KEY + "/" + uid + "/values").get("modoNoturno").getValue());

        // A value written remotely for another setting must come down when the listener service
        // runs, together with the night mode uploaded above.
        FirebaseHelper.getDatabaseReference().child("/configurations/" + KEY + "/" + uid + "/values/fonteSize").setValue(18);
        ListenerConfigurationsService.startListening(app);
        run(ListenerConfigurationsService.class, () -> Preferences.isModoNoturno(app) && Preferences.getFonteSize(app) == 18L);
    }

    @Test
    public void readChaptersAndVerseMarksGoUpAndRemoteOnesComeDown() throws Exception {
        BibliaVersao kjv = install(1);
        String uid = signUp().getUid();
        Livro genesis = new BookRepository(app, kjv).getBook(10);
        VersiculoRepository verses = new VersiculoRepository(app, kjv);
        ListenerCapitulosLidosService.liberarVersao(kjv);
        ListenerVersiculoPropertiesService.forgetUploaded(kjv);

        ArrayList<Capitulo> read = new ArrayList<>();
        read.add(new Capitulo(1, 1));
        // Uploads chapter 1 as read. The remote path nests the version as biblia-1 and the book as
        // livro-10, keyed by chapter number.
        CapitulosLidosService.enviarCapitulosLidos(app, kjv, 10, read, 1);
        String chapters = "/capitulos_lidos/" + KEY + "/" + uid + "/biblia-1/livro-10";
        run(CapitulosLidosService.class, () -> read(chapters).containsKey("1"));

        // A chapter marked read by another device must reach the local database; getChapters index
        // 1 is chapter 2.
        FirebaseHelper.getDatabaseReference().child(chapters + "/2").updateChildren(new CapituloLido(1, 10, 2, 1, "other-device").toMap());
        ListenerCapitulosLidosService.startListening(app);
        run(ListenerCapitulosLidosService.class, () -> verses.getChapters(genesis).get(1).getLido() == 1);

        ArrayList<VersiculoVO> marks = new ArrayList<>();
        // The first verse of chapter 1 is uploaded under key 1 in a node per book and chapter.
        marks.add(verses.toVO(verses.getVersiculos(genesis, 1).get(0)));
        VersiculosPropertiesService.startSync(app, marks, kjv, 10, 1);
        String chapterMarks = "/versiculos/" + KEY + "/" + uid + "/biblia-1/livro-10_capitulo-1";
        run(VersiculosPropertiesService.class, () -> read(chapterMarks).containsKey("1"));

        // Index 3 is verse 4. Its note is written remotely and must be copied into the local verse
        // once the listener runs.
        VersiculoVO remote = verses.toVO(verses.getVersiculos(genesis, 1).get(3));
        remote.setVerseNote("From the other device");
        FirebaseHelper.getDatabaseReference().child(chapterMarks + "/4").updateChildren(remote.toMap());
        ListenerVersiculoPropertiesService.startListening(app);
        run(ListenerVersiculoPropertiesService.class, () -> "From the other device".equals(verses.getVersiculos(genesis, 1).get(3).getVerseNote()));
        assertTrue(read(chapterMarks).containsKey("3"));

        BibliaInstaladaService.salvarBiblia(app, kjv);
        // The installed version is recorded remotely under its id.
        run(BibliaInstaladaService.class, () -> read("/versoes_instaladas/" + KEY + "/" + uid).containsKey("1"));

        MenuBibliaActivity menu = Robolectric.buildActivity(MenuBibliaActivity.class,
                new Intent(app, MenuBibliaActivity.class).putExtra("BIBLIA_VERSAO", kjv)).setup().get();
        // The menu's sync card must show the stored last sync date substituted for {data_hora} in
        // its template.
        assertEquals(app.getString(R.string.ultima_sincronizacao).replace("{data_hora}", Preferences.getLastSyncDate(app)),
                ((TextView) menu.findViewById(R.id.cardSync).findViewById(R.id.tvInfo)).getText().toString());
    }

    /**
     * A ChildEventListener whose callbacks do nothing, so each test overrides only the events it
     * records.
     */
    private abstract static class Recorder implements ChildEventListener {
        public void onChildAdded(DataSnapshot snapshot, String previous) {
        }

        public void onChildChanged(DataSnapshot snapshot, String previous) {
        }

        public void onChildRemoved(DataSnapshot snapshot) {
        }

        public void onChildMoved(DataSnapshot snapshot, String previous) {
        }

        public void onCancelled(DatabaseError error) {
        }
    }
}
