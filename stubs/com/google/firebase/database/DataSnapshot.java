// Stand-in for Firebase Realtime Database's DataSnapshot: the same snapshot as its short name b_2.
package com.google.firebase.database;

import com.google.firebase.a.b_2;

public class DataSnapshot extends b_2 {
    public DataSnapshot(String key, Object value) {
        super(key, value);
    }

    public <T> T getValue(Class<T> type) {
        return a(type);
    }

    public Iterable<DataSnapshot> getChildren() {
        return d();
    }
}
