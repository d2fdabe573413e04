/*
 * Runs a signing session against the card. It checks the inputs, opens the channel, selects the
 * application, checks the fixed card data, verifies the signing PIN, reads the signing
 * certificate, and signs each digest in order. Every failure comes out as MNCardReaderException:
 * the input checks and PIN results get their own messages, other command failures get a general
 * command-failed message with the response bytes when there are any, and channel I/O errors get a
 * card I/O message. The package-private constructor lets a different JpkiCardAP be supplied.
 */
package jp.co.renriza.mnb.card.access.usecase.mnb.jpki;

import android.content.Context;

import java.io.IOException;

import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;
import jp.co.renriza.mnb.card.access.exception.MNCardReaderException;
import jp.co.renriza.mnb.card.access.util.ValidateUtil;
import apdu.ApduResponse;
import lombok.SneakyThrows;

public class SignatureUseCase {
	private final Context context;
	private final JpkiCardAP cardAp;

	public SignatureUseCase(final Context context) {
		this(context, new JpkiCardAP());
	}

	SignatureUseCase(final Context context, final JpkiCardAP cardAp) {
		this.context = context;
		this.cardAp = cardAp;
	}

	/**
	 * SneakyThrows lets the checked MNCardReaderException escape without being declared, so
	 * callers must catch it themselves.
	 */
	@SneakyThrows
	public CardSignatureResult sign(final ApduChannel channel, final String pin, final byte[][] digestValues) {
		// Check if context is null
		if (context == null) {
			// Checked before anything else because every later message is looked up through
			// context.
			throw new MNCardReaderException("M.ERR.COM.5");
		}

		if (!ValidateUtil.isSigCertPinLengthValid(pin)) {
			throw new MNCardReaderException(context.getString(R.string.err_sig_pin_invalid));
		}

		for (byte[] signData : digestValues) {
			// Each digest must be exactly 51 bytes; an empty digestValues array passes the check
			// and yields a result with no signatures.
			if (signData == null || 51 != signData.length) {
				throw new MNCardReaderException(context.getString(R.string.err_sig_digest_invalid));
			}
		}

		try {
			// ##Open channel
			channel.open();

			// ##Select application
			this.cardAp.selectApplication(channel);

			// ##Read card data
			final byte[] bytes = this.cardAp.readCardData(channel);

			// ##Map response
			if (!this.cardAp.isExpectedResponse(bytes)) {
				// A mismatch carries no response, so the outer handler reports it without response
				// bytes.
				throw new APDUCommandException();
			}

			// ##Verify PIN
			try {
				this.cardAp.verifyPin(channel, JpkiCardAP.VerifyMode.FOR_SIGNATURE, pin);
			} catch (APDUCommandException e) {
				ApduResponse aResponse = e.getAPResponse();
				if (aResponse != null) {
					int response = aResponse.getStatusWord();
					if (0x63C0 == (response & 0xFFF0)) { //PINロック時
						// Passes on the low nibble of a 0x63Cx status word; for example, 0x63C2
						// gives 2.
						final int verifyLast = response & 0x000F;
						throw new MNCardReaderException(context.getString(R.string.err_sig_pin_incorrect), verifyLast, aResponse.getResponseBytes());
					} else if (0x6984 == response) {
						throw new MNCardReaderException(context.getString(R.string.err_sig_pin_locked));
					} else {
						// Rethrown exceptions reach the outer catch, which gives them the general
						// command-failed message and -1.
						throw e;
					}
				} else {
					throw e;
				}
			}

			byte[] cert = this.cardAp.readCertificate(channel, JpkiCardAP.ReadCertificateMode.FOR_SIGNATURE);
			byte[][] signatures = new byte[digestValues.length][];
			for (int i = 0; i < digestValues.length; i++) {
				signatures[i] = this.cardAp.computeSignature(channel, JpkiCardAP.ComputeDigitalSignatureMode.FOR_SIGNATURE, digestValues[i]);
			}

			return new CardSignatureResult(cert, signatures);
		} catch (APDUCommandException e) {
			String error = context.getString(R.string.err_sig_command_failed);
			ApduResponse aResponse = e.getAPResponse();
			if (aResponse != null) {
				throw new MNCardReaderException(error, -1, aResponse.getResponseBytes());
			} else {
				throw new MNCardReaderException(error);
			}
		} catch (IOException ex) {
			throw new MNCardReaderException(context.getString(R.string.err_card_io));
		}
	}
}
