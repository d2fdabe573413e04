/*
 * Defines a serializable card operation that the host drives in two steps: it first supplies a
 * card accessor through ensureCardReader, then calls execute with the NFC tag and the entered PIN.
 * Each outcome is expressed as a ResultType, which withNoData or withData wraps together with an
 * optional Intent.
 */
package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import nfc.IsoDepCardAccessor;

import android.content.Intent;
import android.nfc.tech.IsoDep;

import java.io.Serializable;

import jp.go.fentaro.mpa.common.constant.BusinessType;

public interface CardProcess extends Serializable {
	/**
	 * Implementations in this package accept null here and fall back to
	 * IsoDepCardAccessor.getInstance().
	 */
	void ensureCardReader(IsoDepCardAccessor accessor);
	void execute(final CardProcessHost host, IsoDep tag, String cardPassword);
	BusinessType getBusiness();
	PinType getPinType();
	boolean needTransitionAnimation();

	enum PinType {
		SIGNATURE,
		USER_AUTH,
		CARD_INFO_INPUT_SUPPORT,
	}

	class CardProcessResult {
		public final ResultType resultType;
		public final Intent intent;

		public CardProcessResult(final ResultType resultType, final Intent intent) {
			this.resultType = resultType;
			this.intent = intent;
		}
	}

	/**
	 * カード処理の結果
	 */
	enum ResultType {
		/** リトライ系 */
		RETRY,
		/** 成功系 */
		SUCCEEDED,
		/** キャンセル途中で中断系 */
		CANCELED,
		/** 暗証番号エラー系 */
		WRONG_PASSWORD,
		/** 暗証番号ロック系 */
		PASSWORD_LOCKED,
		/** その他エラー系 */
		OTHER_ERROR;

		public CardProcessResult withNoData() {
			return new CardProcessResult(this, null);
		}

		/**
		 * Pairs this outcome with an Intent carrying result data, whereas withNoData leaves the
		 * Intent null.
		 */
		public CardProcessResult withData(final Intent intent) {
			return new CardProcessResult(this, intent);
		}
	}
}
