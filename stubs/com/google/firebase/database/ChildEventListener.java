// Stand-in for Firebase Realtime Database's ChildEventListener: the short-named events of a_2, handed on to
// the full names.
package com.google.firebase.database;

import com.google.firebase.a.a_2;
import com.google.firebase.a.b_2;
import com.google.firebase.a.c_2;

public interface ChildEventListener extends a_2 {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);

    default void a(b_2 snapshot) { onChildRemoved((DataSnapshot) snapshot); }

    default void a(b_2 snapshot, String previousChildName) { onChildAdded((DataSnapshot) snapshot, previousChildName); }

    default void b(b_2 snapshot, String previousChildName) { onChildChanged((DataSnapshot) snapshot, previousChildName); }

    default void c(b_2 snapshot, String previousChildName) { onChildMoved((DataSnapshot) snapshot, previousChildName); }

    default void a(c_2 error) { onCancelled((DatabaseError) error); }
}
