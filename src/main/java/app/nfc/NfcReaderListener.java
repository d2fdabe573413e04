package app.nfc;

import android.nfc.tech.IsoDep;

/**
 * Callbacks from NfcReaderController; onError also covers missing or disabled NFC and unsupported
 * tags.
 */
public interface NfcReaderListener {
    /**
     * {@link IsoDep} のタグを検知
     *
     * @param isoDep {@link IsoDep}
     * @see NfcReaderController#onTagDiscovered(android.nfc.Tag)
     */
    void onTagFound(IsoDep isoDep);

    /**
     * エラー発生時、エラーメッセージを渡す。
     * NFCが読み込めない場合にもコールバック
     *
     * @param errorMessage エラーメッセージ
     */
    void onError(String errorMessage);
}
