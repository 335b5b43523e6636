// Stand-in for Firebase Installations: its server can't be reached here and FirebaseApp can't
// start without it. The token is a random UUID made on the device and kept for the process
// (a new one on forceRefresh), valid for a week; the Task is a real, already completed gms Task.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseInstallations {
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private InstallationTokenResult token;

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        if (token == null || forceRefresh
                || token.getTokenExpirationTimestamp() <= System.currentTimeMillis()) {
            token = new LocalToken(UUID.randomUUID().toString(),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        }
        return Tasks.forResult(token);
    }

    private static final class LocalToken extends InstallationTokenResult {
        private final String value;
        private final long expiresAt;

        LocalToken(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }

        @Override
        public String getToken() {
            return value;
        }

        @Override
        public long getTokenExpirationTimestamp() {
            return expiresAt;
        }
    }
}
