/*
 * Declares an asynchronous check of a string against the allow list for a card or a smartphone.
 * The answer arrives only through the callback, either as the matching item or as a checker
 * exception, and never as a return value.
 */
package app.whitelist.api;

import androidx.annotation.NonNull;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;

/**
 * URLが許可リストに含まれるかを確認するI/F
 */
public interface WhiteListCheckService {

    void checkWhiteList(@NonNull SpTsmFileType spTsmFileType, @NonNull String item, @NonNull WhiteListCallback callback);

    /**
     * 確認結果のコールバック. 一致した項目か、確認時の例外を返す.
     */
    interface WhiteListCallback {
        void onSuccess(@NonNull SpTsmWhiteListItem spTsmWhiteListItem);

        void onFailure(@NonNull WhiteListCheckerException exception);
    }
}
