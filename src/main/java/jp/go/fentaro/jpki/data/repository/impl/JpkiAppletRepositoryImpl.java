/*
 * Sends hex command APDUs to an applet on a secure element through Android OMAPI. Callers run
 * connectService first; each command then goes through sendHexCommand or sendEnvelopeCommand.
 * These open the reader session and logical channel on demand, transmit, check the 9000 status
 * word and wrap the result in CardAuthData. The service, session and channel are shared fields,
 * and they are torn down after every command unless keepSessionOpen was called just before, and
 * after any failure. Challenge, commitment and lock flags read from the card are kept in
 * CacheRepositoryImpl for later calls.
 */
package jp.go.fentaro.jpki.data.repository.impl;

import app.card.CardAuthData;
import app.card.ConnectionListener;
import app.common.HexUtil;
import app.common.Logger;
import app.core.CryptoService;
import app.util3.CryptoUtils;

import android.annotation.TargetApi;
import android.os.Build;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

import jp.go.fentaro.jpki.constants.JpkiAppletFailReason;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

@TargetApi(Build.VERSION_CODES.P)
public class JpkiAppletRepositoryImpl implements CryptoService {


    /**
     * Created on the first getInstance call and then reused, so the OMAPI fields below are shared
     * by every caller.
     */
    private static JpkiAppletRepositoryImpl instance;
    /**
     * Set by connectService and cleared by resetSession; every send passes it to openChannel, so
     * it must be connected before any command.
     */
    private SEService seService = null;
    private Session session = null;
    /**
     * Session and channel are opened lazily by openChannel and reused while still open.
     */
    private Channel channel = null;
    private boolean keepAlive = false;
    /**
     * Hex of the most recent command and response, cleared at the start of each transaction;
     * sendEnvelopeTransaction builds its result from lastResponse.
     */
    private static String lastCommand;
    private static String lastResponse;

    /**
     * constructor
     */
    private JpkiAppletRepositoryImpl() { }


    /**
     * <p>
     * コマンド送信（HEXファイル読込）
     * </p>
     *
     * @param commandStr コマンド
     * @return OMAPI送信結果
     */
    private CardAuthData sendHexCommand(String commandStr, boolean isHexFile) {

        // keepAlive is a one-shot flag set by keepSessionOpen; it is read and cleared before sending,
        // so only the next command keeps the channel open afterwards and every later one closes
        // it.
        boolean tmpKeepAlive = keepAlive;
        keepAlive = false;
        // Spaces are stripped, so command strings may be written with separators.
        byte[] command = HexUtil.fromHexString(commandStr.replaceAll(" ", ""));
        return sendTransaction(seService, command, isHexFile, tmpKeepAlive);
    }


    /**
     * <p>
     * コマンド送信（エンベロープ処理）
     * </p>
     *
     * @param header コマンドヘッダ
     * @param data   コマンドデータ
     */
    private CardAuthData sendEnvelopeCommand(String header, byte[] data) {

        boolean tmpKeepAlive = keepAlive;
        keepAlive = false;
        return sendEnvelopeTransaction(header, data, tmpKeepAlive);
    }

    @Override
    public CardAuthData selectFile(String fileId) {
        // The file id is appended as two bytes after a header ending in Lc 02; for example,
        // selectFile("0001") sends 00A4020C020001.
        return sendCommand("00A4020C02" + fileId);
    }

    @Override
    public CardAuthData changeUserPin(String newPin) {
        // The new PIN is appended as CryptoUtils.toLengthPrefixedHex renders it, with no case
        // change.
        return sendCommand("00240198" + CryptoUtils.toLengthPrefixedHex(newPin));
    }

    @Override
    public CardAuthData changeSignaturePassword(String newPassword) {
        // The password is upper-cased before encoding; verifySignaturePassword does the same
        // unless keepCase is set.
        return sendCommand("0024019B" + CryptoUtils.toLengthPrefixedHex(newPassword.toUpperCase()));
    }

    @Override
    public CardAuthData signWithUserKey(byte[] digestInfo) {

        // Lc is the input length as two lower-case hex digits and the trailing 00 is Le; a 51-byte
        // DigestInfo gives 802A000033, then its hex, then 00.
        return sendCommand("802A0000" + String.format("%02x", digestInfo.length) + HexUtil.toHexString(digestInfo) + "00");
    }


