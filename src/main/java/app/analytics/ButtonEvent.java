/*
 * Builds button-tap events named mpa_button whose bundle always holds the tapped item under
 * mpa_select_item; the signature variant adds one more string entry.
 */
package app.analytics;

import android.content.Context;

import jp.go.fentaro.jpki.constants.IssueTargetType;

class ButtonEvent extends NamedEvent {

    private ButtonEvent(final Context context, final int screenId, final String selectItem) {
        super(context, "mpa_button", screenId);
        getBundle().putString("mpa_select_item", selectItem);
    }

    private ButtonEvent(final Context context, final int screenId, final String selectItem,
                        final String key, final String data) {
        // Chaining to the three-argument constructor writes mpa_select_item first, then the extra
        // key/value pair.
        this(context, screenId, selectItem);
        getBundle().putString(key, data);
    }

    public static ButtonEvent create(final Context context, final int screenId,
                                     final String selectItem) {
        return new ButtonEvent(context, screenId, selectItem);
    }

    public static ButtonEvent createWithSignatureType(final Context context, final int screenId,
                                                      final String selectItem, final IssueTargetType type) {
        // The type's raw value is stored as decimal text, e.g. a raw value of 2 becomes "2" under
        // mpa_signature_type.
        return new ButtonEvent(context, screenId, selectItem, "mpa_signature_type",
                Integer.toString(type.getRawValue()));
    }
}
