package app.util;

/**
 * 処理結果の値とエラーの組。どちらか一方、または両方が null になり得る。
 *
 * @param <V> 値の型
 * @param <E> エラーの型
 */
public class Result<V, E> {
    public final V value;
    public final E error;

    private Result(V value, E error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Nothing enforces that exactly one field is set, so callers must test both value and error.
     */
    public static <V, E> Result<V, E> of(V value, E error) {
        return new Result<>(value, error);
    }
}
