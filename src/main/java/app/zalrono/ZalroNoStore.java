package app.zalrono;

import jp.go.fentaro.sptsmfiledl.constants.SpZalroNoUrlSuffix;
import jp.go.fentaro.sptsmfiledl.usecase.SpZalroNoException;

/**
 * TSMファイル保存の抽象.
 */
public interface ZalroNoStore {

    /**
     * 読み込み.
     *
     * @param suffix URL接尾辞.
     * @return URL.
     * @throws SpZalroNoException 処理中に例外が発生した場合.
     */
    String readUrl(SpZalroNoUrlSuffix suffix) throws SpZalroNoException;

    /**
     * 書き込み.
     *
     * @param suffix URL接尾辞.
     * @param url    URL.
     * @throws SpZalroNoException 処理中に例外が発生した場合.
     */
    void writeFile(SpZalroNoUrlSuffix suffix, String url) throws SpZalroNoException;
}
