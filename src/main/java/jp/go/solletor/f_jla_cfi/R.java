package jp.go.solletor.f_jla_cfi;

/**
 * 券面事前確認アプレット事前確認ライブラリ用のRクラスです。
 */
public final class R {

    private R() {
    }
}
