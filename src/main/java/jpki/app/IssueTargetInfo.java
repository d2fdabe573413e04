/*
 * Immutable bundle of the issue target type, user ID, PIN and callback record. All four are set
 * once through the constructor and read through getters. There are no setters, so changing a value
 * means creating a new instance.
 */
package jpki.app;

import app.request2.ConsentChallengeRecord;
import jp.go.fentaro.jpki.constants.IssueTargetType;

/**
 * 発行対象種別、ユーザーID、PIN、コールバックを保持するクラス。
 */
public class IssueTargetInfo {
    private IssueTargetType targetType;
    private String userId;
    private String pin;
    private ConsentChallengeRecord callback;

    public IssueTargetInfo(IssueTargetType targetType, String userId, String pin, ConsentChallengeRecord callback) {
        this.targetType = targetType;
        this.userId = userId;
        this.pin = pin;
        this.callback = callback;
    }

    public IssueTargetType getTargetType() {
        return targetType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPin() {
        return pin;
    }

    public ConsentChallengeRecord getCallback() {
        return callback;
    }

}
