// Stand-in for Cloud Firestore, which no registry here serves: a small in-process document
// store. Only the members the storage plug-in calls.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Documents by "collection/document". */
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * Only emptiness is checked, whereas Firestore also rejects paths with an even segment count.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkName(collectionPath, "collection"));
    }

    static String checkName(String name, String what) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Provided " + what + " path must not be empty");
        }
        return name;
    }
}
