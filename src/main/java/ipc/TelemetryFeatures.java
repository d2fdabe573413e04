/*
 * Declares one feature flag and an array that holds exactly that flag.
 */
package ipc;

import app.dialog2.FeatureFlag;

public final class TelemetryFeatures {
    public static final FeatureFlag CLIENT_TELEMETRY = new FeatureFlag("CLIENT_TELEMETRY", 1L);
    public static final FeatureFlag[] ALL_FEATURES = {TelemetryFeatures.CLIENT_TELEMETRY};
}
