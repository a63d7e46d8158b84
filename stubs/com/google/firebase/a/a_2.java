// Stand-in for Firebase's ChildEventListener under its short name: a(snapshot) removed, a(snapshot, previous)
// added, b(...) changed, c(...) moved, a(error) cancelled.
package com.google.firebase.a;

public interface a_2 {
    void a(b_2 snapshot);

    void a(b_2 snapshot, String previousChildName);

    void b(b_2 snapshot, String previousChildName);

    void c(b_2 snapshot, String previousChildName);

    void a(c_2 error);
}
