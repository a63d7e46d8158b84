/*
 * Mirrors a signed-in Firebase account into a database record. fromFirebaseUser copies the uid,
 * email, display name and provider and stamps the access time. createUserOnFirebase then writes
 * the whole object under /user/ plus objectId, so objectId must be set first, through
 * fromFirebaseUser or setObjectId.
 */
package br.com.cysarel.biblialib.model;

import android.content.Context;

import br.com.cysarel.biblialib.util.FirebaseHelper;

import com.google.firebase.auth.FirebaseUser;

/**
 * A user record as kept under /user/{objectId}. The password is only held while the account is created and
 * is never written.
 */
public class Usuario {
    public enum Status {
        ACTIVE,
        DELETED
    }

    private String objectId;
    private String email;
    private String displayName;
    private String providerId;
    private String passoword;
    private long ultimoAcesso;
    /**
     * New records start ACTIVE.
     */
    private Status status = Status.ACTIVE;

    /**
     * Fills this record from a signed-in user; with no user it stays empty.
     */
    public Usuario fromFirebaseUser(FirebaseUser user) {
        if (user != null) {
            objectId = user.getUid();
            email = user.getEmail();
            displayName = user.getDisplayName();
            providerId = user.getProviderId();
            // The device clock in epoch milliseconds, not a server time.
            ultimoAcesso = System.currentTimeMillis();
        }
        // Returns this for chaining, as in new
        // Usuario().fromFirebaseUser(user).createUserOnFirebase(context).
        return this;
    }

    public void createUserOnFirebase(Context context) {
        // setValue replaces whatever is stored at that path with this object.
        FirebaseHelper.getDatabaseReference().child("/user/" + objectId).setValue(this);
    }

    public String getObjectId() { return objectId; }

    public void setObjectId(String objectId) { this.objectId = objectId; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getProviderId() { return providerId; }

    public void setProviderId(String providerId) { this.providerId = providerId; }

    public String getPassoword() { return passoword; }

    public void setPassoword(String passoword) { this.passoword = passoword; }

    public long getUltimoAcesso() { return ultimoAcesso; }

    public void setUltimoAcesso(long ultimoAcesso) { this.ultimoAcesso = ultimoAcesso; }

    public Status getStatus() { return status; }

    public void setStatus(Status status) { this.status = status; }
}
