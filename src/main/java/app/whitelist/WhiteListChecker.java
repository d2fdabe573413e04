/*
 * Checks whether a URL is allowed by a downloaded whitelist. checkWhiteList picks the smartphone
 * or card list from the WhiteListService, and the callback built by createCallback scans that
 * list. It reports the first matching item or a not-found error, and service failures are wrapped
 * in WhiteListCheckerException.
 */
package app.whitelist;

import androidx.annotation.NonNull;

import app.common.Logger;
import app.common.UrlWhitelist;
import app.whitelist.api.WhiteListCheckService;
import app.whitelist.api.WhiteListService;

import java.util.List;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileType;
import jp.go.fentaro.sptsmfiledl.errortype.whitelist.WhiteListCheckerErrorType;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteList;
import jp.go.fentaro.sptsmfiledl.model.whitelist.SpTsmWhiteListItem;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListCheckerException;
import jp.go.fentaro.sptsmfiledl.usecase.whitelist.WhiteListGetServiceException;

public class WhiteListChecker
        implements  WhiteListCheckService {

    @NonNull
    private final WhiteListService repository;

    /**
     * コンストラクタ
     * @param repository ホワイトリスト取得サービス
     */
    public WhiteListChecker(@NonNull WhiteListService repository) {
        this.repository = repository;
    }

    @Override
    public void checkWhiteList(@NonNull SpTsmFileType spTsmFileType, @NonNull String item, @NonNull WhiteListCallback callback) {
        logCheckStart(spTsmFileType, item);
        switch (spTsmFileType){
            case SMARTPHONE:
                repository.getSmartphoneWhiteList(createCallback(item, callback));
                break;
            case CARD:
                repository.getCardWhiteList(createCallback(item, callback));
                break;
            // Any other file type requests no list, so the callback is never invoked.
            default:
                break;
        }
    }

    private void logCheckStart(@NonNull SpTsmFileType spTsmFileType, @NonNull String item) {
        // Logs the file type and URL under the SP-TSM-FILE-DL tag before the lookup starts.
        Logger.logDebug("SP-TSM-FILE-DL", "start checkWhiteList.");
        Logger.logDebug("SP-TSM-FILE-DL", "spTsmFileType : " + spTsmFileType.name());
        Logger.logDebug("SP-TSM-FILE-DL", "url : " + item);
    }

    private WhiteListService.ServiceCallback createCallback(@NonNull String item, @NonNull WhiteListCallback callback) {

        return new WhiteListService.ServiceCallback() {
            @Override
            public void onSuccess(@NonNull SpTsmWhiteList spTsmWhiteList) {
                List<SpTsmWhiteListItem> list = spTsmWhiteList.getList();

                // Items are tested in list order and the first pattern match wins, so earlier
                // entries take precedence when several match.
                for (SpTsmWhiteListItem spTsmWhiteListItem : list) {
                    if (UrlWhitelist.matchesPattern(item, spTsmWhiteListItem.getUrl())) {
                        callback.onSuccess(spTsmWhiteListItem);
                        return;
                    }
                }

                // Reached when nothing matches, including on an empty list; e.g. a URL that no
                // item's pattern covers yields WHITELIST_NOT_FOUND_ERROR.
                callback.onFailure(
                        new WhiteListCheckerException(WhiteListCheckerErrorType.WHITELIST_NOT_FOUND_ERROR));
            }

            @Override
            public void onFailure(@NonNull WhiteListGetServiceException exception) {
                // Load errors are wrapped so callers handle a single exception type.
                callback.onFailure(new WhiteListCheckerException(exception));
            }
        };
    }
}
