// Stand-in for Firebase Installations' token result: the Installations server can't be reached
// here, so FirebaseInstallations makes its tokens on the device.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();

    /** Milliseconds since the epoch at which the token expires. */
    public abstract long getTokenExpirationTimestamp();
}
