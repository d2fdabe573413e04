/*
 * Immutable holder of two values with value equality, so it can serve as a map key or set element;
 * of is a shorthand for the constructor.
 */
package app.util;

import java.util.Objects;

/**
 * 参照先の異なる２つのフィールドを保持します。
 * １つのフィールドに対して、同時に２種類のデータが必要な場合に使用します。
 * @param <F> 第１フィールドの型
 * @param <S> 第２フィールドの型
 */
public class Pair<F, S> {

    /**
     * 第１フィールドです。
     */
    public final F first;

    /**
     * 第２フィールドです。
     */
    public final S second;

    /**
     * コンストラクタ
     */
    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * インスタンスを生成します。
     */
    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    /**
     * 他のオブジェクトとの等価性を比較します。
     * @param o 比較対象のオブジェクト
     */
    @Override
    public boolean equals(Object o) {
        // Any Pair with equal elements matches, whatever its type arguments; null elements compare
        // equal through Objects.equals.
        if (!(o instanceof Pair)) return false;
        Pair other = (Pair) o;
        return
                Objects.equals(other.first, first) &&
                Objects.equals(other.second, second);
    }

    /**
     * このオブジェクトのハッシュ値を計算します。
     */
    @Override
    public int hashCode() {
        // XOR of the element hashes, with null counting as 0, so Pair.of(a, b) and Pair.of(b, a)
        // share a hash, and a pair of two equal elements hashes to 0.
        return
                (first == null ? 0 : first.hashCode()) ^
                        (second == null ? 0 : second.hashCode());
    }

    /**
     * このオブジェクトのデバッグ文字列を取得します。
     * @return デバッグ文字列
     */
    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
