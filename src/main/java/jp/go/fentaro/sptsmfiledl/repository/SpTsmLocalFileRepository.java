package jp.go.fentaro.sptsmfiledl.repository;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

/**
 * TSMファイル保存の抽象.
 */
public interface SpTsmLocalFileRepository {

    /**
     * 読み込み.
     *
     * @param suffix URL接尾辞.
     * @return URL.
     * @throws SpTsmFileException 処理中に例外が発生した場合.
     */
    String readUrl(SpTsmFileUrlSuffix suffix) throws SpTsmFileException;

    /**
     * 書き込み.
     *
     * @param suffix URL接尾辞.
     * @param url    URL.
     * @throws SpTsmFileException 処理中に例外が発生した場合.
     */
    void writeFile(SpTsmFileUrlSuffix suffix, String url) throws SpTsmFileException;
}
