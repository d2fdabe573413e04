/*
 * Contract for checking a device against a restriction list. The check takes a target and reports
 * through a callback: a result on success, or a checker exception on failure.
 */
package app.restriction;

import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionResult;
import jp.go.fentaro.sptsmfiledl.model.restriction.UserRestrictionTarget;
import jp.go.fentaro.sptsmfiledl.usecase.restriction.UserRestrictionCheckerException;

/**
 * 利用制限端末リストに基づき端末の制限状態を判定するI/F
 */
public interface UserRestrictionChecker {

    void getUserRestrictionResult(UserRestrictionTarget target, RestrictionCheckCallback callback);

    /**
     * 判定結果のコールバック
     */
    interface RestrictionCheckCallback {
        void onSuccess(UserRestrictionResult result);

        void onFailure(UserRestrictionCheckerException exception);
    }
}
