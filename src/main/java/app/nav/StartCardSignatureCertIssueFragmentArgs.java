/*
 * Reads an optional boolean "modelChangeFlow" from a navigation Bundle, using false when the key
 * is absent. The value is stored boxed in a private map. fromBundle is the only factory,
 * getModelChangeFlow unboxes the stored value, and equals, hashCode and toString are based on it.
 */
package app.nav;

import android.os.Bundle;

import java.util.HashMap;

public class StartCardSignatureCertIssueFragmentArgs {
    private final HashMap values;

    private StartCardSignatureCertIssueFragmentArgs() {
        this.values = new HashMap();
    }

    public static StartCardSignatureCertIssueFragmentArgs fromBundle(Bundle bundle) {
        StartCardSignatureCertIssueFragmentArgs args = new StartCardSignatureCertIssueFragmentArgs();
        bundle.setClassLoader(StartCardSignatureCertIssueFragmentArgs.class.getClassLoader());
        // Both branches store a value, so the map always contains "modelChangeFlow" after
        // fromBundle.
        if (bundle.containsKey("modelChangeFlow")) {
            // getBoolean returns a primitive, so the stored Boolean is never null.
            boolean modelChangeFlow = bundle.getBoolean("modelChangeFlow");
            args.values.put("modelChangeFlow", Boolean.valueOf(modelChangeFlow));
        } else {
            args.values.put("modelChangeFlow", Boolean.valueOf(false));
        }
        return args;
    }

    public boolean getModelChangeFlow() {
        // The Boolean is unboxed here. The default stored in fromBundle means there is always a
        // value to unbox.
        return (Boolean) this.values.get("modelChangeFlow");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StartCardSignatureCertIssueFragmentArgs that = (StartCardSignatureCertIssueFragmentArgs) obj;
        if (this.values.containsKey("modelChangeFlow") != that.values.containsKey("modelChangeFlow")) {
            return false;
        }
        // Compares primitive booleans, so no null handling is needed.
        return getModelChangeFlow() == that.getModelChangeFlow();
    }

    @Override
    public int hashCode() {
        // The result is 32 for true and 31 for false.
        return 31 + (getModelChangeFlow() ? 1 : 0);
    }

    @Override
    public String toString() {
        return "StartCardSignatureCertIssueFragmentArgs{modelChangeFlow=" + getModelChangeFlow() + "}";
    }
}
