/*
 * Final class that declares no members and no behaviour.
 */
package jp.go.fentaro.mpa.domain.usecase;

public final class CardReaderConstants {
}
