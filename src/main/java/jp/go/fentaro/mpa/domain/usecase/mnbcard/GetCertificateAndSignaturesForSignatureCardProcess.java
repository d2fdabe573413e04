/*
 * Signs a batch of hash values with the card's signature key and forwards the certificate and
 * signatures to a web API. execute restores the accessor, makes sure the URL-scheme parameter's
 * hash list is decoded, and passes the hashes and PIN to the accessor. On success, the SIGNATURE
 * business sends the data through CertificateAndSignaturesForSignatureWebApiCall, and any other
 * business uses the injected QRSignatureWebApiCall. On failure, the error code picks a message,
 * and the title comes from a five-entry table chosen by business type.
 */
package jp.go.fentaro.mpa.domain.usecase.mnbcard;

import nfc.IsoDepCardAccessor;

import android.nfc.tech.IsoDep;

import app.dialog.ProgressDialogFragment;
import app.model.CardError;
import ui.HostActivity;

import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureCallback;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.common.constant.BusinessType;
import jp.go.fentaro.mpa.domain.model.mnbcard.CertificateAndSignatures;
import jp.go.fentaro.mpa.domain.model.urlscheme.URLSchemeParameter;
import jp.go.fentaro.mpa.domain.usecase.webapi.CertificateAndSignaturesForSignatureWebApiCall;
import jp.go.fentaro.mpa.domain.usecase.webapi.QRSignatureWebApiCall;

public class GetCertificateAndSignaturesForSignatureCardProcess implements CardProcess {
	/**
	 * transient, so it is null after deserialization until execute calls ensureCardReader again.
	 */
	private transient IsoDepCardAccessor mReader;

	public static final String EXTRA_CERTIFICATE_AND_SIGNATURES = "EXTRA_CERTIFICATE_AND_SIGNATURES_FOR_SIGNATURE";

	private final URLSchemeParameter mParam;
	private final QRSignatureWebApiCall mQRSignatureWebApiCall;
	private final BusinessType mBusinessType;
	private final boolean mNeedTransitionAnimation;

	public GetCertificateAndSignaturesForSignatureCardProcess(final URLSchemeParameter param, final boolean needAnimation) {
		// Takes the business type from the parameter's mode and supplies no QRSignatureWebApiCall.
		this(param, needAnimation, null, param.getMode().getBusiness());
	}

	public GetCertificateAndSignaturesForSignatureCardProcess(
			final URLSchemeParameter param, final boolean needAnimation, final QRSignatureWebApiCall qrSignatureWebApiCall, final BusinessType business) {
		mParam = param;
		mNeedTransitionAnimation = needAnimation;
		mQRSignatureWebApiCall = qrSignatureWebApiCall;
		mBusinessType = business;
	}

	@Override
	public void ensureCardReader(IsoDepCardAccessor accessor) {
		mReader = accessor != null ? accessor : IsoDepCardAccessor.getInstance();
	}

	/**
	 * ハッシュ値の数がBase64エンコードされたハッシュ値の数と一致しない場合、
	 * Base64エンコードされた値からハッシュ値を生成する.
	 *
	 * @param param urlschemeから取得したパラメータ
	 */
	private void ensureHashValues(final URLSchemeParameter param) {
		final int numberOfBase64HashValues = param.getBase64HashValues().length;
		final int numberOfHashValues = param.getHashValues().size();

		// Decodes only when the counts differ. For example, 3 Base64 values with 0 decoded hashes
		// triggers decodeHashValues, while 3 and 3 leaves the list as it is.
		if (numberOfHashValues != numberOfBase64HashValues) {
			param.decodeHashValues();
		}
	}

