/*
 * Runs every card operation on one background thread and reports each result on the main thread.
 * setEnableNfcCardReader starts reader mode through the shared CardReader and keeps the
 * application context. Each later read, signature or PIN change takes the IsoDep of a found card
 * and runs a use case, reader or writer on the executor. It then posts a value or a CardError to
 * the callback. A CardError either copies the exception's code and card response, or holds a
 * per-operation string resource with -1. The context is needed for both the use cases and those
 * strings, so it has to be set, by reader mode or setContext, before any operation runs.
 */
package nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.CardError;
import app.model.QuadText;
import app.model.Utf8Text;
import app.nfc.card.AltCardWriter;
import app.nfc.card.CardAccessReader;
import app.nfc.card.CardData;
import app.nfc.card.CardWriter;
import app.nfc.card.DataCallback;
import app.nfc.card.ErrorCallback;
import app.nfc.card.ResponseCallback;
import app.nfc.card.ResultCallback;
import app.nfc.card.StatusCallback;
import cardinfo.CardCommandRequest;
import cardinfo.CityCodeCallback;
import combination.CombinationInput;
import jp.co.renriza.mnb.card.access.R;
import jp.co.renriza.mnb.card.access.exception.APDUCommandException;
import jp.co.renriza.mnb.card.access.exception.CardReadException;
import jp.co.renriza.mnb.card.access.exception.MNCardReaderException;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.CardSignatureResult;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.IsoDepChannel;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.JpkiCardAP;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureCallback;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.SignatureUseCase;
import jp.co.renriza.mnb.card.access.usecase.mnb.jpki.UserAuthUseCase;
import nfc.reader.CardReader;
import nfc.reader.ReadCallback;

/**
 * The ID card reader used by the card screens: turns NFC reader mode on and off, and runs each card
 * operation (certificates and signatures of the JPKI application, the input-support application's
 * four basic items and individual number, PIN changes) off the main thread, then hands the result
 * or a {@link CardError} to the callback on the main thread.
 */
public class IsoDepCardAccessor {
    /**
     * Used by getInstance's double-checked locking. Being volatile, a fully built instance is
     * visible to other threads once assigned.
     */
    private static volatile IsoDepCardAccessor instance;

    /**
     * One worker thread, so operations queue and run one at a time in call order. Two calls on the
     * same accessor never talk to the card at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every runnable passed to deliver runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Protected rather than private, so subclasses can exist. Other callers get instances from
     * getInstance, getDefault or create.
     */
    protected IsoDepCardAccessor() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner one, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static IsoDepCardAccessor getInstance() {
        if (instance == null) {
            synchronized (IsoDepCardAccessor.class) {
                if (instance == null) {
                    instance = new IsoDepCardAccessor();
                }
            }
        }
        return instance;
    }

    public static IsoDepCardAccessor getDefault() {
        return getInstance();
    }

    /**
     * Returns a new accessor on every call, with its own executor and context and separate from
     * the shared one. Operations on different accessors can therefore run at the same time.
     */
    public static IsoDepCardAccessor create() {
        return new IsoDepCardAccessor();
    }

    /**
     * The application context, taken from the screen that last turned the reader on (every card
     * operation follows a card found in reader mode).
     */
    private volatile Context context;

    private Context context() {
        return context;
    }

    /**
     * Sets the context up front, for callers that run card operations before any screen has
     * turned the reader on.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Moves the callback from the worker thread to the main thread. The worker does not wait for
     * it to run.
     */
    private void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Keeps the exception's code, verify-last value and response command, so the caller sees the
     * card's answer rather than a generic message.
     */
    private static CardError toError(CardReadException e) {
        return new CardError(e.getCode(), e.getVerifyLast(), e.getResCmd());
    }

    private static CardError toError(MNCardReaderException e) {
        return new CardError(e.getCode(), e.getVerifyLast(), e.getResCmd());
    }

    /**
     * Turns reader mode on; the callback gets the card or an error.
     */
    public void setEnableNfcCardReader(Activity activity, int timeout, boolean withSound, ReadCallback callback) {
        // A null activity leaves the previous context in place.
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        // The timeout and sound flag are passed straight through to the shared CardReader.
        CardReader.getInstance().startReadingTimed(timeout, withSound, activity, callback);
    }

    /**
     * Turns reader mode off.
     */
    public void setDisableNfcCardReader(Activity activity, ReadCallback callback) {
        // Stops the same shared CardReader that startReadingTimed used.
        CardReader.getInstance().stopReading(activity, callback);
    }

