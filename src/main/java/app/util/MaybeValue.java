package app.util;

import androidx.core.util.Consumer;

import java.util.Objects;

/**
 * null可能な値を表すクラス。
 * @param <T> 値の型。
 */
public class MaybeValue<T> {
    /**
     * 値が無いことを表す{@link MaybeValue}。
     */
    private static final MaybeValue<?> EMPTY = new MaybeValue<>();

    /**
     * 値。
     */
    private final T value;

    /**
     * 値が無いことを表す{@link MaybeValue}を構築する。
     */
    private MaybeValue() {
        // Only the EMPTY singleton holds null, so a null value always means "absent".
        value = null;
    }

    /**
     * 値とする{@link MaybeValue}を構築する。
     * @param value 値。
     */
    private MaybeValue(T value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * 値があるならば、{@link Consumer}へその値を渡す。
     * @param consumer {@link Consumer}。
     * @return これ自身。
     */
    public MaybeValue<T> ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
        return this;
    }

    /**
     * 値があるならば、{@link Consumer}へその値を渡す。
     * @param consumer {@link Consumer}。
     */
    public void whenPresent(Consumer<? super T> consumer) {
        this.ifPresent(consumer);
    }

    /**
     * 値が無いことを表す{@link MaybeValue}を取得する。
     * @param <T> 値の型。
     * @return 値が無いことを表す{@link MaybeValue}。
     */
    public static <T> MaybeValue<T> empty() {
        // The cast is safe because EMPTY never holds a value of any type.
        @SuppressWarnings("unchecked")
        MaybeValue<T> t = (MaybeValue<T>) MaybeValue.EMPTY;
        return t;
    }

    /**
     * {@link MaybeValue}を取得する。
     * 値が null のとき、{@link MaybeValue#empty()}と同じ値を返す。
     * @param value null でも非 null でも構わない値。
     * @param <T> {@code value}の型。
     * @return {@code value}を値とする{@link MaybeValue}。
     */
    public static <T> MaybeValue<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    /**
     * {@link MaybeValue}を取得する。
     * @param value 非 null の値。
     * @param <T> {@code value}の型。
     * @return {@code value}を値とする{@link MaybeValue}。
     */
    public static <T> MaybeValue<T> of(T value) {
        return new MaybeValue<>(value);
    }

}
