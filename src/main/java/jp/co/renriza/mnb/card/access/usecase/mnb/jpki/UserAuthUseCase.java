/*
 * Runs a user-authentication session against the card. It checks the context, the PIN length and
 * each challenge, then opens the channel, selects the application, checks the fixed card data,
 * verifies the user-authentication PIN, reads that certificate, and signs each challenge in order.
 * A 0x63Cx status on PIN verify reports the low nibble and 0x6984 reports a lock, while any other
 * command failure gives a general message with the response bytes when present. I/O errors on the
 * channel map to the card I/O message, and the package-private constructor accepts another
 * JpkiCardAP.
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

public class UserAuthUseCase {
	private final Context context;
	private final JpkiCardAP cardAp;

	public UserAuthUseCase(final Context context) {
		this(context, new JpkiCardAP());
	}

	UserAuthUseCase(final Context context, final JpkiCardAP cardAp) {
		this.context = context;
		this.cardAp = cardAp;
	}

	/**
	 * SneakyThrows lets MNCardReaderException escape undeclared.
	 */
	@SneakyThrows
	public CardSignatureResult authenticate(final ApduChannel channel, final String pin, final byte[][] challenges) {
		// Check if context is null
		if (context == null) {
			// Must run first, since every later message is looked up through context.
			throw new MNCardReaderException("M.ERR.COM.5");
		}

		if (!ValidateUtil.isUserCertPinLengthValid(pin)) {
			throw new MNCardReaderException(context.getString(R.string.err_auth_pin_invalid));
		}

		for (byte[] challenge : challenges) {
			if (challenge == null || 51 != challenge.length) {
				// Each challenge must be exactly 51 bytes; an empty challenges array passes and
				// produces a result with an empty signatures array.
				throw new MNCardReaderException(context.getString(R.string.err_auth_challenge_invalid));
			}
		}

		try {
			//Open channel
			channel.open();

			//Select application
			this.cardAp.selectApplication(channel);

			//Read card data
			final byte[] bytes = this.cardAp.readCardData(channel);

			//Map response
			if (!this.cardAp.isExpectedResponse(bytes)) {
				// Thrown without a response, so the outer catch builds the message-only exception.
				throw new APDUCommandException();
			}

			try {
				//Verify PIN
				this.cardAp.verifyPin(channel, JpkiCardAP.VerifyMode.FOR_USER_AUTH, pin);
			} catch (APDUCommandException e) {
				ApduResponse aResponse = e.getAPResponse();
				if (aResponse != null) {
					int response = aResponse.getStatusWord();
					if (0x63C0 == (response & 0xFFF0)) { //PINロック時
						// Example: a status word of 0x63C1 gives verifyLast 1.
						final int verifyLast = response & 0x000F;
						throw new MNCardReaderException(context.getString(R.string.err_auth_pin_incorrect), verifyLast, aResponse.getResponseBytes());					} else if (0x6984 == response) {
						throw new MNCardReaderException(context.getString(R.string.err_auth_pin_locked));
					} else {
						throw e;
					}
				} else {
					// Falls through to the outer APDUCommandException handler, which reports -1
					// along with any response bytes.
					throw e;
				}
			}

			byte[] cert = this.cardAp.readCertificate(channel, JpkiCardAP.ReadCertificateMode.FOR_USER_AUTH);
			byte[][] signatures = new byte[challenges.length][];
			// Signatures keep the order of challenges, one command per challenge, and any failure
			// stops the loop and discards earlier signatures.
			for (int i = 0; i < challenges.length; i++) {
				signatures[i] = this.cardAp.computeSignature(channel, JpkiCardAP.ComputeDigitalSignatureMode.FOR_USER_AUTH, challenges[i]);
			}

			return new CardSignatureResult(cert, signatures);

		} catch (APDUCommandException e) {
			String error = context.getString(R.string.err_auth_command_failed);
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