    @Override
    public CardAuthData getChallenge() {
        // Le FF requests up to 255 bytes of challenge.
        CardAuthData data = sendCommand("00840000FF");
        // The cached challenge is cleared first so that a failed read never leaves an earlier value
        // behind. The stored copy is kept apart from the response array.
        CacheRepositoryImpl.getInstance().setCardChallenge(null);
        if (data.isEnabled()) {
            byte[] challenge = data.getSigA();
            byte[] challengeCopy = Arrays.copyOf(challenge, challenge.length);
            CacheRepositoryImpl.getInstance().setCardChallenge(challengeCopy);
        }
        return data;
    }

    @Override
    public CardAuthData readFile0002() {
        // Uses the chunked read path, where sendTransaction first asks for a 4-byte header to
        // learn the file length and then replaces P1, P2 and Le.
        return sendHexCommand("00B0820000", true);
    }


    @Override
    public void resetSession() {

        // Closes in order channel, session, then service, and sets each to null. A later call
        // needs connectService before openChannel can succeed again.
        if (channel != null) {
            channel.close();
            channel = null;
            Logger.logDebug("JpkiAppletRepositoryImpl", "channel closed");
        }
        if (session != null) {
            session.close();
            session = null;
            Logger.logDebug("JpkiAppletRepositoryImpl", "session closed");
        }
        if (seService != null) {
            seService.shutdown();
            seService = null;
            Logger.logDebug("JpkiAppletRepositoryImpl", "SEService shutdown");
        }

        return;
    }

    @Override
    public CardAuthData getAppletVersion() {
        return sendCommand("00CA00A500");
    }

    @Override
    public byte[] getCachedChallenge() {
        return CacheRepositoryImpl.getInstance().getCardChallenge();
    }

    @Override
    public CardAuthData changeExternalAuthenticationKey(RSAPublicKey rsaPublicKey) {

        // 公開鍵の指数
        String exp = HexUtil.toHexString(rsaPublicKey.getPublicExponent().toByteArray());
        String add = "";
        int len = exp.length();
        // The exponent is left-padded with zeros to six hex characters: 65537 gives 010001
        // unchanged, while 3 gives 03 and then 000003.
        if (len != 6) {
            String tmpFormat = "%0" + (6 - len) + "d";
            add = String.format(Locale.JAPAN, tmpFormat, 0);
        }
        // The modulus follows the fixed 91820100 prefix. substring(2) drops its first hex byte,
        // which is the zero sign byte BigInteger.toByteArray adds when the top bit is set.
        String data = "9003" + add + exp + "91820100" + HexUtil.toHexString(rsaPublicKey.getModulus().toByteArray()).substring(2);
        byte[] commandData = HexUtil.fromHexString(data.replaceAll(" ", ""));
        // Sent through the chunked envelope path rather than as a single APDU.
        return sendEnvelopeCommand("0024019D", commandData);
    }

    @Override
    public CardAuthData readFile000A() {
        return sendHexCommand("00B08A0000", true);
    }

    @Override
    public CardAuthData transmit(String command) {
        // Raw hex commands take the same single-APDU path, including keepAlive handling and the
        // dummy verify for matching headers.
        return sendCommand(command);
    }

    @Override
    public CardAuthData openChannel() {

        // Stays OTHER_ERROR when an exception other than the two mapped types is thrown.
        JpkiAppletFailReason failReason = JpkiAppletFailReason.OTHER_ERROR;
        boolean isSuccess = false;
        try {
            failReason = openChannel(seService);
            if (failReason == JpkiAppletFailReason.NO_ERROR) {
                isSuccess = true;
            }
        }
        catch (Exception e) {
            Logger.logError("JpkiAppletRepositoryImpl", "openChannel occured exception ", e);
            if (e instanceof SecurityException) {
                failReason = JpkiAppletFailReason.SECURITY_EXCEPTION;
            } else if (e instanceof NoSuchElementException) {
                failReason = JpkiAppletFailReason.NO_SUCH_ELEMENT_EXCEPTION;
            }
        }
        // Only the success flag is filled; the fail reason is attached on failure, so callers can
        // tell a missing reader name or a security rejection apart.
        CardAuthData result = new CardAuthData(isSuccess, null, null, null, null);
        if (!isSuccess) {
            result.setFailReason(failReason);
        }
        return result;
    }

