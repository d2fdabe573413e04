package app.converter;

import jp.go.fentaro.passport.constants.BirthdayConst;

/**
 * Sorts a yyyyMMdd birthday into one of the birthday patterns.
 */
public interface BirthdayMapper {

    /**
     * The pattern is delivered through callback.onResult rather than returned.
     */
    void mapBirthday(String birthday, Callback callback);

    interface Callback {
        void onResult(BirthdayConst.Pattern pattern);
    }
}
