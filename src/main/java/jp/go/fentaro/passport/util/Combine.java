package jp.go.fentaro.passport.util;

import androidx.lifecycle.LiveData;

import androidx.core.util.Consumer;

/**
 * 2つの型から1つのインスタンス化を担うクラス
 * @param <F> 1つ目の型
 * @param <S> 2つ目の型
 */
public class Combine<F, S> extends LiveData<Combine<F, S>> {

    /**
     * The status alone says which side is set; the unused side is always null.
     */
    private final Status status;
    private final F first;
    private final S second;

    /**
     * インスタンス生成
     * @param status コンストラクタ 1つ目か2つ目か
     * @param first 1つ目のクラス情報
     * @param second 2つ目のクラス情報
     */
    private Combine(Status status, F first, S second) {
        this.status = status;
        this.first = first;
        this.second = second;
    }

    /**
     * 1つ目の値を持つインスタンスを生成
     * @param first 1つ目のクラス情報
     * @param <F> 1つ目の型
     * @param <S> 2つ目の型
     * @return 1つ目のインスタンス化
     */
    public static <F, S> Combine<F, S> ofFirst(F first) {
        return new Combine<>(Status.FIRST, first, null);
    }

    /**
     * Creates an instance that holds only the second value and leaves the first null.
     */
    public static <F, S> Combine<F, S> ofSecond(S second) {
        return new Combine<>(Status.SECOND, null ,second);
    }

    /**
     * Returns this so a call to ifSecond can be chained after it; only one of the two consumers
     * ever runs.
     */
    public Combine<F, S> ifFirst(Consumer<? super F> consumer) {
        if(isFirst())
            consumer.accept(first);
        return this;
    }

    public void ifSecond(Consumer<? super S> consumer) {
        // Does nothing unless this instance was built by ofSecond.
        if (!isSecond()) return;
        consumer.accept(second);
    }

    public boolean isFirst() {
        return this.status == Status.FIRST;
    }

    public boolean isSecond() {
        return this.status == Status.SECOND;
    }

    public enum Status{
        FIRST,
        SECOND;
    }
}
