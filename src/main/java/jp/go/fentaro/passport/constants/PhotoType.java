/*
 * Gives each photo kind a fixed temporary JPEG file name, so every caller asking for the same kind
 * gets the same name.
 */
package jp.go.fentaro.passport.constants;

import androidx.annotation.NonNull;

/**
 * 画像種別 Enum: 画像ごとの一時ファイル名を持つ
 */
public enum PhotoType {
    /**
     * Names must stay distinct, or two photo kinds would resolve to the same temporary file name.
     */
    FACE("tmp_face.jpeg"),
    SIGN("tmp_sign.jpeg"),
    IDENTITY_PHOTO_FRONT_SIDE("tmp_identity_photo_data1.jpeg"),
    IDENTITY_PHOTO_BACK_SIDE("tmp_identity_photo_data2.jpeg"),
    IDENTITY_PHOTO_BEARER("tmp_identity_photo_data3.jpeg");

    private final String mFileName;

    PhotoType(@NonNull String fileName) {
        mFileName = fileName;
    }

    /**
     * 一時ファイル名取得
     *
     * @return ファイル名
     */
    @NonNull
    public String getFileName() {
        return mFileName;
    }
}