    /**
     * <p>
     * SEのセッション・チャネルを開く。<br>
     * 既にチャネルが開かれていれば何もしない
     * </p>
     *
     * @param seService SEService
     * @throws IOException
     */
    private JpkiAppletFailReason openChannel(SEService seService) throws IOException {

        JpkiAppletFailReason ret = JpkiAppletFailReason.NO_ERROR;

        // A new session is opened only when none exists or the last one closed; an open channel on
        // an open session is reused unchanged.
        if (session == null || session.isClosed()) {

            String targetName = TsmClientRepositoryImpl.getInstance().getStoredSeReaderName();
            // An empty stored reader name fails before the service is touched, and unlike the
            // other failures here it leaves any existing service in place.
            if (TextUtils.isEmpty(targetName)) {
                Logger.logInfo("JpkiAppletRepositoryImpl", "TsmClientRepositoryImpl.getSeReaderName() returns empty");
                return JpkiAppletFailReason.GET_SE_READER_NAME_ERROR;
            }

            // seService must be non-null and connected here; once resetSession has cleared it,
            // this throws, and the public openChannel or sendTransaction catches the exception.
            Reader[] readers = seService.getReaders();

            Reader targetReader = null;

            for (Reader reader : readers) {
                String tmpName = reader.getName();
                Logger.logDebug("JpkiAppletRepositoryImpl", "targetName = " + targetName
                        + ", this reader name = " + tmpName
                        + ", this reader isSecureElementPresent() = " + reader.isSecureElementPresent());

                // The first reader that both has a secure element present and matches the stored
                // name exactly is used.
                if (reader.isSecureElementPresent() && TextUtils.equals(tmpName, targetName)) {
                    targetReader = reader;
                    break;
                }
            }

            // With no matching reader everything is torn down, including the service, so
            // connectService is needed again.
            if (targetReader == null) {
                resetSession();
                ret = JpkiAppletFailReason.OTHER_ERROR;
                return ret;
            }

            Logger.logDebug("JpkiAppletRepositoryImpl", "Reader: " + targetReader.getName() + ", openSession()");
            session = targetReader.openSession();
        }

        if (channel == null || !channel.isOpen()) {

            Logger.logDebug("JpkiAppletRepositoryImpl", "Session: " + session.toString() + ", openLogicalChannel: D392F000260100000001");
            // The logical channel is opened with this fixed AID, so every command below goes to
            // that applet.
            byte[] command = HexUtil.fromHexString("D392F000260100000001".replaceAll(" ", ""));
            channel = session.openLogicalChannel(command);

            if (channel == null) {
                resetSession();
                ret = JpkiAppletFailReason.OTHER_ERROR;
                return ret;
            }
            Logger.logDebug("JpkiAppletRepositoryImpl", "Channel: " + channel);
        }

        // A channel that opened but reports itself closed gives OTHER_ERROR, without a reset.
        if (!channel.isOpen()) {
            ret = JpkiAppletFailReason.OTHER_ERROR;
        }

        return ret;
    }


    @Override
    public CardAuthData readFile0008() {

        // Le 03 asks for three bytes; only a body of exactly three bytes sets the flags.
        CardAuthData result = sendCommand("00B0880003");
        boolean isLocked = false;
        boolean pinLocked = false;
        if (result.isEnabled()) {
            byte[] data = result.getSigA();
            if (data.length == 3) {
                // A Java byte is negative when its top bit is set, so values 0x80 to 0xFF set the
                // flag: 0x80 sets it and 0x7F does not.
                isLocked = data[0] < 0 ? true : false;
                pinLocked = data[1] < 0 ? true : false;
            }
        }
        // The cache is written every time, so a failed read or an unexpected length resets both
        // flags to false; isPinLocked reads back byte 0 and isPukLocked byte 1.
        CacheRepositoryImpl.getInstance().setEnabled(isLocked);
        CacheRepositoryImpl.getInstance().setActive(pinLocked);
        return result;
    }

    @Override
    public CardAuthData readFile0001() {
        return sendHexCommand("00B0810000", true);
    }

