/*
 * Three-way result of comparing two resources' freshness, with the int codes -1, 0 and 1 that
 * getValue returns.
 */
package jp.go.fentaro.sptsmfiledl.constants;

public enum CompareResultsConst {
    GREATER_THAN(-1),  // 他方リソースが自リソースより新しい
    EQUAL(0),          // 自リソースが他方リソースと同じ最新
    LESS_THAN(1);      // 自リソースが他方リソースより新しい

    private final int mValue;

    private CompareResultsConst(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

}
