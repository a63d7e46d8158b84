// Stand-in for Firebase Realtime Database's DatabaseError: the same as its short name c_2.
package com.google.firebase.database;

import com.google.firebase.a.c_2;

public class DatabaseError extends c_2 {
}
