// Stand-in for a Firestore document (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;

    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Replaces all of the document's fields with the given ones. */
    public Task<Void> set(Map<String, ?> data) {
        firestore.documents.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    /**
     * The source argument is ignored, whereas Firestore honours SERVER and fails if the server is
     * unreachable.
     */
    public Task<DocumentSnapshot> get(Source source) {
        // set stores a fresh map each time and never changes a stored one, so it can be shared.
        return Tasks.forResult(new DocumentSnapshot(firestore.documents.get(path)));
    }
}
