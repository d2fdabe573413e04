/*
 * Changes one of three card PINs over NFC; the PinType fixed at construction selects the
 * signature, user-auth or card-info-input-support routine. execute first restores the card
 * accessor and the dialog builder, then the chosen routine shows a progress dialog and asks the
 * accessor to replace cardPassword with the stored new PIN. In the callback, success posts a
 * SUCCEEDED result to the main thread. A failure is matched against error-code string resources to
 * pick an alert message, a title and a ResultType for the host.
 */
package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import nfc.IsoDepCardAccessor;

import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;

import app.nfc.card.ErrorCallback;
import app.nfc.card.ResponseCallback;
import app.nfc.card.StatusCallback;
import app.dialog.ProgressDialogFragment;
import app.model.CardError;
import jp.go.fentaro.mpa.R;

import jp.go.fentaro.mpa.common.constant.BusinessType;

public class ChangePassword implements CardProcess {
	/**
	 * transient, so it is not serialized with the process and is null after deserialization until
	 * execute restores it.
	 */
	private transient DialogBuilder mBuilder;

	/**
	 * transient like the builder, so a deserialized process holds a null reader until execute
	 * calls ensureCardReader.
	 */
	private transient IsoDepCardAccessor mReader;
	private final PinType mPinType;
	/**
	 * Passed unchanged to whichever change call runs; this class performs no format check on it.
	 */
	private final String mNewPin;

	public ChangePassword(PinType pinType, String newPin) {
		mPinType = pinType;
		mNewPin = newPin;
	}

	@Override
	public void ensureCardReader(IsoDepCardAccessor accessor) {
		// A supplied accessor is kept, while null falls back to IsoDepCardAccessor.getInstance().
		// This lets execute pass the current field, keeping a set reader and replacing a null one.
		mReader = accessor != null ? accessor : IsoDepCardAccessor.getInstance();
	}

	public void ensureSimpleDialogFragmentBuilder(DialogBuilder builder) {
		// Null yields an empty anonymous implementation, so mBuilder is never null after this
		// call.
		mBuilder = (builder != null) ? builder : new DialogBuilder() {};
	}

	/**
	 * Declares no methods, so any implementation, including an empty anonymous one, satisfies it.
	 */
	public interface DialogBuilder {
		// DO NOTHING
	}

	@Override
	public void execute(final CardProcessHost host, final IsoDep tag, String cardPassword) {
		// Passing the current fields re-ensures both: values already set are kept, and null ones,
		// whether on the first run or after deserialization, get defaults.
		ensureCardReader(mReader);
		ensureSimpleDialogFragmentBuilder(mBuilder);
		// Exactly one branch runs for each of the three PinType values; a null mPinType matches
		// none, so no card call is made and no result reaches the host.
		if (PinType.SIGNATURE.equals(mPinType)) {
			changePinForSignature(host, tag, cardPassword);
		} else if (PinType.USER_AUTH.equals(mPinType)) {
			changePinForUserAuth(host, tag, cardPassword);
		} else if (PinType.CARD_INFO_INPUT_SUPPORT.equals(mPinType)) {
			changePinForCardInfoInputSupport(host, tag, cardPassword);
		}
	}

	@Override
	public BusinessType getBusiness() {
		return BusinessType.CHANGE_PASSWORD;
	}

	@Override
	public PinType getPinType() {
		return mPinType;
	}

	@Override
	public boolean needTransitionAnimation() {
		// Always asks for the transition animation, whereas the signature process takes this as a
		// constructor argument.
		return true;
	}

