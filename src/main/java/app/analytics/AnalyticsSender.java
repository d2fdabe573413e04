/*
 * Analytics calls for screens: a screen view, a button tap, and a button tap tagged with a
 * signature type.
 */
package app.analytics;

import jp.go.fentaro.jpki.constants.IssueTargetType;

public interface AnalyticsSender {
    void sendScreenView(final int screenId);

    void sendButton(final int screenId, final String selectItem);

    void sendSignatureButton(final int screenId, final String selectItem,
                             final IssueTargetType type);
}
