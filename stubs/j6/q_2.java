// Minified twin of Firebase Auth's FirebaseUser: the signed-in account of the Auth stand-in.
package j6;

import com.google.firebase.auth.FirebaseUser;

public class q_2 extends FirebaseUser {
    private final String uid;
    private final String email;

    public q_2(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    @Override
    public String getUid() { return uid; }

    @Override
    public String getEmail() { return email; }

    public String N() { return uid; }

    public String I() { return email; }
}
