package br.com.cysarel.biblialib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import br.com.cysarel.biblialib.util.FirebaseHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.jsm.publicdomainbible.bso.R;

/**
 * E-mail sign-in. On success the user record is written and the screen returns RESULT_OK to whoever asked
 * for the sign-in; the other button opens the sign-up form.
 */
public class LoginFirebaseActivity extends AppCompatActivity implements View.OnClickListener {

    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;

    private void signIn() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.email_e_obrigatorio, Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseHelper.getAuth().signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseHelper.getInstance().syncUser();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(LoginFirebaseActivity.this, "Error: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btLogin) {
            signIn();
        } else if (v.getId() == R.id.btSignup) {
            startActivity(new Intent(this, NewUserActivity.class));
        }
    }

    /** A sign-in finished on another screen, such as sign-up, closes this one as a success. */
    @Override
    protected void onResume() {
        super.onResume();
        if (FirebaseHelper.getCurrentUser() != null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_firebase);
        getSupportActionBar().setTitle(R.string.login);
        emailInput = (TextInputEditText) findViewById(R.id.tvEmail);
        passwordInput = (TextInputEditText) findViewById(R.id.tvPassword);
        findViewById(R.id.btLogin).setOnClickListener(this);
        findViewById(R.id.btSignup).setOnClickListener(this);
    }
}
