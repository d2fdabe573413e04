package app.asn;

/**
 * One display item of a decoded certificate: the string resource id of its label, its value and,
 * when no label resource exists (id -1), the label text itself.
 */
public class ExtensionInfo {
    private final int labelResId;
    private final String value;
    private final String label;

    /**
     * No fallback label is set, so a caller passing -1 must use the three-argument form.
     */
    public ExtensionInfo(int labelResId, String value) {
        this(labelResId, value, null);
    }

    /**
     * When labelResId is -1, label carries the text to show; otherwise the resource id is used.
     */
    public ExtensionInfo(int labelResId, String value, String label) {
        this.labelResId = labelResId;
        this.value = value;
        this.label = label;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
