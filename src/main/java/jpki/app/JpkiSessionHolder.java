/*
 * Wraps a single CardSignatureResult, fixed at construction and read back through getSession.
 */
package jpki.app;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;

/**
 * CardSignatureResultを保持するクラス。
 */
public class JpkiSessionHolder {
    private final CardSignatureResult session;

    public JpkiSessionHolder(CardSignatureResult session) {
        this.session = session;
    }

    public CardSignatureResult getSession() {
        return session;
    }
}
