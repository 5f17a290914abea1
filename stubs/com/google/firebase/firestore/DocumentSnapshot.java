// Stand-in for a read Firestore document (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    /** Null when the document does not exist. */
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /** The field's value, or null when the document or the field is missing. */
    public String getString(String field) {
        // A non-string field throws ClassCastException here, and Firestore also throws.
        return fields == null ? null : (String) fields.get(field);
    }
}
