/*
 * Wraps Firebase Authentication and Cloud Firestore behind a single listener. AuthIfNot signs in
 * anonymously when no user exists, Load reads one string field from a document, and Save writes
 * one field. Every outcome, including exceptions thrown while starting a request, is reported
 * through the IStoreFirestoreListener set with SetListener, never by a return value or a thrown
 * exception. Most results arrive later from task completion callbacks, so the listener should be
 * set before any request is made.
 */
package ru.welrotro.moon.storage.firestore;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import java.util.HashMap;
import java.util.Map;

public class StorageFirestore {

    private static final String TAG = "StorageFirestore";

    /**
     * Each call returns a new instance with its own listener field.
     */
    public static StorageFirestore Create() {
        return new StorageFirestore();
    }

    /**
     * May be null, and every callback path checks it. It is read when a result arrives, so
     * replacing it between a request and its completion sends the result to the new listener, and
     * a null listener drops the result.
     */
    public IStoreFirestoreListener _listener;

    public void SetListener(IStoreFirestoreListener l) {
        _listener = l;
    }

    public void AuthIfNot() {
        try {
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            // An existing user is reported as success at once, on the calling thread, without
            // contacting the server.
            if (null == auth.getCurrentUser()) {
                // Without an executor, the completion listener runs on the main thread, so OnAuth
                // arrives after AuthIfNot has already returned.
                auth.signInAnonymously().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        if (null != _listener) {
                            _listener.OnAuth(true);
                        }
                    } else {
                        if (null != task.getException()) {
                            task.getException().printStackTrace();
                        }
                        if (null != _listener) {
                            _listener.OnAuth(false);
                        }
                    }
                });
            } else {
                if (null != _listener) {
                    _listener.OnAuth(true);
                }
            }
        } catch (Exception ex) {
            // Failures while getting the FirebaseAuth instance or starting the sign-in are
            // reported the same way as a failed sign-in.
            ex.printStackTrace();
            if (null != _listener) {
                _listener.OnAuth(false);
            }
        }
    }

    public void Load(String collection, String document, String field) {
        try {
            final FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(collection)
                    .document(document)
                    .get(Source.SERVER)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            final DocumentSnapshot snapshot = task.getResult();
                            if (null == snapshot) {
                                if (null != _listener) {
                                    _listener.OnLoad(true, "");
                                }
                            }
                            // A missing document, a missing field and a null field all report
                            // success with an empty string. Callers cannot tell these apart from a
                            // stored empty string.
                            if (snapshot.exists()) {
                                if (null != _listener) {
                                    String value = task.getResult().getString(field);
                                    if (null == value) {
                                        value = "";
                                    }
                                    _listener.OnLoad(true, value);
                                }
                            } else {
                                if (null != _listener) {
                                    _listener.OnLoad(true, "");
                                }
                            }
                        } else {
                            if (null != task.getException()) {
                                task.getException().printStackTrace();
                            }
                            if (null != _listener) {
                                // Only failed reads report false, and the value is then always
                                // empty.
                                _listener.OnLoad(false, "");
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (null != _listener) {
                _listener.OnLoad(false, "");
            }
        }
    }

    public void Save(String collection, String document, String field, String value) {
        try {
            final Map<String, String> data = new HashMap<>();
            // The map holds only this one field.
            data.put(field, value);
            final FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(collection)
                    .document(document)
                    .set(data)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // OK
                            if (null != _listener) {
                                _listener.OnSave(true);
                            }
                        } else {
                            // error
                            if (null != task.getException()) {
                                task.getException().printStackTrace();
                            }
                            if (null != _listener) {
                                _listener.OnSave(false);
                            }
                        }
                    });
        } catch (Exception ex) {
            // Errors raised before the write is started are reported as a failed save.
            ex.printStackTrace();
            if (null != _listener) {
                _listener.OnSave(false);
            }
        }
    }

}
