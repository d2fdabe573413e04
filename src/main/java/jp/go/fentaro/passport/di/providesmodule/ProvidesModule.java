package jp.go.fentaro.passport.di.providesmodule;

import nfc.IsoDepCardAccessor;

import app.common.PreferencesStore;

import android.content.ContentResolver;
import android.content.Context;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.solletor.f_jla_cfi.CardFaceInfoReader;
import jp.go.solletor.f_jla_eps.AccessEPassport;

import app.mrz.TextRecognitionFromImage;

/**
 * Android API を利用するクラスの情報を提供するModuleクラス
 */
public class ProvidesModule {

    /**
     * PreferencesStore を返すメソッド
     * @param context Context
     * @return PreferencesStore
     */
    PreferencesStore createPreferenceUtil(Context context) {
        // A new store is built on every call. Sharing one store depends on the binding scope, not
        // on this method.
        return new PreferencesStore(context);
    }

    /**
     * 非同期クラス AppExecutors を返すメソッド
     * @return AppExecutors
     */
    AppExecutors createAppExecutors() {
        return new AppExecutors();
    }

    /**
     * Context から ContentResolver を取得する
     * @param context Context
     * @return ContentResolver
     */
    ContentResolver createContentResolver(Context context) {
        // The resolver is taken from the Context that is passed in, so its lifetime follows that
        // Context.
        return context.getContentResolver();
    }

    /**
     * CardFaceInfoReader を返すメソッド
     * @return CardFaceInfoReader
     */
    CardFaceInfoReader createCardFaceInfoReader() {
        // Unlike most methods here, this goes through getInstance rather than a constructor.
        // Whether repeated calls return the same object depends on CardFaceInfoReader.
        return CardFaceInfoReader.getInstance();
    }

    /**
     * IsoDepCardAccessor(マイナンバーカードリーダー） を返すメソッド
     * @return IsoDepCardAccessor
     */
    IsoDepCardAccessor createMnbCardReader() {
        // Created through the library's factory method rather than a constructor.
        return IsoDepCardAccessor.create();
    }

    /**
     * AccessEPassport(eパスポートIC読み取り） を返すメソッド
     * @return AccessEPassport
     */
    AccessEPassport createAccessEPassport() {
        // A new AccessEPassport is constructed on every call.
        return new AccessEPassport();
    }

    /**
     * TextRecognitionFromImage を返すメソッド
     * @return TextRecognitionFromImage
     */
    TextRecognitionFromImage createTextRecognitionFromImage() {
        // Created through the library's factory method rather than a constructor.
        return TextRecognitionFromImage.getInstance();
    }
}
