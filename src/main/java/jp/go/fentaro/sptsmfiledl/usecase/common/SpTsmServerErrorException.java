package jp.go.fentaro.sptsmfiledl.usecase.common;

/**
 * 証明書/公開鍵データ取得先のリモートレポジトリサーバ上で障害が発生した場合の例外.
 */
public class SpTsmServerErrorException extends RuntimeException {
}
