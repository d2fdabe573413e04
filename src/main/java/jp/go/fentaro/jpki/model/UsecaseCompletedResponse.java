/*
 * Serializable notice that a use case finished, pairing its boolean outcome with a caller-supplied
 * tag that tells completions apart.
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

/**
 * ユースケース完了通知のパラメータ型
 */
public class UsecaseCompletedResponse implements Serializable {
    private static final String TAG = UsecaseCompletedResponse.class.getSimpleName();

    /**
     * Boxed from the primitive constructor argument, so it is never null and the getter unboxes it
     * without risk.
     */
    private final Boolean mResult;
    private final String mTag;

    public UsecaseCompletedResponse(boolean result, String tag) {
        mResult = result;
        mTag = tag;
    }

    public boolean getResult() {
        return mResult;
    }

    public String getTag() {
        return mTag;
    }
}