	private void changePinForCardInfoInputSupport(final CardProcessHost host, IsoDep tag, String cardPassword) {
		// The progress dialog is shown before the card call and hidden first in the callback,
		// whatever the outcome.
		ProgressDialogFragment.showProgress(host.getActivity());
		mReader.changeCardInfoInputSupportPin(tag, cardPassword, mNewPin, new ErrorCallback() {
			@Override
			public void onError(CardError error) {
				ProgressDialogFragment.hideProgress(host.getActivity());
				// A null error means the change succeeded. Posting through runOnUiThread makes
				// showProgress and showResult run on the main thread, whichever thread invokes the
				// callback.
				if (error == null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							host.showProgress();
							host.showResult(ResultType.SUCCEEDED.withNoData(), "");
						}
					});
				} else {
					host.hideProgress();
					int res_msg;
					int res_title;
					ResultType result;
					// Codes are compared in order, and the first match picks the message, title
					// and result. A code matching none goes to the detailed-error branch.
					if (host.getString(R.string.err_card_io).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_read_retry;
						res_title = R.string.card_error_code_841;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_support_change_select_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_device_error;
						res_title = R.string.card_error_code_840;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_support_change_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_pin_format;
						res_title = R.string.card_error_code_842;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_support_change_pin_incorrect).equals(error.getErrorCode())) {
						res_title = R.string.card_error_code_826;
						result = ResultType.WRONG_PASSWORD; // 暗証番号誤り
						// A retry count of exactly 1 selects the last-try message; any other
						// count, for example 2, gets the ordinary wrong-PIN message.
						if (error.getRetryCount() == 1) {
							res_msg = R.string.card_msg_change_wrong_pin_last_try;
						} else {
							res_msg = R.string.card_msg_change_wrong_pin;
						}
					} else if (host.getString(R.string.err_support_change_pin_locked).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_support_locked;
						res_title = R.string.card_error_code_843;
						result = ResultType.PASSWORD_LOCKED; // 暗証番号ロック
					} else if (host.getString(R.string.err_support_change_write_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_failed;
						res_title = R.string.card_error_code_844;
						result = ResultType.OTHER_ERROR;
					} else {
						// Shows the raw error code as detail under title 829 and returns early, so
						// the shared showAlert below is skipped.
						host.showErrorWithDetail(R.string.card_msg_card_error, R.string.card_error_code_829, error.getErrorCode(), ResultType.OTHER_ERROR.withNoData());
						return;
					}
					// Reached only from the six matched branches, each of which has set all three
					// of res_msg, res_title and result.
					host.showAlert(res_msg, res_title, result.withNoData());
				}
			}
		});
	}

	/**
	 * Follows the card-info routine but calls changeSignaturePin with a ResponseCallback, and uses
	 * the signature error codes with titles 824 and 830 to 834.
	 */
	private void changePinForSignature(final CardProcessHost host, IsoDep tag, String cardPassword) {
		ProgressDialogFragment.showProgress(host.getActivity());
		mReader.changeSignaturePin(tag, cardPassword, mNewPin, new ResponseCallback() {
			@Override
			public void onResponse(CardError error) {
				ProgressDialogFragment.hideProgress(host.getActivity());
				if (error == null) {
					// Unlike the card-info routine, showProgress runs directly on the callback
					// thread and only showResult is posted to the main thread.
					host.showProgress();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							host.showResult(ResultType.SUCCEEDED.withNoData(), "");
						}
					});
				} else {
					host.hideProgress();
					int res_msg;
					int res_title;
					ResultType result;
					if (host.getString(R.string.err_card_io).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_read_retry;
						res_title = R.string.card_error_code_831;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_sig_change_select_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_device_error;
						res_title = R.string.card_error_code_830;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_sig_change_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_pin_format;
						res_title = R.string.card_error_code_832;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_sig_change_pin_incorrect).equals(error.getErrorCode())) {
						res_title = R.string.card_error_code_824;
						result = ResultType.WRONG_PASSWORD; // 暗証番号誤り
						// Same last-try rule: a count of 1 shows the final-attempt warning.
						if (error.getRetryCount() == 1) {
							res_msg = R.string.card_msg_change_wrong_pin_last_try;
						} else {
							res_msg = R.string.card_msg_change_wrong_pin;
						}
					} else if (host.getString(R.string.err_sig_change_pin_locked).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_sign_locked;
						res_title = R.string.card_error_code_833;
						result = ResultType.PASSWORD_LOCKED; // 暗証番号ロック
					} else if (host.getString(R.string.err_sig_change_write_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_failed;
						res_title = R.string.card_error_code_834;
						result = ResultType.OTHER_ERROR;
					} else {
						host.showErrorWithDetail(R.string.card_msg_card_error, R.string.card_error_code_829, error.getErrorCode(), ResultType.OTHER_ERROR.withNoData());
						return;
					}
					host.showAlert(res_msg, res_title, result.withNoData());
				}
			}

		});

	}

	/**
	 * Same flow through changeUserAuthPin with a StatusCallback, using the user-auth error codes
	 * and titles 825 and 835 to 839.
	 */
	private void changePinForUserAuth(final CardProcessHost host, IsoDep tag, String cardPassword) {
		ProgressDialogFragment.showProgress(host.getActivity());
		mReader.changeUserAuthPin(tag, cardPassword, mNewPin, new StatusCallback() {
			@Override
			public void onStatus(CardError error) {
				ProgressDialogFragment.hideProgress(host.getActivity());
				if (error == null) {
					host.showProgress();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							host.showResult(ResultType.SUCCEEDED.withNoData(), "");
						}
					});
				} else {
					host.hideProgress();
					int res_msg;
					int res_title;
					ResultType result;
					if (host.getString(R.string.err_card_io).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_read_retry;
						res_title = R.string.card_error_code_836;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_auth_change_select_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_card_device_error;
						res_title = R.string.card_error_code_835;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_auth_change_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_pin_format;
						res_title = R.string.card_error_code_837;
						result = ResultType.RETRY;
					} else if (host.getString(R.string.err_auth_change_pin_incorrect).equals(error.getErrorCode())) {
						res_title = R.string.card_error_code_825;
						result = ResultType.WRONG_PASSWORD; // 暗証番号誤り
						// A retry count of 1 selects the last-try message, as in the other two
						// routines.
						if (error.getRetryCount() == 1) {
							res_msg = R.string.card_msg_change_wrong_pin_last_try;
						} else {
							res_msg = R.string.card_msg_change_wrong_pin;
						}
					} else if (host.getString(R.string.err_auth_change_pin_locked).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_auth_locked;
						res_title = R.string.card_error_code_838;
						result = ResultType.PASSWORD_LOCKED; // 暗証番号ロック
					} else if (host.getString(R.string.err_auth_change_write_failed).equals(error.getErrorCode())) {
						res_msg = R.string.card_msg_change_failed;
						res_title = R.string.card_error_code_839;
						result = ResultType.OTHER_ERROR;
					} else {
						host.showErrorWithDetail(R.string.card_msg_card_error, R.string.card_error_code_829, error.getErrorCode(), ResultType.OTHER_ERROR.withNoData());
						return;
					}
					host.showAlert(res_msg, res_title, result.withNoData());
				}
			}
		});

	}

	/**
	 * 与えられたRunnableを UI スレッドとして実行します。
	 */
	private void runOnUiThread(Runnable runnable) {
		// A new Handler is bound to the main Looper on each call. post only queues the Runnable,
		// so it runs after the callback returns, even when the callback is already on the main
		// thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(runnable);
	}
}