    /**
     * 暗証番号を含み得るため、ログにはコマンドヘッダのみ出力する
     */
    private static String commandHeader(String commandHex) {
        // Keeps the first 8 hex characters, the 4 header bytes, so a PIN verify logs only
        // 00200098; null or short strings pass through unchanged.
        return commandHex == null || commandHex.length() <= 8 ? commandHex : commandHex.substring(0, 8);
    }

    /**
     * <p>
     * SE送信（OMAPIのtransmitでトランザクション）
     * </p>
     *
     * @param seService OMAPIサービス
     * @param command   コマンド
     */
    private CardAuthData sendTransaction(SEService seService, byte[] command, boolean isHexFile, boolean tmpKeepAlive) {

        try {
            // Clearing first means a failure before transmit leaves both null rather than the
            // previous command's values.
            lastCommand = null;
            lastResponse = null;

            // openChannel may throw when the service is gone; that exception lands in the catch
            // below.
            if (openChannel(seService) != JpkiAppletFailReason.NO_ERROR) {
                Logger.logInfo("JpkiAppletRepositoryImpl", "openChannel fail");
                return new CardAuthData(false, null, null, null, null);
            }

            lastCommand = HexUtil.toHexString(command);
            Logger.logDebug("JpkiAppletRepositoryImpl", "seTransaction command = " + commandHeader(lastCommand));

            // Single-APDU path: the response is split into a body and the trailing two status
            // bytes.
            if (isHexFile == false) {
                Logger.logDebug("JpkiAppletRepositoryImpl", "transmit");

                // transmit
                byte[] responseBytes = channel.transmit(command);
                lastCommand = HexUtil.toHexString(command);
                lastResponse = HexUtil.toHexString(responseBytes);

                Logger.logDebug("JpkiAppletRepositoryImpl", "cmd:" + commandHeader(lastCommand) + " -> res:" + lastResponse);

                // After a command with any of these four headers, the ones built by
                // verifySignaturePassword, changeSignaturePassword, verifyUserPin and
                // changeUserPin, a dummy verify is sent on the same channel before the status is
                // checked, whatever the result. Headers are compared case-insensitively.
                if (lastCommand.toLowerCase().startsWith("0020009B".toLowerCase())
                        || lastCommand.toLowerCase().startsWith("0024019B".toLowerCase())
                        || lastCommand.toLowerCase().startsWith("00200098".toLowerCase())
                        || lastCommand.toLowerCase().startsWith("00240198".toLowerCase())) {
                    sendDummyVerify();
                }

                // If not success, return an error.
                String statusCode = CryptoUtils.lastFourChars(lastResponse);

                // Any status other than 9000 resets everything, even with keepAlive, and the
                // failed response is still returned so callers can read its status bytes.
                if (!CryptoUtils.isStatusMatch(statusCode, "9000")) {
                    // reset session, channel
                    resetSession();

                    Logger.logVerbose("JpkiAppletRepositoryImpl", "--- OMAPI end (aborted by localResponse error) ---");
                    byte[] bodyBytes = CryptoUtils.dropLastTwoBytes(responseBytes);
                    byte[] residueBytes = CryptoUtils.lastTwoBytes(responseBytes);
                    return new CardAuthData(false, command, responseBytes, bodyBytes, residueBytes);
                }

                // Without keepSessionOpen just before, the service is shut down after each
                // command, so the next command needs connectService again.
                if (tmpKeepAlive == false) {
                    resetSession();
                }

                Logger.logDebug("JpkiAppletRepositoryImpl", "--- OMAPI end ---");

                byte[] bodyBytes = CryptoUtils.dropLastTwoBytes(responseBytes);
                byte[] residueBytes = CryptoUtils.lastTwoBytes(responseBytes);
                return new CardAuthData(true, command, responseBytes, bodyBytes, residueBytes);

            } else {
                // Chunked read: command must be a 5-byte READ BINARY whose P1 and P2 select the
                // file; its bytes are overwritten in place, starting with Le set to 4 for the
                // header read.
                Logger.logDebug("JpkiAppletRepositoryImpl", "read certificate");

                // Read binary command item in byte array
                // 0xB0: SendReadBinaryCommand -- (CLA:1 byte, INS:1 byte, P1:1 byte, P2:1 byte, Le: 0x04)
                command[4] = (byte) 0x04;

                // Retrieve the header information
                byte[] headerResponse = channel.transmit(command);
                lastCommand = HexUtil.toHexString(command);
                lastResponse = HexUtil.toHexString(headerResponse);

                Logger.logDebug("JpkiAppletRepositoryImpl", "cmd:" + lastCommand + " -> res:" + lastResponse);

                // status SW1, SW2 をチェック
                String statusCode = CryptoUtils.lastFourChars(lastResponse);
                if (!CryptoUtils.isStatusMatch(statusCode, "9000")) {

                    resetSession();
                    Logger.logVerbose("JpkiAppletRepositoryImpl", "--- OMAPI end (aborted by read header) ---");

                    byte[] residueBytes = CryptoUtils.lastTwoBytes(headerResponse);
                    return new CardAuthData(false, command, null, headerResponse, residueBytes);
                }

                // Retrieve header information, final byte arrays
                ByteBuffer finalBuffer;
                // Bytes 2 and 3 of the header hold the body length; for example, 30 82 01 2C gives
                // 0x012C = 300, so 304 bytes are read in all.
                int offset = 4;

                // Get length in 2bytes (Big-endian)
                int len = ((headerResponse[2] & 0x000000ff) << 8)
                        | ((headerResponse[3] & 0x000000ff) << 0);
                // data length plus the 4 header bytes
                len += offset;

                // allocate size in byte array which is the same as the len+offset
                finalBuffer = ByteBuffer.allocate(len);
                // assign the response byte
                finalBuffer.put(Arrays.copyOfRange(headerResponse, 0, 4));

                // Holds the last chunk's response, so its status bytes become the residue on
                // success.
                byte[] responseAll = {};
                // Each pass reads at most 255 bytes from the current offset; continuing the
                // example, offset 4 reads 255 bytes and offset 259 reads the last 45.
                while (finalBuffer.position() < len) {
                    int position = finalBuffer.position();

                    // Max = 255 bytes
                    int availableLen = Math.min(len - position, 255);

                    // Read binary command item in byte array
                    // 0xB0: SendReadBinaryCommand -- (CLA:1 byte, INS:1 byte, P1:1 byte, P2:1 byte, Le:1 byte)
                    command[2] = (byte) ((position >> 8) & 0x7f);
                    // P1 and P2 now carry the offset, with P1's top bit cleared, replacing the
                    // values used for the header read; offset 259 becomes P1 01, P2 03.
                    command[3] = (byte) ((position >> 0) & 0xff);
                    command[4] = (byte) (availableLen & 0xff);

                    // transmit
                    responseAll = channel.transmit(command);
                    lastCommand = HexUtil.toHexString(command);
                    lastResponse = HexUtil.toHexString(responseAll);
                    Logger.logDebug("JpkiAppletRepositoryImpl", "cmd:" + lastCommand + " -> res:" + lastResponse);

                    // Exactly availableLen bytes are copied, so the buffer ends full at len; the
                    // copy happens before the status check, so a failed chunk's bytes are also in
                    // the partial buffer returned below.
                    finalBuffer.put(Arrays.copyOfRange(responseAll, 0, availableLen));

                    // status SW1, SW2 をチェック
                    statusCode = CryptoUtils.lastFourChars(lastResponse);
                    if (!CryptoUtils.isStatusMatch(statusCode, "9000")) {
                        // reset session, channel
                        resetSession();
                        Logger.logVerbose("JpkiAppletRepositoryImpl", "--- OMAPI end (aborted by response error) ---");

                        byte[] residueBytes = CryptoUtils.lastTwoBytes(responseAll);
                        return new CardAuthData(false, command, null, finalBuffer.array(), residueBytes);
                    }
                }

                if (tmpKeepAlive == false) {
                    resetSession();
                }

                Logger.logDebug("JpkiAppletRepositoryImpl", "--- OMAPI end ---");

                byte[] data = finalBuffer.array();
                // On success lastResponse is replaced by the whole file rather than the last
                // chunk.
                lastResponse = HexUtil.toHexString(data);
                Logger.logDebug("JpkiAppletRepositoryImpl", "response data:\n" + lastResponse);

                byte[] residueBytes = CryptoUtils.lastTwoBytes(responseAll);
                return new CardAuthData(true, command, null, data, residueBytes);
            }

        } catch (Exception ex) {
            // reset session
            resetSession();
            Logger.logError("JpkiAppletRepositoryImpl", "--- OMAPI end (aborted by exception) ---", ex);
            // Any exception, such as a transmit IOException or a missing service, resets
            // everything and returns a failure with only the command filled.
            return new CardAuthData(false, command, null, null, null);
        }
    }

