/*
 * Turns a navigation bundle into an immutable holder for the cooperation parameter. fromBundle is
 * the only way to build one, because the constructor is private. It throws
 * IllegalArgumentException when the key is absent or its value is null.
 */
package app.cooperation;

import android.os.Bundle;

import jp.go.fentaro.jpki.model.ExternalInterfaceParameter;

/**
 * Arguments of the browser/app cooperation completion screen: the required, non-null
 * "ExternalInterfaceParameter" that the directions leading there put in the bundle.
 */
public class CooperationCompleteFragmentArgs {
    private final ExternalInterfaceParameter externalInterfaceParameter;

    private CooperationCompleteFragmentArgs(ExternalInterfaceParameter externalInterfaceParameter) {
        this.externalInterfaceParameter = externalInterfaceParameter;
    }

    public static CooperationCompleteFragmentArgs fromBundle(Bundle bundle) {
        // The class loader must be set before reading, so that the parceled parameter can be
        // rebuilt as its own type.
        bundle.setClassLoader(CooperationCompleteFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("ExternalInterfaceParameter")) {
            throw new IllegalArgumentException("Required argument \"ExternalInterfaceParameter\" is missing and does not have an android:defaultValue");
        }
        // The cast means a value of another type under this key throws ClassCastException, not
        // IllegalArgumentException.
        ExternalInterfaceParameter externalInterfaceParameter = (ExternalInterfaceParameter) bundle.get("ExternalInterfaceParameter");
        if (externalInterfaceParameter == null) {
            throw new IllegalArgumentException("Argument \"ExternalInterfaceParameter\" is marked as non-null but was passed a null value.");
        }
        return new CooperationCompleteFragmentArgs(externalInterfaceParameter);
    }

    public ExternalInterfaceParameter getExternalInterfaceParameter() {
        return externalInterfaceParameter;
    }
}
