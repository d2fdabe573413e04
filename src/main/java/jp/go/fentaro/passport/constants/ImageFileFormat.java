package jp.go.fentaro.passport.constants;

/**
 * The image types the photo upload screens let the user pick (MIME types).
 */
public enum ImageFileFormat {
    /**
     * "image/jpg" and "image/jpeg" are separate values, so a string match on one will not match
     * the other.
     */
    JPG("image/jpg"),
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mImageFileFormat;

    ImageFileFormat(String imageFileFormat) {
        mImageFileFormat = imageFileFormat;
    }

    public String getImageFileFormat() {
        return mImageFileFormat;
    }
}
