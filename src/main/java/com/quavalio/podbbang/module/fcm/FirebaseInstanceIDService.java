/*
 * Declares a class with no fields, methods or supertype.
 */
package com.quavalio.podbbang.module.fcm;

public class FirebaseInstanceIDService {

}
