// Stand-in for Firestore's read source (see FirebaseFirestore): this store has only one.
package com.google.firebase.firestore;

public enum Source {
    /**
     * Firestore also defines DEFAULT and CACHE.
     */
    SERVER
}