    /**
     * User authentication: the user-authentication certificate and one signature per challenge.
     */
    public void readCertificateAndSignatures(IsoDep isoDep, String pin, byte[][] challenges, SignatureCallback callback) {
        // The IsoDep is used from the worker thread after this method has already returned.
        executor.execute(() -> {
            try {
                CardSignatureResult result = new UserAuthUseCase(context()).authenticate(new IsoDepChannel(isoDep), pin, challenges);
                deliver(() -> callback.onResult(result, null));
            } catch (Exception e) {
                // Any other exception, runtime ones included, gets the authentication-failure
                // string and -1.
                CardError error = e instanceof MNCardReaderException ? toError((MNCardReaderException) e)
                        : new CardError(context().getString(R.string.err_auth_command_failed), -1, null);
                deliver(() -> callback.onResult(null, error));
            }
        });
    }

    /**
     * Signature: the signature certificate and one signature per digest.
     */
    public void getCertificateAndSignatures(IsoDep isoDep, String password, byte[][] digests, SignatureCallback callback) {
        executor.execute(() -> {
            try {
                CardSignatureResult result = new SignatureUseCase(context()).sign(new IsoDepChannel(isoDep), password, digests);
                deliver(() -> callback.onResult(result, null));
            } catch (Exception e) {
                // Same mapping as readCertificateAndSignatures, but other exceptions get the
                // signature-failure string.
                CardError error = e instanceof MNCardReaderException ? toError((MNCardReaderException) e)
                        : new CardError(context().getString(R.string.err_sig_command_failed), -1, null);
                deliver(() -> callback.onResult(null, error));
            }
        });
    }

