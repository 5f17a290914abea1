// Stand-in for Firebase Auth, which no registry here serves: a plain anonymous sign-in that
// lets the storage plug-in run. Only the members the plug-in calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until a sign-in task has completed. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in at once, without a network, and returns a completed task; in Firebase the task
     * finishes later.
     */
    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }
}
