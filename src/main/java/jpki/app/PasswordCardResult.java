/*
 * An immutable holder: its three values are fixed when it is constructed and are returned
 * unchanged by the getters.
 */
package jpki.app;

import jp.go.fentaro.jpki.constants.IssueTargetType;

/**
 * カードで署名したパスワード初期化の申請内容（発行対象種別、署名のHex、証明書のHex）を保持するクラス。
 */
public class PasswordCardResult {
    private final IssueTargetType issueTargetType;
    private final String signature;
    private final String certificate;

    /**
     * No argument is checked, so null values pass through to the getters exactly as they were
     * given.
     */
    public PasswordCardResult(IssueTargetType issueTargetType, String signature, String certificate) {
        this.issueTargetType = issueTargetType;
        this.signature = signature;
        this.certificate = certificate;
    }

    public IssueTargetType getIssueTargetType() {
        return issueTargetType;
    }

    public String getSignature() {
        return signature;
    }

    public String getCertificate() {
        return certificate;
    }
}
