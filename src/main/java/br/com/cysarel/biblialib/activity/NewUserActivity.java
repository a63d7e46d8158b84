/*
 * Sign-up screen that registers an email and password account with FirebaseAuth. A tap on the
 * sign-up button runs validateForm, which lists every failed rule in one numbered dialog. When all
 * rules pass, confirmEmail asks the user to check the address, and its OK button calls submitForm.
 * submitForm builds a Usuario and passes it to registerUser, which shows a progress dialog,
 * creates the account, stores the user record and sends a verification email. It then shows a
 * dialog whose OK opens LoginFirebaseActivity and closes this screen.
 */
package br.com.cysarel.biblialib.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import br.com.cysarel.biblialib.model.Usuario;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jsm.publicdomainbible.bso.R;

public class NewUserActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created the first time showProgress runs and reused after that. It stays null until the
     * first registration attempt.
     */
    public ProgressDialog progressDialog;
    private Button signupButton;
    private FirebaseAuth firebaseAuth;
    private TextInputEditText nameInput;
    private TextInputEditText emailInput;
    private TextInputEditText confirmPasswordInput;
    private TextInputEditText passwordInput;

    private void registerUser(final Usuario usuario) {
        showProgress();
        // The call is asynchronous, and the listener runs once the task finishes, whether it
        // succeeded or failed.
        firebaseAuth.createUserWithEmailAndPassword(usuario.getEmail(), usuario.getPassoword())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // The password is cleared before the record is written, so the Usuario
                            // passed to createUserOnFirebase holds no password.
                            usuario.setPassoword(null);
                            // The Firebase uid becomes the record's object id, which ties the
                            // stored profile to the auth account.
                            usuario.setObjectId(firebaseAuth.getUid());
                            usuario.setProviderId(user.getProviderId());
                            usuario.createUserOnFirebase(NewUserActivity.this);

                            // The verification email is sent after the record is created, and the
                            // dialog shown next tells the user about it.
                            firebaseAuth.getCurrentUser().sendEmailVerification();

                            firebaseAuth.getCurrentUser().m();


                            hideProgress();
                            showConfirmationDialog(usuario);

                        } else {
                            hideProgress();
                            // On failure, the exception's message appears in a short toast and the
                            // form stays open for another try.
                            Toast.makeText(NewUserActivity.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The "{email}" placeholder in the string resource is replaced with the address. The dialog
     * can't be cancelled, so the user has to press OK. OK starts the login screen and then
     * finishes this one, so Back does not return to the form.
     */
    private void showConfirmationDialog(Usuario usuario) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.um_email_de_confirmacao_foi_enviado_para)
                .replace("{email}", usuario.getEmail());
        builder.setIcon(R.drawable.ic_email_black)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(NewUserActivity.this, LoginFirebaseActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .create()
                .show();
    }

    private void bindViews() {
        nameInput = (TextInputEditText) findViewById(R.id.tvNome);
        emailInput = (TextInputEditText) findViewById(R.id.tvEmail);
        confirmPasswordInput = (TextInputEditText) findViewById(R.id.tvConfirmPassword);
        passwordInput = (TextInputEditText) findViewById(R.id.tvPassword);

        signupButton = (Button) findViewById(R.id.btSignup);
        signupButton.setOnClickListener(this);
    }

    /**
     * Each failed rule adds a numbered line, with counter i starting at 1. Example: an empty email
     * plus a 4-character password that matches its confirmation gives "1 - " + email_e_obrigatorio
     * and "2 - " + tamanho_de_senha_invalido, each on its own line.
     */
    private boolean validateForm() {
        StringBuilder sb = new StringBuilder();
        int i = 1;
        boolean formIsValid = true;
        if (emailInput.getText().toString().trim().isEmpty()) {
            sb.append(i++);
            sb.append(" - ");
            sb.append(getString(R.string.email_e_obrigatorio));
            sb.append("\n");
            formIsValid = false;
        }
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // The rules are checked independently. An empty password fails this rule and the length
        // rule too, so it produces two lines.
        if (password.isEmpty() || confirmPassword.isEmpty()) {
            sb.append(i++);
            sb.append(" - ");
            sb.append(getString(R.string.senha_is_empty));
            sb.append("\n");
            formIsValid = false;
        }

        // Length is counted after trimming, so leading or trailing spaces do not count toward the
        // 6 characters.
        if (password.length() < 6) {
            sb.append(i++);
            sb.append(" - ");
            sb.append(getString(R.string.tamanho_de_senha_invalido));
            sb.append("\n");
            formIsValid = false;
        }

        // Both fields are trimmed before this case-sensitive comparison.
        if (!password.equals(confirmPassword)) {
            sb.append(i++);
            sb.append(" - ");
            sb.append(getString(R.string.senha_um_diferente_da_dois));
            sb.append("\n");
            formIsValid = false;
        }

        if (!formIsValid) {
            showErrorDialog(sb.toString());
        }
        return formIsValid;
    }

    /**
     * Cancel only closes the dialog and submits nothing. The address shown is the trimmed email
     * field as it reads now.
     */
    private void confirmEmail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.verifique_se_o_email_esta_correto)
                .replace("{email}", emailInput.getText().toString().trim());
        builder
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitForm();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void submitForm() {
        Usuario usuario = new Usuario();
        String name = nameInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // If the "@" sits at index 3, the name is the first three characters. An email with no "@"
        // is used whole as the name.
        if (name.isEmpty()) {
            // without a name, use the part of the e-mail before "@"
            int atIndex = email.indexOf("@");
            name = atIndex >= 0 ? email.substring(0, atIndex) : email;
        }
        usuario.setEmail(emailInput.getText().toString().trim());
        usuario.setDisplayName(name);
        // The last-access time is the current time in milliseconds at submit.
        usuario.setUltimoAcesso(System.currentTimeMillis());
        // The password is trimmed in the same way the validation trimmed it, so the account gets
        // the value that passed the checks.
        usuario.setPassoword(password);
        registerUser(usuario);
    }

    public void showProgress() {
        // The dialog is built once, and later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // The guard makes this a no-op when no dialog exists or none is showing, as in onStop
        // before any registration.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the given view's window token, and nothing happens if the input service is
        // unavailable.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSignup:
                // Validation runs first, and the confirmation dialog appears only when every rule
                // passes.
                if (validateForm()) {
                    confirmEmail();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        firebaseAuth = FirebaseAuth.getInstance();
        bindViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the progress dialog whenever the screen stops, so it isn't left open over a
        // stopped activity.
        hideProgress();
    }

}
