/*
 * Deletes a signed-in user's cloud data and then the auth account, and also starts sign-in and
 * sign-out through FirebaseUI AuthUI. Deletion is a chain of asynchronous steps, each started from
 * the previous step's completion listener, in this order: configurations, verse settings,
 * installed versions, read chapters, the user record, a deleted-user record, and finally the auth
 * account. Each step moves on whether or not its task succeeded; only the last auth delete decides
 * whether the callback runs. The database paths are built from the package name with dots turned
 * into dashes and from the user id captured at confirmation. The static progress dialog and
 * context are shared across all steps.
 */
package br.com.cysarel.biblialib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.Toast;

import br.com.cysarel.biblialib.model.Usuario;
import br.com.cysarel.biblialib.util.FirebaseHelper;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.jsm.publicdomainbible.bso.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountDeleter {


    /**
     * Static, so one dialog is shared by every caller. It is built again when another activity
     * asks, since the one it was built for may be gone.
     */
    private static ProgressDialog progressDialog;
    private static AccountDeleter instance;
    /**
     * The same object as the context passed in; startSignIn launches the sign-in screen from it.
     */
    private Activity activity;
    /**
     * Static and overwritten by every constructor call and by confirmDeleteAccount. The deletion
     * chain and the dialogs use whichever context was stored last.
     */
    private static Context appContext;

    /**
     * The cast throws ClassCastException for any context that is not an Activity. Each
     * construction also replaces the static appContext that the static steps read.
     */
    public AccountDeleter(Context context) {
        this.appContext = context;
        this.activity = (Activity) context;
    }

    /**
     * The instance is bound to the activity that asks, so a sign-in result reaches that activity.
     */
    public static AccountDeleter getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AccountDeleter(activity);
        }
        return instance;
    }

    /**
     * Realtime Database keys may not contain dots, hence the replacement. Example:
     * "com.example.app" becomes "com-example-app".
     */
    private static final String getPackageSlug(Context context) {
        return context.getPackageName().replace(".", "-");
    }

    public interface SignOutCallback {
        /**
         * Receives task.isSuccessful() from the sign-out task.
         */
        void onSignOut(boolean success);
    }

    public interface DeleteCallback {
        /**
         * Called only after the auth account delete has succeeded.
         */
        void onDeleted();
    }

    /**
     * A null callback means the result is ignored. An exception thrown while starting sign-out is
     * shown in a toast, while a failed sign-out task reaches the callback as false.
     */
    public static void signOut(final Activity activity, final SignOutCallback callback) {
        try {
            AuthUI.getInstance().signOut(activity).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (callback != null) {
                        boolean success = task.isSuccessful();
                        callback.onSignOut(success);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, "Error: " + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns silently when nobody is signed in. Nothing is deleted until the user confirms. The
     * id is captured from user.getUid() here because the auth account is removed only at the end of the
     * chain.
     */
    public static void confirmDeleteAccount(Context context, final DeleteCallback callback) {
        final FirebaseUser user = FirebaseHelper.getCurrentUser();

        if (user == null) {
            return;
        }
        appContext = context;

        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_denied_black)
                .setTitle(R.string.delete_account)
                .setMessage(R.string.msg_deseja_excluir_conta)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Starts the chain at its first step, using the id captured when the
                        // dialog was built.
                        deleteConfigurations(appContext, callback, user.getUid());
                    }
                }).create().show();
    }

    /**
     * Reuses the one dialog of the same activity and only swaps its message. show() is skipped
     * when the dialog is already visible.
     */
    private static void showProgress(Context context, String msg) {
        if (progressDialog == null || progressDialog.getOwnerActivity() != context) {
            progressDialog = new ProgressDialog(context);
            // A dialog shows only on an activity, so the context is one.
            progressDialog.setOwnerActivity((Activity) context);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            progressDialog.setTitle("Wait....");
        } else {
            progressDialog.setMessage(msg);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sets the status to DELETED and writes the user under the path plus one more userId child,
     * giving /user_deleted/<slug>/<userId>/<userId>. The chain then continues to the auth delete
     * whether or not the write succeeded. It uses the static appContext because no context is
     * passed in.
     */
    private static void markUserDeleted(Usuario usuario, final DeleteCallback callback, String userId) {

        usuario.setStatus(Usuario.Status.DELETED);

        String slug = getPackageSlug(appContext);
        String path = "/user_deleted/" + slug + "/" + userId;

        FirebaseHelper.getDatabaseReference().child(path)
                .child(userId).setValue(usuario).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                deleteAuthAccount(appContext, callback);
            }
        });
    }

    /**
     * Package-level entry to dismissProgress, called from the listener in deleteAuthAccount.
     */
    static void closeProgress() {
        dismissProgress();
    }

    /**
     * The callback must be non-null. It runs only when the delete succeeded; a failure is shown in
     * a toast.
     */
    private static void deleteAuthAccount(final Context context, final DeleteCallback callback) {

        // Runs last, because once the auth account is gone the current user is no longer available
        // to the earlier steps.
        showProgress(context, "Deleting user...");

        Usuario usuario;
        usuario = new Usuario().fromFirebaseUser(FirebaseHelper.getCurrentUser());

        if (FirebaseHelper.getCurrentUser() != null) {
            usuario.setStatus(Usuario.Status.DELETED);
        }

        AuthUI.getInstance().delete(context).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The dialog is closed before the outcome is handled, so it does not stay up after
                // a failure.
                AccountDeleter.closeProgress();
                if (task.isSuccessful()) {
                    callback.onDeleted();
                } else {
                    Toast.makeText(context, "Error: " + task.getException(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Does nothing when no dialog exists or when it is already hidden.
     */
    private static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The path ends in "/values", but getParent() makes the removed node
     * /configurations/<slug>/<userId>, so the user's whole subtree goes, values included.
     */
    private static void deleteConfigurations(final Context context, final DeleteCallback callback, final String userId) {

        showProgress(context, "Deleting configurations....");

        String slug = getPackageSlug(context);
        String path = "/configurations/" + slug + "/" + userId + "/values";

        FirebaseHelper.getDatabaseReference().child(path).getParent().removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Each step dismisses the dialog and the next one shows it again; showProgress
                // reuses the same dialog while the owner activity is unchanged.
                dismissProgress();
                deleteVerseConfigurations(context, callback, userId);
            }
        });
    }

    /**
     * Removes /versiculos/<slug>/<userId> and then goes on to installed versions.
     */
    private static void deleteVerseConfigurations(final Context context, final DeleteCallback callback, final String userId) {

        String slug = getPackageSlug(context);
        String path = "/versiculos/" + slug + "/" + userId;

        showProgress(context, "Deleting verses configurations....");

        FirebaseHelper.getDatabaseReference().child(path).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                dismissProgress();
                deleteInstalledVersions(context, callback, userId);
            }
        });
    }

    /**
     * Removes /versoes_instaladas/<slug>/<userId> and then goes on to read chapters.
     */
    private static void deleteInstalledVersions(final Context context, final DeleteCallback callback, final String userId) {
        String slug = getPackageSlug(context);
        String path = "/versoes_instaladas/" + slug + "/" + userId;

        showProgress(context, "Deleting verses configurations....");

        FirebaseHelper.getDatabaseReference().child(path).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                dismissProgress();
                deleteReadChapters(context, callback, userId);
            }
        });
    }

    /**
     * Removes /capitulos_lidos/<slug>/<userId> and then goes on to the user record.
     */
    private static void deleteReadChapters(final Context context, final DeleteCallback callback, final String userId) {
        final String msg = "Deleting chapter read ....";
        showProgress(context, msg);
        String slug = getPackageSlug(context);
        String path = "/capitulos_lidos/" + slug + "/" + userId;

        FirebaseHelper.getDatabaseReference().child(path).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                dismissProgress();
                deleteUserRecord(context, callback, userId);
            }
        });
    }

    /**
     * Unlike the other steps, this path carries no package slug. The Usuario is built from the
     * current user before the auth account goes, so markUserDeleted still has the user's data.
     */
    private static void deleteUserRecord(final Context context, final DeleteCallback callback, final String userId) {
        final String msg = "Deleting Finishing....";
        showProgress(context, msg);

        final Usuario usuario;
        usuario = new Usuario().fromFirebaseUser(FirebaseHelper.getCurrentUser());
        String path = "/user/" + userId;

        FirebaseHelper.getDatabaseReference().child(path).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                dismissProgress();
                markUserDeleted(usuario, callback, userId);
            }
        });
    }

    /**
     * Offers three providers: email with a required name, Google asking for email, id and profile,
     * and phone. The intent is started from the bound activity with request code 1000, so that
     * activity's onActivityResult receives the outcome. Both the terms and the privacy links use
     * the same string resource.
     */
    public void startSignIn() {

        try {

            List<String> facebookScopes = new ArrayList<>();
            facebookScopes.add("email");
            facebookScopes.add("public_profile");

            List<String> googleScopes = new ArrayList<>();
            googleScopes.add("email");
            googleScopes.add("user");

            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder()
                    .requestEmail().requestId().requestProfile().build();

            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().setRequireName(true).build(),
                    new AuthUI.IdpConfig.GoogleBuilder().setSignInOptions(googleSignInOptions).build(),
                    new AuthUI.IdpConfig.PhoneBuilder().build());

            activity.startActivityForResult(AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setLogo(R.mipmap.ic_launcher)
                            .setTosAndPrivacyPolicyUrls(appContext.getString(R.string.url_privacidade),
                                    appContext.getString(R.string.url_privacidade))
                            .setAvailableProviders(providers)
                            .setTheme(R.style.AppTheme)
                            .build(),
                    1000);
        } catch (Exception e) {
            // Any exception raised while building or starting the sign-in intent is shown as its
            // message in an alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(e.getMessage());
            builder.create().show();
        }
    }

}
