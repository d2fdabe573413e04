/*
 * Decodes the basic fields of a parsed certificate into display rows and keeps some results in
 * instance fields for the getters. decodeBasicInfo runs the steps in order: version, serial,
 * signature algorithm, issuer, both validity dates, subject, common-name split, public key and
 * optional unique IDs. Each step appends one ExtensionInfo. decodeIssuer sets certType, which
 * later decides how the subject CN is cut. A failed step returns -1 and a thrown exception returns
 * -2. Rows added before a failure stay in the caller's list, and fields are not reset between
 * calls.
 */
package app.asn;

import android.util.SparseArray;

import app.R;

import app.common.Logger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class JpkiCertDecodeBasic {
  private static final String TAG = "d";

  //*** フラグ ***
  private boolean jpkiFlag = false; //発行局がJPKIか否か
  /**
   * Stays 0 until an issuer with one of the recognized O= labels is seen, then decodeIssuer sets
   * it to 1, 2 or 3; a non-matching issuer leaves the earlier value.
   */
  private int certType = 0; // 証明書の種別

  //*** 各成分 ***
  private String issuer = "";
  /**
   * validFrom and validTo hold Japanese-era date text from decodeValidity; the Western form goes
   * only into the list rows.
   */
  private String validFrom = "";
  private String validTo = "";
  private String subject = "";
  /**
   * Pieces of the subject CN cut at fixed character positions; which ones are set depends on
   * certType, and any piece that is not set keeps its earlier value.
   */
  private String cnName = "";
  private String cnCode ="";
  private String cnDigits ="";
  private String cnNumber ="";

  //*** 内部で使う定数 ***
  private static final SparseArray<String> VERSION_NAMES = new SparseArray<String>() {
    {
      // Maps version field values 0 to 2 to display names; decodeVersion prints any other value as
      // a plain number.
      append(0, "V1");
      append(1, "V2");
      append(2, "V3");
    }
  };

  public JpkiCertDecodeBasic() {
  }

  /**
   * Wraps a string resource ID and its text as one display row.
   */
  void addItem(int idResId, String value, ArrayList list){
    list.add(new ExtensionInfo(idResId, value));
  }

  /**
   * 各種変数のゲッタ
   */

  public String getCnCode(){
    return cnCode;
  }

  public int getCertType(){
    return certType;
  }

  public String getCnName(){
    return cnName;
  }

  public String getIssuer(){
    return issuer;
  }

  public String getValidTo(){
    return validTo;
  }

  public String getValidFrom(){
    return validFrom;
  }

  public String getCnNumber(){
    return cnNumber;
  }

  public String getCnDigits(){
    return cnDigits;
  }

  public String getSubject(){
    return subject;
  }

  public boolean isJpkiFlag() {
    return jpkiFlag;
  }


  /**
   * 各成分のデコード
   * 発行局がJPKIの場合は1、それ以外は0を返す
   */
  private int decodeIssuer(CertName name, StringBuffer strbuff1,
                           StringBuffer strbuff2) {

    // The flags collect matches over every label, so their order in the name does not matter; the
    // OU labels count only when an O= label also matches.
    boolean jpkiFlgJapanese = false;
    boolean jpkiAuthFlag = false;
    boolean digitalSigFlag = false;

    // デコードと、結果の表示文字列の取得を行う

    decodeName(name, strbuff1, strbuff2);

    // Labels come from the name's own format call as "O=..." style strings and are compared
    // exactly, including case.
    ArrayList labels = name.getLabels();

    for (int idxValues = 0; idxValues < labels.size(); idxValues++) {
      if ((((String) labels.get(idxValues)).equals("O=JPKI")) ||
        (((String) labels.get(idxValues)).equals("O=JPKI-TEST")) ||
        (((String) labels.get(idxValues)).equals("O=JPKI-DEV"))) {
        jpkiFlgJapanese = true;
      }

      if (((String) labels.get(idxValues)).equals("OU=JPKI for user authentication")) {
        jpkiAuthFlag = true;

      } else if (((String) labels.get(idxValues)).equals("OU=JPKI for digital signature")) {
        digitalSigFlag = true;
      }
    }

    if (jpkiFlgJapanese) {
      // 2: 利用者証明用, 3: 署名用, 1: その他
      if (jpkiAuthFlag) {
        // When both OU labels are present, authentication wins because it is tested first.
        certType = 2;
      } else if (digitalSigFlag){
        certType = 3;
      }else {
        certType = 1;
      }
      Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeIssuer: Abnormal end");
      return 1;
    }

    return 0;
  }

  /**
   * method: 署名アルゴリズムをデコード
   *
   */
  private int decodeSignature(Asn1Node signature, StringBuffer strbuff
  ){
    // The algorithm node must have at least its OID child; any parameters after it are ignored.
    if( signature.getChildCount() < 1 ){
      Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeSignature: Abnormal end");
      return -1;
    }

    //---デコード---
    String oid = app.asn.OidDecoder.decodeOid(((Asn1Node) signature.getChild(0)).getBytes());

    // An unknown OID passes through toAlgorithmName unchanged, so the row shows the dotted OID.
    strbuff.append(toAlgorithmName(oid));

    return 0;
  }

  /**
   * 発行局名、ならびに利用者名の取得
   *
   * @param name 名前
   * @return 常に0
   */

  private int decodeName(CertName name, StringBuffer strbuff1, StringBuffer strbuff2){
    // Walks from the last attribute to the first, so strbuff1 gets values joined by commas and
    // strbuff2 gets labels one per line, both in reverse encoding order; labels C=JP, O=X, CN=Y
    // give CN=Y, O=X, C=JP on three lines. A separator is added only after existing text, so a
    // non-empty buffer passed in also gets one first.
    ArrayList values = name.getValues();
    ArrayList labels = name.getLabels();

    for (int idxValues = values.size() - 1; idxValues >= 0; idxValues--) {
      JpkiCertDecodeCommon.appendComma(strbuff1);
      strbuff1.append((String) values.get(idxValues));

      JpkiCertDecodeCommon.appendNewline(strbuff2);
      strbuff2.append((String) labels.get(idxValues));
    }

    return 0;
  }

  /**
   * method: サブジェクトの公開鍵情報のデコード
   * @param subpubkeyinfo SubjectPublicKeyInfo
   * @param strbuff1 アルゴリズム名（鍵のビット数付き）
   * @param strbuff2 ビットストリングのデコード結果
   */
  private int decodeSubjectPublicKeyInfo(Asn1Node subpubkeyinfo, StringBuffer strbuff1,
                                         StringBuffer strbuff2){

    int abnormalFlg = 0;

    try {
      // Expects exactly the algorithm identifier and the bit string; otherwise it returns -1 with
      // both buffers untouched.
      if( subpubkeyinfo.getChildCount() != 2 ){
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeSubjectPublicKeyInfo: Abnormal end");
        return -1;
      }

      Asn1Node algo = ((Asn1Node) subpubkeyinfo.getChild(0));

      if(algo.getChildCount() < 1){
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeSubjectPublicKeyInfo: Abnormal end");
        return -1;
      }

      String oid = app.asn.OidDecoder.decodeOid(((Asn1Node) algo.getChild(0)).getBytes());

      StringBuffer sbTemp = new StringBuffer(toAlgorithmName(oid));

      //  --- bitstringデコード ---
      String strBitString =
        JpkiCertDecodeCommon.decodeBitString( ((Asn1Node) subpubkeyinfo.getChild(1)).getBytes());

      // 公開鍵のビット数
      // 第1オクテット: unusedビット数、第2オクテット以降: 本体なのでそこだけ抽出
      byte[] asbyteGget = ((Asn1Node) subpubkeyinfo.getChild(1)).getBytes();
      // Drops the unused-bits octet and parses the rest as DER; an empty bit string makes this
      // size -1, which throws and ends in -2.
      byte[] asbyteSub = new byte[asbyteGget.length - 1];
      System.arraycopy(asbyteGget, 1, asbyteSub,
        0, asbyteGget.length - 1);
      int bitno = -1; // ビット数
      Asn1Node pubKeyContentNode = new Asn1Node(asbyteSub);
      if (pubKeyContentNode.getTagName().equals("SEQUENCE")) {

        if (pubKeyContentNode.getChildCount() > 0) {
          Asn1Node n_Parts1 = (Asn1Node) pubKeyContentNode.getChild(0);
          // A modulus INTEGER of length 257 whose first byte is 0 gives (257-1)*8-0 = 2048 bits.
          if (n_Parts1.getTagName().equals("INTEGER")) {
            // 最初のINTEGER（モジュラス）の長さから先頭バイト値を差し引いてビット数とする
            bitno = ((n_Parts1.getLength()
                     - 1) * 8
                     - (int) n_Parts1.getBytes()[0]);
          }
        }
      }

      // If the content is not a SEQUENCE that starts with an INTEGER, bitno stays -1 and no bit
      // count is appended.
      if(bitno > -1) {
        sbTemp.append("(" + bitno + "bits)");
      }

      // Both buffers are written only after every earlier step has succeeded.
      strbuff1.append(sbTemp.toString());
      strbuff2.append(strBitString);

    } catch(Exception e){
      Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeSubjectPublicKeyInfo: Abnormal end");
      // Any runtime failure, such as malformed DER in the key, becomes -2 and leaves both buffers
      // as they were.
      abnormalFlg = -2;
    }

    return abnormalFlg;
  }

  /**
   * method: Common name（短縮表示）のデコード
   * @param name 名前
   */
  private int decodeCommonNameShort(CertName name, StringBuffer strbuff1,
                                    StringBuffer strbuff2){
    String wseCn = "";

    ArrayList labels = name.getLabels();

    // Takes the first label starting with "CN="; the length check keeps substring from throwing on
    // labels shorter than three characters.
    for(int i = 0; i < labels.size(); ++i){
      String wseLabel = (String)labels.get(i);

      if( (wseLabel.length() > 2) &&
        (wseLabel.substring(0, 3).equals("CN=")) ){

        wseCn = wseLabel.substring( 3 );
        break;
      }
    }

    if( wseCn.length() > 0){

      // From 15 characters up, the first 14 go to strbuff1 and the 15th alone to strbuff2, and the
      // rest is dropped; a shorter name goes whole into strbuff1, and a missing CN writes nothing.
      if( wseCn.length() >= 15 ){
        strbuff1.append(wseCn.substring(0,
          14));
        strbuff2.append(wseCn.substring( 14,
          15 ));
      }else{
        strbuff1.append(wseCn);
      }
    }
    return 0;
  }

  /**
   * method: 中間CNのデコード
   * @param name 名前
   *
   */
  private void decodeCommonNameMiddle(CertName name, StringBuffer strbuff1,
                                      StringBuffer strbuff2){
    String wseCn = "";

    ArrayList labels = name.getLabels();

    for(int i = 0; i < labels.size(); ++i){
      String wseLabel = (String)labels.get(i);

      if( (wseLabel.length() > 2) &&
        (wseLabel.substring(0, 3).equals("CN=")) ){

        wseCn = wseLabel.substring( 3 );
        break;
      }
    }

    if( wseCn.length() > 0){

      // Needs at least 23 characters: characters 0-13 go to strbuff1 and 14-22 to strbuff2. A
      // shorter non-empty CN throws StringIndexOutOfBoundsException, which decodeBasicInfo turns
      // into -2.
      strbuff1.append( wseCn.substring(0, 14) );

      strbuff2.append( wseCn.substring(14,
        23) );
    }
  }

  /**
   * method: フルのCNのデコード
   * @param name 名前
   *
   */
  private void decodeCommonNameFull(CertName name, StringBuffer strbuff1,
                                    StringBuffer strbuff2, StringBuffer strbuff3){
    String wseCn = "";

    ArrayList labels = name.getLabels();

    for(int i = 0; i < labels.size(); ++i){
      String wseLabel = (String)labels.get(i);

      if( (wseLabel.length() > 2) &&
        (wseLabel.substring(0, 3).equals("CN=")) ){

        wseCn = wseLabel.substring( 3 );
        break;
      }
    }

    if( wseCn.length() > 0){

      // Needs at least 28 characters, cut at 14, 19 and 28; a shorter non-empty CN throws as
      // decodeCommonNameMiddle does.
      strbuff1.append( wseCn.substring(0, 14) );
      // 0-14文字

      strbuff2.append( wseCn.substring(14,
        19) );
      // 14-19文字

      strbuff3.append( wseCn.substring(19,
        28) );
    }
  }

  /**
   * 有効期間の日時の取得
   *
   * @param validity 日時のノード
   * @param strWesternB 和暦の年月日
   * @param strJpWestB 西暦の日時（日本時間）
   */
  private int decodeValidity(Asn1Node validity, StringBuffer strWesternB,
                             StringBuffer strJpWestB) {

    // Parsing with a ParsePosition reads only what the pattern needs and ignores trailing text
    // such as a final Z.
    String strTimeWestern = "";
    String strformatWestern = "yyMMddHHmmss";

    String strTimeJapaneseW = "";

    try {
      strTimeWestern = validity.getValue();

      if( validity.getTagName().equals("UTCTIME") ){
        // UTCTime must have at least the 12 digits of yyMMddHHmmss; longer text is cut to 13
        // characters, keeping one character after the seconds.
        if ( strTimeWestern.length() < 12 ){
          Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeValidity: Abnormal end");
          return -1;
        } else{
          if( strTimeWestern.length() > 13 ){
            strTimeWestern = strTimeWestern.substring(0, 13);
          }
        }
      }else if( validity.getTagName().equals("GENERALIZEDTIME") ){
        strformatWestern = "yyyyMMddHHmmss";
        // GeneralizedTime needs the 14 digits of yyyyMMddHHmmss and is cut to 15 characters in the
        // same way.
        if ( strTimeWestern.length() < 14 ){
          Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeValidity: Abnormal end");
          return -1;
        } else{
          if( strTimeWestern.length() > 15 ){
            strTimeWestern = strTimeWestern.substring(0, 15);
          }
        }
      }else{
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeValidity: Abnormal end");
        return -1;
      }

      SimpleDateFormat sdf = new SimpleDateFormat(strformatWestern);
      // The text is read as GMT; text the pattern cannot parse yields null, setTime then throws,
      // and the method returns -2.
      sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date d_ts3 = sdf.parse(strTimeWestern, new ParsePosition(0));
      Calendar cal_ts3 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      cal_ts3.setTime(d_ts3);
      // UTCの時刻を日本時間へ
      cal_ts3.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

      // After the zone switch the fields are read in Tokyo time, nine hours ahead, so 15:00 GMT
      // becomes 00:00 of the next day and the date shown moves with it.
      int wseYear = cal_ts3.get(Calendar.YEAR);
      // 月は0から始まる。1月=0
      int wseMonth = cal_ts3.get(Calendar.MONTH) + 1;
      int wseDay = cal_ts3.get(Calendar.DAY_OF_MONTH);
      int wseHour = cal_ts3.get(Calendar.HOUR_OF_DAY);
      int wseMinute = cal_ts3.get(Calendar.MINUTE);
      int wseSecond = cal_ts3.get(Calendar.SECOND);


      // *** 数値検証 ***
      // 明治以前
      if ((wseYear < 1868)) {
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeValidity: Abnormal end");
        return -1;
      }

      // 西暦の日時部
      strJpWestB.append(wseYear).append("年")
        .append(wseMonth).append("月").
          append(wseDay).append("日").
          append(wseHour).append("時");

      // Minutes and seconds are zero-padded to two digits but month, day and hour are not, as in
      // 9時05分03秒.
      if( wseMinute < 10 ){ strJpWestB.append("0"); }
      strJpWestB.append(wseMinute).append("分");

      if( wseSecond < 10 ){ strJpWestB.append("0"); }
      strJpWestB.append(wseSecond).append("秒");

      StringBuffer sb_YMD = new StringBuffer(
        Integer.toString(wseYear));
      if(wseMonth < 10 ){ sb_YMD.append("0"); }
      sb_YMD.append(wseMonth);
      if(wseDay < 10 ){ sb_YMD.append("0"); }
      sb_YMD.append(wseDay);
      // Packs the date as yyyyMMdd so that each era bound is a single integer comparison; the year
      // is then counted from that era's offset.
      int num_YMD = Integer.parseInt(sb_YMD.toString());

      if (num_YMD <= 19120729 ) {
        wseYear = wseYear-1867;
        strTimeJapaneseW = "明治";

      } else if (num_YMD <= 19261224 ) {
        wseYear = wseYear-1911;
        strTimeJapaneseW = "大正";

      } else if (num_YMD <= 19890107 ) {
        wseYear = wseYear-1925;
        strTimeJapaneseW = "昭和";

      } else if (num_YMD <= 20190430 ) {
        wseYear = wseYear-1988;
        strTimeJapaneseW = "平成";

      }else{
        wseYear = wseYear-2018;
        strTimeJapaneseW = "令和";
      }

      // 和暦部
      strWesternB.append(strTimeJapaneseW);

      // The first year of an era is written 元 instead of 1, so a year of 2019 past the last bound
      // gives 2019-2018 = 1, shown as 令和元年.
      if ( wseYear == 1 ){
        strWesternB.append("元");
      }else{
        strWesternB.append(wseYear);
      }
      strWesternB.append("年")
        .append(wseMonth).append("月")
        .append(wseDay).append("日");

    } catch(Exception e){
      Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeValidity: Abnormal end");
      return -2;
    }
    return 0;
  }

  /**
   * method: バージョンの確認
   * @param version バージョンのノード
   */
  private String decodeVersion(Asn1Node version){
    // 値なしの場合は空文字
    if ((version == null) || ( version.getChildCount() <= 0)) {
      return "";
    }

    // The version node wraps an INTEGER child; a non-numeric value throws NumberFormatException,
    // which reaches decodeBasicInfo's catch and gives -2.
    int ver = Integer.valueOf(((Asn1Node) version.getChild(0)).getValue());

    String nc = "";
    int idx = VERSION_NAMES.indexOfKey(ver);
    if(idx >= 0){
      nc = VERSION_NAMES.get(ver);
    } else{
      nc = Integer.toString(ver);
    }
    return nc;
  }

  /**
   * method: アルゴリズムOIDから純粋なアルゴリズム名への改変
   */
  private String toAlgorithmName(String sOid){
  /*
sha256WithRSAEncryption を実現する OIDは規格 RSA PKCS#1 により
  {pkcs-1 11} と定められている（1.2.840.113549.1.1.11）。
*/
    if(sOid.equals( "1.2.840.113549.1.1.2" )){
      sOid = "md2withRSAEncryption";
    } else if(sOid.equals( "1.2.840.113549.1.1.4" )){
      sOid = "md5withRSAEncryption";
    } else if(sOid.equals( "1.2.840.113549.1.1.5" )){
      sOid = "Sha-1WithRSAEncryption";
    } else if(sOid.equals( "1.2.840.113549.1.1.11" )){
      sOid = "Sha-256WithRSAEncryption";
    } else if(sOid.equals( "1.2.840.113549.1.1.1" )){
      sOid = "rsaEncryption";
    }
    // Any OID not listed is returned unchanged, so a non-null input always yields a display
    // string.
    return sOid;
  }

  /**
   * 基本事項の抽出
   *
   * @param cert 証明書
   */
  public int decodeBasicInfo(CertificateParser cert, ArrayList<ExtensionInfo> basicInfoList) {

    try {

      // ==== 公開鍵証明書の基本事項 ====
      // (1) 証明書のバージョンを取得する
      addItem(
        R.string.certtext_certificateversion, //"Version",
        decodeVersion(cert.getVersion()),
        basicInfoList);

      // (2) シリアル番号を取得する
      addItem(
        R.string.certtext_serialnumber, //"Serial Number",
        cert.getSerialNumber().getValue(),
        basicInfoList);

      // (3) 署名アルゴリズムを取得する
      Asn1Node n_sig = cert.getSignature();
      StringBuffer sbSig = new StringBuffer();
      // Only the result code is checked; a -1 for a missing OID child stops decoding, and the
      // version and serial rows stay in the list.
      int mRet = decodeSignature(n_sig, sbSig);

      if ( mRet == 0 ) {
        addItem(
          R.string.certtext_signature, //"Signature Algorithm",
          sbSig.toString(),
          basicInfoList);

      }else {
        // abnormal
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
        return -1;
      }

      // (4) 認証局の名前を取得する
      CertName certIssuer = cert.getIssuer();
      StringBuffer sbIssuer1 = new StringBuffer();
      StringBuffer sbIssuer2 = new StringBuffer();

      // decodeIssuer returns 1 for a recognized issuer and 0 otherwise; it also fills the label
      // lines into sbIssuer2 and sets certType.
      mRet = decodeIssuer(certIssuer, sbIssuer1, sbIssuer2);

      if ( mRet == 0 ){
        jpkiFlag = false;

      } else if ( mRet == 1 ){
        jpkiFlag = true;

      } else { // abnormal
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
        return -1;
      }

      addItem(
        R.string.certtext_issuer, // "Issuer",
        sbIssuer2.toString(),
        basicInfoList);

      // The issuer text kept here is the newline-joined label form, not the comma-joined values in
      // sbIssuer1.
      issuer = sbIssuer2.toString(); //retain

      // (5) 有効期間を取得する
      Asn1Node n_not_before = (Asn1Node) cert.getValidity().getChild(0);
      // Validity must hold notBefore and then notAfter as its first two children; child order
      // alone decides which date is which.
      StringBuffer sbWesternNotBefore = new StringBuffer();
      StringBuffer sbJpNotBefore = new StringBuffer();

      mRet = decodeValidity(n_not_before, sbWesternNotBefore,
                            sbJpNotBefore);

      // The list row shows the Western date with the time, while validFrom keeps the Japanese-era
      // date.
      if( mRet == 0 ){
        addItem(
          R.string.certtext_notbefore, // "Not Before",
          sbJpNotBefore.toString(),
          basicInfoList);

        // *** "validFrom" 変数へ retain ***
        validFrom = sbWesternNotBefore.toString();
      }else{
        // abnormal
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
        return -1;
      }

      Asn1Node n_not_after = (Asn1Node) cert.getValidity().getChild(1);
      StringBuffer sbWesternNotAfter = new StringBuffer();
      StringBuffer sbJpNotAfter = new StringBuffer();

      mRet = decodeValidity(n_not_after, sbWesternNotAfter,
                            sbJpNotAfter);

      if( mRet == 0 ){
        addItem(
          R.string.certtext_notafter,
          sbJpNotAfter.toString(),
          basicInfoList);

        // *** "validTo" 変数へ retain ***
        validTo = sbWesternNotAfter.toString();
      }else{
        // abnormal
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
        return -1;
      }

      // (6) 利用者の名前を取得する
      CertName certSubject = cert.getSubject();

      StringBuffer sbSub = new StringBuffer();
      StringBuffer sbSubJp = new StringBuffer();

      // decodeName always returns 0, so its result needs no check.
      mRet = decodeName(certSubject, sbSub, sbSubJp);

      addItem(
        R.string.certtext_subject,
        sbSubJp.toString(),
        basicInfoList);

      subject = sbSubJp.toString(); //retain

      // This relies on decodeIssuer having run earlier in this call, since that is the only place
      // certType is assigned.
      int nType = getCertType();

      StringBuffer sbSubCNNameA = new StringBuffer();

      StringBuffer sbSubCNCodeB = new StringBuffer();
      StringBuffer sbSubCnNumberC = new StringBuffer();

      // Type 3 passes its buffers as (name, number, code), so characters 14-18 land in cnDigits
      // and 19-27 in cnCode. Type 2 fills cnNumber and cnCode, type 1 overwrites only the
      // non-empty parts, and type 0 leaves all four fields as they were.
      if( nType == 3 ){
        decodeCommonNameFull(certSubject,
          sbSubCNNameA, sbSubCnNumberC, sbSubCNCodeB);
        cnName = sbSubCNNameA.toString();
        cnCode = sbSubCNCodeB.toString();
        cnDigits = sbSubCnNumberC.toString();

      }else if( nType == 2 ){
        decodeCommonNameMiddle (certSubject, sbSubCnNumberC, sbSubCNCodeB);
        cnNumber = sbSubCnNumberC.toString();
        cnCode = sbSubCNCodeB.toString();

      }else if( nType == 1 ){
        decodeCommonNameShort(certSubject, sbSubCNNameA, sbSubCNCodeB);

        if(sbSubCNNameA.length() > 0){
          cnName = sbSubCNNameA.toString();
        }
        if(sbSubCNCodeB.length() > 0){
          cnCode = sbSubCNCodeB.toString();
        }
      }

      // (7) 公開鍵情報を取得する
      Asn1Node n_subPubKey = cert.getPublicKeyInfo();
      StringBuffer sbPublicKeyAlgos = new StringBuffer();
      StringBuffer sbPublicKeyContent = new StringBuffer();

      // Both -1 for a wrong child count and -2 for a thrown error end decoding here with -1.
      mRet = decodeSubjectPublicKeyInfo(
        n_subPubKey, sbPublicKeyAlgos, sbPublicKeyContent);

      if( mRet == 0 ){
        addItem(
          R.string.certtext_subjectpublickeyinfo,
          sbPublicKeyContent.toString(),
          basicInfoList);

      }else{
        Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
        return -1;
      }

      Asn1Node n_issUniqueID = cert.getIssuerUniqueId();

      // The unique IDs are optional: a null node adds no row, and a present one shows its masked
      // hex from decodeBitString.
      if( n_issUniqueID != null ){
        addItem(
          R.string.certtext_issuerruniqueid, //"Issuer Unique ID",
          JpkiCertDecodeCommon.decodeBitString(n_issUniqueID.getBytes()),
          basicInfoList);

      }

      Asn1Node n_subUniqueID = cert.getSubjectUniqueId();

      if( n_subUniqueID != null ){
        addItem(
          R.string.certtext_subjectuniqueid, // "Subject Unique ID",
          JpkiCertDecodeCommon.decodeBitString(n_subUniqueID.getBytes()),
          basicInfoList);
      }

    } catch(Exception e){
      // Catches any runtime failure from the steps, including index and number-format errors, and
      // reports -2; rows added before it stay in the list.
      Logger.logInfo(TAG, "JPKICertDecodeBasic::decodeBasicInfo: Abnormal end");
      return -2;
    }

    return 0;
  }

}
