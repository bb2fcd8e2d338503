// Stand-in for Firebase's Kotlin entry point, which is not served; see FirebaseStorage.
package com.google.firebase.ktx

object Firebase
