// Stand-in for Firebase Realtime Database's DatabaseReference: the same in-memory tree as its short name e_2.
package com.google.firebase.database;

import com.google.firebase.a.e_2;

public class DatabaseReference extends e_2 {
    public DatabaseReference(String path) {
        super(path);
    }
}
