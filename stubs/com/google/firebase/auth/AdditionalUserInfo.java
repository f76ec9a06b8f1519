// Stand-in for Firebase Auth (no Firebase Auth service here): the provider's profile of the signed-in user.
package com.google.firebase.auth;

import java.util.Map;

public interface AdditionalUserInfo {
    Map<String, Object> getProfile();
}
