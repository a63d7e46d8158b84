// Stand-in for Firebase's DatabaseError under its short name.
package com.google.firebase.a;

public class c_2 {
}
