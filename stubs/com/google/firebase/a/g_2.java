// Stand-in for FirebaseDatabase under its short name: a() is getInstance, b() the root reference.
package com.google.firebase.a;

import com.google.firebase.database.DatabaseReference;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    public DatabaseReference b() {
        return new DatabaseReference("");
    }
}
