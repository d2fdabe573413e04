package epass.reader;

import passport.ApduCommand;
import bytes.ByteUtils;

public class ApduCommands {
  /**
   * APDU to select the application.
   */
  public static final ApduCommand selectApplet = new ApduCommand(
      (byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x0C, new byte[0], new byte[0]);

  /**
   * Constructor.
   */
  public ApduCommands() {}

  /**
   * Build APDU command for GET CHALLENGE.
   * @return GET CHALLENGE ApduCommand instance
   */
  public static ApduCommand getChallenge() {
    return new ApduCommand((byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, new byte[]{8}, new byte[0]);
  }

  /**
   * Shared SELECT ELEMENTARY FILE APDU; its data is overwritten by selectEf.
   */
  public static final ApduCommand selectFile = new ApduCommand(
      (byte) 0x00, (byte) 0xA4, (byte) 0x02, (byte) 0x0C, new byte[0], new byte[0]);

  /**
   * Build APDU command for SELECT ELEMENTARY FILE.
   * @param efId low byte of the File Identifier
   * @return SELECT ELEMENTARY FILE ApduCommand instance
   */
  public static ApduCommand selectEf(final byte efId) {
    selectFile.data = new byte[] {0x01, efId};
    return selectFile;
  }

  /**
   * Build APDU command for READ BINARY.
   * @param path hex binary expression
   * @return READ BINARY ApduCommand instance
   */
  public static ApduCommand readBinary(final String path) {
    return new ApduCommand((byte) 0x00, (byte) 0xb0, (byte) 0x00, (byte) 0x00, ByteUtils.hexToBytes(path), new byte[0]);
  }

  /**
   * Build APDU command for EXTERNAL AUTHENTICATE.
   * @param eIfd encrypted S_IFD.RND.IFD
   * @param mIfd mac of encrypted S_IFD.RND.IFD
   * @return EXTERNAL AUTHENTICATE ApduCommand instance
   */
  public static ApduCommand externalAuthenticate(final byte[] eIfd, final byte[] mIfd) {
    return new ApduCommand((byte) 0x00, (byte) 0x82, (byte) 0x00, (byte) 0x00, new byte[]{40}, ByteUtils.concat(eIfd, mIfd));
  }
}