	@Override
	public void execute(final CardProcessHost host, IsoDep tag, String cardPassword) {
		ensureCardReader(mReader);
		// Must run before toArray, so that the array sent to the card is built from the decoded
		// list.
		ensureHashValues(mParam);
		// Each row is one hash, in list order.
		byte[][] hashValues = mParam.getHashValues().toArray(new byte[0][]);
		ProgressDialogFragment.showProgress(host.getActivity());
		mReader.getCertificateAndSignatures(tag, cardPassword, hashValues, new SignatureCallback() {
			@Override
			public void onResult(CardSignatureResult result, CardError error) {
				ProgressDialogFragment.hideProgress(host.getActivity());
				// A non-null result means success; the error is read only when the result is null.
				if (result != null) {
					host.showProgress();
					// SIGNATURE goes to the direct signing web API, and every other business type
					// goes to the QR call.
					if (getBusinessType(GetCertificateAndSignaturesForSignatureCardProcess.this) == BusinessType.SIGNATURE) {
						webApiCall(result, host);
					} else {
						webApiCallQR(result, host);
					}
				} else {
					host.hideProgress();
					final String errorCode = error.getErrorCode();
					// Index layout: 0 is the fallback detail title, 1 card I/O, 2 command failure,
					// 3 wrong PIN and 4 locked.
					final int[] res = getResource();
					int res_msg;
					int res_title;
					ResultType result_parms;
					if (host.getString(R.string.err_card_io).equals(errorCode)) {
						res_msg = R.string.card_msg_card_read_retry;
						res_title = res[1];
						result_parms = ResultType.RETRY;
					} else if (host.getString(R.string.err_sig_command_failed).equals(errorCode)) {
						res_msg = R.string.card_msg_card_device_error;
						res_title = res[2];
						result_parms = ResultType.RETRY;
					} else if (host.getString(R.string.err_sig_pin_locked).equals(errorCode)
							|| (host.getString(R.string.err_sig_pin_incorrect).equals(errorCode) && 0 == error.getRetryCount())) {
						// Also catches an incorrect PIN with zero retries left. Because this
						// branch precedes the wrong-PIN one, a retry count of 0 gives
						// PASSWORD_LOCKED, 1 the last-try message and 2 the ordinary message.
						res_msg = R.string.card_msg_sign_password_locked;
						res_title = res[4];
						result_parms = ResultType.PASSWORD_LOCKED; // 暗証番号ロック
					} else if (host.getString(R.string.err_sig_pin_incorrect).equals(errorCode)) {
						res_title = res[3];
						result_parms = ResultType.WRONG_PASSWORD; // 暗証番号誤り
						if (error.getRetryCount() == 1) {
							res_msg = R.string.card_msg_wrong_pin_last_try;
						} else {
							res_msg = R.string.card_msg_wrong_pin;
						}
					} else {
						// Unrecognised codes show the raw code as detail under res[0] and return
						// early, skipping showAlert.
						host.showErrorWithDetail(R.string.card_msg_card_error, res[0],
								errorCode, ResultType.OTHER_ERROR.withNoData());
						return;
					}
					host.showAlert(res_msg, res_title, result_parms.withNoData());
				}
			}

			/**
			 * @return 業務種別ごとのダイアログタイトルのリソースID
			 */
			private int[] getResource() {
				// A new array is built on each call: SIGNATURE uses titles 667 to 673, and every
				// other business uses the 874 to 878 set.
				final int[] res;
				if (BusinessType.SIGNATURE.equals(getBusinessType(GetCertificateAndSignaturesForSignatureCardProcess.this))) {
					res = new int[] {
							R.string.card_error_code_673,
							R.string.card_error_code_667,
							R.string.card_error_code_668,
							R.string.card_error_code_669,
							R.string.card_error_code_670
					};
				} else {
					res = new int[] {
							R.string.card_error_code_878,
							R.string.card_error_code_874,
							R.string.card_error_code_875,
							R.string.card_error_code_876,
							R.string.card_error_code_877
					};
				}
				return res;
			}
		});

	}

	protected void webApiCall(final CardSignatureResult result, final CardProcessHost host) {
		// Pairs the card's certificate and signatures, and sends them with the original URL-scheme
		// parameter.
		CertificateAndSignatures param = new CertificateAndSignatures(result.getCert(), result.getSignatures());
		new CertificateAndSignaturesForSignatureWebApiCall().sendSignatureData(param, mParam, host);
	}

	protected void webApiCallQR(final CardSignatureResult result, final CardProcessHost host) {
		// Casts the host's activity to HostActivity, so any other activity type throws
		// ClassCastException.
		final HostActivity activity = (HostActivity) host.getActivity();
		// Sets the activity on the call object before every request.
		mQRSignatureWebApiCall.setActivity(activity);
		CertificateAndSignatures param = new CertificateAndSignatures(result.getCert(), result.getSignatures());
		mQRSignatureWebApiCall.requestFinishQRSignature(param, host);
	}

	@Override
	public BusinessType getBusiness() {
		return mBusinessType;
	}

	@Override
	public PinType getPinType() {
		return PinType.SIGNATURE;
	}

	@Override
	public boolean needTransitionAnimation() {
		// Returns the constructor argument, so the caller decides whether the transition animates.
		return mNeedTransitionAnimation;
	}

	/**
	 * Static reader of the business type, used from the anonymous callback and from getResource.
	 */
	private static BusinessType getBusinessType(final GetCertificateAndSignaturesForSignatureCardProcess process) {
		return process.mBusinessType;
	}
}
