// Stand-in for the result of a Firebase Auth sign-in task (see FirebaseAuth).
package com.google.firebase.auth;

public class AuthResult {
}
