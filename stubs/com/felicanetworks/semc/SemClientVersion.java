/*
 * A stand-in for the FeliCa SE client library (com.felicanetworks.semc), which is not served: only the
 * members the app calls. The version of the installed client.
 */
package com.felicanetworks.semc;

public class SemClientVersion {
    public final int major;
    public final int minor;
    public final int patch;

    public SemClientVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
