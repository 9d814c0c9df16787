// Stand-in for Firebase Remote Config: only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The backend is a file: a fetch reads the key=value lines of the file that the system property
 * "safevpn.remoteconfig" names and activates them (a key the file lacks gives the static default:
 * "", false, 0). With no file named, the fetch fails as it does on a device that can't reach the
 * backend, so the code keeps its own defaults.
 */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;
    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Completes at once: the defaults are all there is to load. */
    public Task<Void> ensureInitialized() {
        return Tasks.forResult(null);
    }

    /** Completes with true once the file's values are active; fails when no file is named. */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("safevpn.remoteconfig");
        if (file == null) return Tasks.forException(new IOException("no remote config backend"));
        try (Reader in = new FileReader(file)) {
            values.clear();
            values.load(in);
            return Tasks.forResult(true);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key, "false"));
    }

    public long getLong(String key) {
        return (long) getDouble(key);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(values.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