    /**
     * The combination value: a digest of the user-authentication certificate, which the JPKI
     * application gives without a PIN.
     */
    public void readCombination(IsoDep isoDep, CardCommandRequest callback) {
        executor.execute(() -> {
            try {
                byte[] certificate = readUserAuthCertificate(isoDep);
                // SHA-256 gives 32 bytes. Base64 without line breaks turns them into 44
                // characters: 32 bytes round up to 11 groups of 3, at 4 characters each.
                String value = android.util.Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate), android.util.Base64.NO_WRAP);
                deliver(() -> callback.onResult(new CombinationInput(value), null));
            } catch (IOException e) {
                CardError error = new CardError(context().getString(R.string.err_card_io), -1, null);
                deliver(() -> callback.onResult(null, error));
            } catch (APDUCommandException e) {
                // Attaches the card's raw response when there is one, so the caller can see what
                // the card returned.
                CardError error = new CardError(context().getString(R.string.err_combination_read_failed), -1,
                        e.getAPResponse() != null ? e.getAPResponse().getRawResponse() : null);
                deliver(() -> callback.onResult(null, error));
            } catch (NoSuchAlgorithmException e) {
                // Reported as the same combination-read error, with no card response since none
                // was involved.
                CardError error = new CardError(context().getString(R.string.err_combination_read_failed), -1, null);
                deliver(() -> callback.onResult(null, error));
            }
        });
    }

    /**
     * Opens the channel, selects the JPKI application, then reads the user-authentication
     * certificate, in that order. No PIN is verified on this path.
     */
    private byte[] readUserAuthCertificate(IsoDep isoDep) throws IOException, APDUCommandException {
        IsoDepChannel channel = new IsoDepChannel(isoDep);
        JpkiCardAP cardAP = new JpkiCardAP();
        channel.open();
        cardAP.selectApplication(channel);
        return cardAP.readCertificate(channel, JpkiCardAP.ReadCertificateMode.FOR_USER_AUTH);
    }

    /**
     * The municipality code. No application of the card gives it without the input-support PIN,
     * so the read ends with the city-code error.
     */
    public void readCityCode(IsoDep isoDep, CityCodeCallback callback) {
        executor.execute(() -> {
            // The IsoDep is not used. The error still goes through the executor, so it arrives on
            // the main thread after any operations already queued.
            CardError error = new CardError(context().getString(R.string.err_city_code_failed), -1, null);
            deliver(() -> callback.onResult(null, error));
        });
    }

    /**
     * The four basic items (name, address, date of birth, sex) of the input-support application.
     */
    public void readBasicInfoData(IsoDep isoDep, String pin, ResultCallback callback) {
        executor.execute(() -> {
            try {
                // The boolean is false here and true in readMyNumberData, and that flag is all
                // that differs between the two reads.
                CardData data = new CardAccessReader(context()).readCard(pin, false, isoDep);
                // The four CardData values go into the QuadText in this order: card id, signature,
                // card serial, expiry.
                QuadText text = new QuadText(data.getCardId(), data.getSignature(), data.getCardSerial(), data.getExpiry());
                deliver(() -> callback.onResult(text, null));
            } catch (CardReadException e) {
                // Card-level failures keep their details through toError. Only an IOException gets
                // the fixed string.
                deliver(() -> callback.onResult(null, toError(e)));
            } catch (IOException e) {
                CardError error = new CardError(context().getString(R.string.err_basic_info_read_failed), -1, null);
                deliver(() -> callback.onResult(null, error));
            }
        });
    }

    /**
     * The individual number of the input-support application.
     */
    public void readMyNumberData(IsoDep isoDep, String pin, DataCallback callback) {
        executor.execute(() -> {
            try {
                CardData data = new CardAccessReader(context()).readCard(pin, true, isoDep);
                Utf8Text text = new Utf8Text(data.getIssuerData());
                deliver(() -> callback.onData(text, null));
            } catch (CardReadException e) {
                deliver(() -> callback.onData(null, toError(e)));
            } catch (IOException e) {
                CardError error = new CardError(context().getString(R.string.err_mynumber_read_failed), -1, null);
                deliver(() -> callback.onData(null, error));
            }
        });
    }

    /**
     * Writes the new password with CardWriter. onResponse gets null on success and a CardError
     * built from the CardReadException otherwise.
     */
    public void changeSignaturePin(IsoDep isoDep, String password, String newPassword, ResponseCallback callback) {
        executor.execute(() -> {
            try {
                new CardWriter(context()).writeCard(password, newPassword, isoDep);
                deliver(() -> callback.onResponse(null));
            } catch (CardReadException e) {
                deliver(() -> callback.onResponse(toError(e)));
            }
        });
    }

    /**
     * Same pattern as changeSignaturePin, but through AltCardWriter and onError, with null meaning
     * success.
     */
    public void changeCardInfoInputSupportPin(IsoDep isoDep, String pin, String newPin, ErrorCallback callback) {
        executor.execute(() -> {
            try {
                new AltCardWriter(context()).writeCard(pin, newPin, isoDep);
                deliver(() -> callback.onError(null));
            } catch (CardReadException e) {
                deliver(() -> callback.onError(toError(e)));
            }
        });
    }

    /**
     * The user-authentication PIN: the JPKI application is selected and the PIN verified as for user
     * authentication, then the change command the signature password's writer sends goes to the
     * user-authentication PIN.
     */
    public void changeUserAuthPin(IsoDep isoDep, String pin, String newPin, StatusCallback callback) {
        executor.execute(() -> {
            // A new channel and application object are built on each call, so nothing is reused
            // from an earlier operation.
            IsoDepChannel channel = new IsoDepChannel(isoDep);
            JpkiCardAP cardAP = new JpkiCardAP();
            // failure tracks the stage reached: the select error until the select succeeds, then
            // the verify error, then the write error. A catch therefore reports the step that
            // failed.
            int failure = R.string.err_auth_change_select_failed;
            try {
                channel.open();
                cardAP.selectApplication(channel);
                failure = R.string.err_auth_change_failed;
                cardAP.verifyPin(channel, JpkiCardAP.VerifyMode.FOR_USER_AUTH, pin);
                failure = R.string.err_auth_change_write_failed;
                // The new PIN is sent only after verifyPin has returned without an exception.
                cardAP.changePin(channel, JpkiCardAP.VerifyMode.FOR_USER_AUTH, CardWriter.WRITE_KEY_B, newPin);
                deliver(() -> callback.onStatus(null));
            } catch (IOException e) {
                CardError error = new CardError(context().getString(R.string.err_card_io), -1, null);
                deliver(() -> callback.onStatus(error));
            } catch (APDUCommandException e) {
                // As the writers: 6984 and 63C0 lock the PIN, 63C1 to 63C9 give the tries left.
                int sw = e.getAPResponse() != null ? e.getAPResponse().getStatusWord() : 0;
                // Stays -1 unless the status word carries a retry count.
                int retries = -1;
                // Only verify-stage status words are interpreted; a select or write failure keeps
                // its stage message whatever the status. The exact matches are tested first, so
                // 0x63C0 means locked, not zero tries left.
                if (failure == R.string.err_auth_change_failed && (sw == 0x6984 || sw == 0x63C0)) {
                    failure = R.string.err_auth_change_pin_locked;
                } else if (failure == R.string.err_auth_change_failed && (sw & 0xFFF0) == 0x63C0) {
                    failure = R.string.err_auth_change_pin_incorrect;
                    // The low four bits are the count. For example 0x63C3 & 0xFFF0 gives 0x63C0,
                    // and 0x63C3 & 0x0F gives 3 tries left.
                    retries = sw & 0x0F;
                }
                // The raw response is attached whenever there is one, whatever the stage.
                CardError error = new CardError(context().getString(failure), retries,
                        e.getAPResponse() != null ? e.getAPResponse().getRawResponse() : null);
                deliver(() -> callback.onStatus(error));
            }
        });
    }
}
