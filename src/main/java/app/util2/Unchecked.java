package app.util2;

public final class Unchecked {

    /**
     * 汎用的に未チェックでキャストを行う
     *
     * @param object 変換元のインスタンス
     * @param <T>    対象のクラス
     * @return 変換元のインスタンス
     */
    public static <T> T cast(final Object object) {
        // The cast is unchecked, so a wrong type fails only later, where the caller uses the
        // value.
        @SuppressWarnings("unchecked") final T t = (T)object;
        return t;
    }
}