    public static JpkiAppletRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new JpkiAppletRepositoryImpl();
        }

        return instance;
    }

    @Override
    public void keepSessionOpen() {

        // Affects only the next sendHexCommand or sendEnvelopeCommand, which clears the flag.
        keepAlive = true;

        Logger.logDebug("JpkiAppletRepositoryImpl", "############## keepAlive ! #############");

        return;
    }

    /**
     * <p>
     * エンベロープ処理リクエスト送信
     * </p>
     *
     * @param header        コマンドヘッダー
     * @param sendCommands  コマンドデータ
     */
    private CardAuthData sendEnvelopeTransaction(String header, byte[] sendCommands, boolean tmpKeepAlive) {
        // Declared outside the try so that the catch can return the last chunk command built.
        byte[] command = null;
        CardAuthData cardAuthData;
        try {
            lastCommand = null;
            lastResponse = null;

            int length_ = sendCommands.length;
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - 送信データのバイト数 length : " + length_);

            String length = Integer.toHexString(length_);
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - 送信データのバイト数の16進数表記 length_ : " + length);

            // sendCommandsをhexに変換
            String sendCommand = HexUtil.toHexString(sendCommands);
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - 送信データ（byte）をString変換 sendCommand : " + sendCommand);

            int sendCommandLength = sendCommand.length();
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - String変換後の長さ sendCommandLength : " + sendCommandLength);

            // Number of data bytes, at two hex characters each; this is the value encoded in exLc.
            int sendCommandCommandLength = sendCommandLength / 2;
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - String変換後のコマンドの長さ sendCommandCommandLength : " + sendCommandCommandLength);

            String sendCommandLengthHex = Integer.toHexString(sendCommandCommandLength);
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - String変換後の長さの16進数表記 sendCommandLengthHex : " + sendCommandLengthHex);

            // 16進数文字列を446文字（223バイト）ごとに分割して送信する
            int key = sendCommandLength / 446;
            // The chunk count rounds up: 300 data bytes are 600 hex characters, giving one full
            // 446-character chunk and one of 154, so key is 2.
            if (sendCommandLength % 446 != 0) {
                key++;
            }
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - keys count : " + key);


            String add = "";
            int len = sendCommandLengthHex.length();
            // 6桁に満たない桁数を0で埋める
            if (len != 6) {
                String tmpFormat = "%0" + (6 - len) + "d";
                add = String.format(Locale.JAPAN, tmpFormat, 0);
            }
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - add : " + add);

            // exLc is the full data length in three bytes, e.g. 300 gives 00012c. It goes into
            // every chunk except the final one of a multi-chunk send.
            String exLc = add + sendCommandLengthHex;
            Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - exLc : " + exLc);

            if (openChannel(seService) != JpkiAppletFailReason.NO_ERROR) {
                cardAuthData = new CardAuthData(false, null, null, null, null);
                return cardAuthData;
            }

            // 16進数文字列のまま分割して順に送信
            for (int i = 0; i < key; i++) {
                Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - sendCommands分割 " + i + "回目開始");

                int splitSize = 446;
                int index = i * splitSize;

                // 分割した際の最後の分を処理
                if (sendCommandLength - index < 446) {
                    splitSize = sendCommandLength - index;
                }
                Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - sendCommands分割 index : " + index + " splitSize : " + splitSize);

                // 分割
                byte[] sendCommandsByte = sendCommand.getBytes(StandardCharsets.UTF_8);
                String sendCommandString = new String(sendCommandsByte, index, splitSize, StandardCharsets.UTF_8);
                Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - sendCommands分割 " + i + "回目完了 " + sendCommandString);

                String envelopeCommand;
                // As the log labels show, the last chunk uses 80C20000 and every earlier chunk
                // uses 90C20000 to mark that more follows.
                if (i == key - 1) {
                    Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - envelope ラスト");
                    envelopeCommand = "80C20000";
                } else {
                    Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - envelope 続く");
                    envelopeCommand = "90C20000";
                }

                String sendCommandsnHex;
                int sLength = -1;
                // The final chunk of a multi-chunk send carries data only; first and middle
                // chunks, and a lone chunk, also carry the 4-byte header and 3-byte exLc, hence
                // the extra 7 in Lc.
                if (1 < key && i == key - 1) {
                    sendCommandsnHex = sendCommandString;
                    sLength = sendCommandsnHex.length() / 2;
                } else {
                    sendCommandsnHex = sendCommandString;
                    // この後ろに続くヘッダ、データのバイト数をLengthとするため、7バイトプラス
                    sLength = sendCommandsnHex.length() / 2 + 7;
                }

                // Lc in hex: 223 + 7 = 230 gives e6 for a full leading chunk, and 77 gives 4d for
                // the 154-character tail; single digits get a leading zero.
                String headerLength = Integer.toHexString(sLength);
                if (headerLength.length() == 1) {
                    headerLength = "0" + headerLength;
                }
                Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - Lc : " + headerLength);

                String commandString;
                if (1 < key && i == key - 1) {
                    commandString = envelopeCommand + headerLength + sendCommandsnHex;

                } else {
                    // For 300 bytes the first chunk is 90C20000, e6, the 4-byte header, 00012c and
                    // then 223 data bytes.
                    commandString = envelopeCommand + headerLength + header + exLc + sendCommandsnHex;
                }
                Logger.logDebug("TAG", "JpkiAppletRepositoryImpl[envelopeTransaction] - command : " + commandString);

                command = HexUtil.fromHexString(commandString.replaceAll(" ", ""));
                Logger.logDebug("JpkiAppletRepositoryImpl", "envelopeTransaction transmit");
                byte[] responseBytes = channel.transmit(command);

                lastCommand = HexUtil.toHexString(command);
                lastResponse = HexUtil.toHexString(responseBytes);

                Logger.logDebug("JpkiAppletRepositoryImpl", "cmd:" + lastCommand + " -> res:" + lastResponse);

                // If not success, return an error.
                String statusCode = CryptoUtils.lastFourChars(lastResponse);

                // A non-9000 status on any chunk stops the send, resets everything and returns
                // that chunk's raw response.
                if (!CryptoUtils.isStatusMatch(statusCode, "9000")) {

                    // reset session, channel
                    resetSession();

                    Logger.logVerbose("JpkiAppletRepositoryImpl", "--- OMAPI end envelopeCommand (aborted by response error) ---");
                    cardAuthData = new CardAuthData(false, command, responseBytes, null, null);
                    return cardAuthData;
                }
            }

            if (tmpKeepAlive == false) {
                resetSession();
            }

            Logger.logDebug("JpkiAppletRepositoryImpl", "--- OMAPI end envelopeTransaction ---");

            // Only the last chunk's response is returned, as raw bytes including its status word,
            // with no body or residue split.
            String response = lastResponse;
            // lastResponse stays null only when no chunk was sent, which happens for empty data
            // because key is then 0.
            if (response == null) {
                Logger.logInfo("JpkiAppletRepositoryImpl", "JpkiAppletRepositoryImpl[envelopeTransaction] - response is null");
                cardAuthData = new CardAuthData(false, command, null, null, null);
                return cardAuthData;

            } else {
                cardAuthData = new CardAuthData(true, command, HexUtil.fromHexString(response), null, null);
                return cardAuthData;
            }

        } catch (Exception ex) {
            // reset session, channel
            resetSession();

            Logger.logError("JpkiAppletRepositoryImpl", "--- OMAPI end envelopeTransaction (aborted by exception) ---", ex);
            cardAuthData = new CardAuthData(false, command, null, null, null);
            return cardAuthData;
        }
    }

    @Override
    public CardAuthData verifyUserPin(String pin) {
        // The PIN is not upper-cased here, unlike verifySignaturePassword without keepCase.
        return sendCommand("00200098" + CryptoUtils.toLengthPrefixedHex(pin));
    }

    @Override
    public CardAuthData signWithSignatureKey(byte[] digestInfo) {
        // Same layout as signWithUserKey; only P2 differs.
        return sendCommand("802A0097" + String.format("%02x", digestInfo.length) + HexUtil.toHexString(digestInfo) + "00");
    }

    @Override
    public CardAuthData readFile0006() {
        // Le A0 reads a fixed 160 bytes through the single-APDU path, not the chunked one.
        return sendCommand("00B08600A0");
    }

    @Override
    public byte[] getCachedCommitment() {
        return CacheRepositoryImpl.getInstance().getCommitment();
    }

    @Override
    public CardAuthData getCommitment() {
        CardAuthData data = sendCommand("808A000000");
        // Same pattern as getChallenge: the cache is cleared first and a copy is stored only
        // on success.
        CacheRepositoryImpl.getInstance().setCommitment(null);
        if (data.isEnabled()) {
            byte[] commitment = data.getSigA();
            byte[] commitmentCopy = Arrays.copyOf(commitment, commitment.length);
            CacheRepositoryImpl.getInstance().setCommitment(commitmentCopy);
        }
        return data;
    }

    @Override
    public void connectService(ExecutorService executor, ConnectionListener listener) {

        // A connected service is reused and the listener is called at once on the caller's thread;
        // otherwise the listener runs on the executor when the new service connects.
        if (seService != null && seService.isConnected()) {
            Logger.logDebug("JpkiAppletRepositoryImpl", "--- start OMAPI (reuse SeService, Session, Channel) ---");
            listener.onConnected();
            return;
        }
        Logger.logDebug("JpkiAppletRepositoryImpl", "--- start OMAPI ---");
        // The field is assigned before the connection completes, and openChannel relies on
        // getReaders, which needs a connected service.
        seService = new SEService(ApplicationState.getAppContext(), executor, listener::onConnected);
    }

    @Override
    public CardAuthData readFile000B() {
        return sendHexCommand("00B08B0000", true);
    }

    @Override
    public CardAuthData externalAuthenticate(byte[] signature) {
        // The signature goes through the envelope path with this header, as
        // changeExternalAuthenticationKey does.
        return sendEnvelopeCommand("0082009D", signature);
    }

    @Override
    public CardAuthData verifySignaturePassword(String password, boolean keepCase) {
        // keepCase true sends the password as given; false upper-cases it, matching the encoding
        // used by changeSignaturePassword.
        return sendCommand("0020009B" + CryptoUtils.toLengthPrefixedHex(keepCase ? password : password.toUpperCase()));
    }

    private CardAuthData sendCommand(String commandStr) {
        // Every single-APDU command shares this path, so each one consumes the keepAlive flag.
        return sendHexCommand(commandStr, false);
    }


    public boolean isPinLocked() {
        // Returns the flag readFile0008 set from byte 0; a failed read leaves it false.
        return CacheRepositoryImpl.getInstance().isEnabled();
    }

    public boolean isPukLocked() {
        // Returns the flag readFile0008 set from byte 1; a failed read leaves it false.
        return CacheRepositoryImpl.getInstance().isActive();
    }


    /**
     * <p>
     * ダミーベリファイを送信する
     * </p>
     */
    public void sendDummyVerify() {

        try {
            // Runs inside sendTransaction before the status check, so it reuses the channel still
            // open for the preceding command. It never resets anything and only logs its own
            // errors.
            if (openChannel(seService) != JpkiAppletFailReason.NO_ERROR) {
                Logger.logInfo("JpkiAppletRepositoryImpl", "verifyDummy openChannel fail");
                return;
            }


            // The response to this fixed command is only logged, never checked.
            byte[] command = HexUtil.fromHexString("0020008110FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");

            // transmit
            byte[] responseBytes = channel.transmit(command);

            Logger.logDebug("JpkiAppletRepositoryImpl", "OMAPI(verifyDummy) cmd:" + HexUtil.toHexString(command) + " -> res:" + HexUtil.toHexString(responseBytes));


        } catch (Exception ex) {
            Logger.logError("JpkiAppletRepositoryImpl", "--- OMAPI(verifyDummy) end (aborted by exception) ---", ex);
        }
    }
}
