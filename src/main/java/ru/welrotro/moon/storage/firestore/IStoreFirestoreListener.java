/*
 * Defines one result callback per storage operation; the tests expect OnLoad to receive an empty
 * string, not null, when nothing is stored.
 */
package ru.welrotro.moon.storage.firestore;

/**
 * The callbacks of StorageFirestore. The game engine that loads this plug-in implements it and
 * hands it in through SetListener.
 */
public interface IStoreFirestoreListener {

    void OnAuth(boolean success);

    void OnLoad(boolean success, String value);

    void OnSave(boolean success);
}
