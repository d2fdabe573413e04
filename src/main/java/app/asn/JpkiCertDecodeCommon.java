/*
 * Static helpers that build display text for certificate fields. They add separators, take bounded
 * substrings, list substituted characters, render bit strings as hex, parse integers leniently,
 * format Japanese-era birth dates and gender codes, and compute message digests. None of them
 * keeps state.
 */
package app.asn;

import app.common.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JpkiCertDecodeCommon {

  private static final String TAG = "e";

  /**
   * 文字列が空でなければ、改行で区切ってバッファへ連結する
   *
   * sb 文字列バッファ
   * line  文字列
   */

  public static void appendWithSeparator(StringBuffer sb, String line){
    // Skips empty lines and adds a break only between entries, so a buffer that starts empty never
    // begins with a break.
    if(line.length() > 0){
      JpkiCertDecodeCommon.appendNewline(sb);

      sb.append(line);
    }
  }

  public static void appendComma(StringBuffer sb){
    if( sb.length() > 0 ){
      sb.append(",");
    }
  }

  public static void appendNewline(StringBuffer sb){
    if( sb.length() > 0 ){
      // Uses the platform's line.separator property, so the break differs between systems.
      sb.append(System.getProperty("line.separator"));
    }
  }

  /**
   * substringの結果を取得するが、指定文字位置がsubstringに通すと逸脱する
   * 場合は、文字列はそのまま
   * @param orgStr 元の文字列
   * @param posSt 開始位置
   * @param nodeNum 文字数
   */
  public static String substringSafe(String orgStr, int posSt, int nodeNum){
    String dest = orgStr;

    if( (posSt >= 0) && (nodeNum >= 0) ){
      // last is the final index taken: ("ABCDE", 3, 2) gives last 4 < 5 and returns "DE", while
      // ("ABCDE", 3, 3) gives last 5 and returns "ABCDE" unchanged; negative arguments also return
      // the input.
      int last = posSt + nodeNum - 1;

      if( last < orgStr.length() ){
        // substringに入れてもよいケース

        dest = orgStr.substring(posSt,
          (posSt + nodeNum));
      }
    }
    return dest;
  }

  /**
   * replacementfilterで、1の位置を置換文字扱いとし、
   * 　該当する文字を並べた文言を作って返す
   * @param replacementfilter 代替文字の位置を示す文字列
   * @param direct 対象の文字列
   * @param length 判定する最大文字数
   */
  public static String describeSubstitutedChars(
          String replacementfilter, String direct, int length){
    StringBuffer message = new StringBuffer("");
    // Scans only as far as both the filter and length allow; filter "0100", direct "ABCD" and
    // length 4 give 「B」は代替文字です。, and no match gives an empty string.
    int nRplcLen = Math.min(replacementfilter.length(), length);

    for(int idx = 0; idx < nRplcLen; ++idx){

      if(replacementfilter.charAt(idx) == '1'){

        // Positions past the end of direct are skipped instead of throwing.
        if(idx < direct.length()){
          message.append("「" + direct.substring(idx, (idx+1)) + "」");
        }
      }
    }

    if(message.length() > 0){
      message.append("は代替文字です。");
    }
    return (message.toString());
  }

  /**
   * bit列のデコード結果を取得する
   * ビットストリング型は、先頭オクテットにunusedビット数指定がある。数は0-7
   @param binValue ビットストリングの値
   @return (String) bit列の表示文字列
   */
  public static String decodeBitString(byte[] binValue){
    if( binValue.length > 1 ){

      // unusedビットを落とすマスクパターン
      byte[] achrBitArray =
        {(byte)0xFF, (byte)0xFE, (byte)0xFC, (byte)0xF8,
          (byte)0xF0, (byte)0xE0, (byte)0xC0,(byte)0x80};

      // A count outside 0-7, or an input of one byte or less, returns an empty string. For {3,
      // 0xAB, 0xCF} the last byte is masked with 0xF8 to 0xC8, and AB C8 is hex-encoded.
      if(binValue[0] >= 0 && binValue[0] <= 7) {
        // 最終バイトにマスクを掛けて「不要ビット」を落とす
        byte valLastBin = (byte) (achrBitArray[ binValue[0] ] &
          binValue[binValue.length - 1]);

        // 先頭オクテットを除いた本体を取り出し、最終バイトを置き換え
        byte[] binVmacTemp = new byte[binValue.length - 1];

        System.arraycopy(binValue, 1, binVmacTemp, 0, binValue.length - 1);
        binVmacTemp[binVmacTemp.length - 1] = valLastBin;

        return new String(Asn1Node.toHex(binVmacTemp));
      }
    }

    return("");
  }

  public static int parseIntSafe(String orgString){
    int nValue = 0; // 初期戻り値

    try{
      // A null or non-numeric text throws here; the method then logs and returns 0, which callers
      // cannot tell apart from a parsed zero.
      nValue = Integer.parseInt(orgString);

    } catch(Exception e){
      // 指定文字列が数値でない場合は0
      Logger.logInfo(TAG, "JPKICertDecodeCommon::getIntegerValue: Abnormal end");
    }
    return nValue;
  }

  /**
   * 生年月日データを和暦の日本語表記に整形する
   */
  public static String formatBirthDate(String orgButh){

    String ctxtJD2 = "";
    int nJDTJD1 = -1;
    StringBuffer strBrthB =
      new StringBuffer("");

    // Expects nine characters: an era digit 1-5, a four-digit Western year, then two characters
    // each for month and day; any other length returns an empty string.
    if(orgButh.length() != 9){
      // 元号1桁+年4桁+月2桁+日2桁
      Logger.logInfo(TAG, "JPKICertDecodeCommon::getStrDateOfBirth: Abnormal end");

    } else{
      ctxtJD2 = orgButh.substring(0, 1);
      // The year is counted within the era by subtracting that era's offset, so era 4 with year
      // 1990 gives 1990-1988 = 2, shown as 平成2年; an unknown era digit returns an empty string.
      nJDTJD1 = parseIntSafe( orgButh.substring(1, 5) );

      if( ctxtJD2.equals("1") ){
        strBrthB.append("明治");
        nJDTJD1 = nJDTJD1 - 1867;

      } else if( ctxtJD2.equals("2") ){
        strBrthB.append("大正");
        nJDTJD1 = nJDTJD1 - 1911;

      } else if( ctxtJD2.equals("3") ){
        strBrthB.append("昭和");
        nJDTJD1 = nJDTJD1 - 1925;

      } else if ( ctxtJD2.equals("4") ){
        strBrthB.append("平成");
        nJDTJD1 = nJDTJD1 - 1988;

      } else if ( ctxtJD2.equals("5") ){
        strBrthB.append("令和");
        nJDTJD1 = nJDTJD1 - 2018;

      }else{ // エラー
        return strBrthB.toString();
      }

      if( nJDTJD1 == 1 ){
        strBrthB.append("元");
      } else{
        strBrthB.append(nJDTJD1);
      }
      strBrthB.append("年");

      // 月
      ctxtJD2 = orgButh.substring(5, 7);
      // The month may be A1-A4 for a season instead of a number; a month that parses to 0 or less,
      // or fails to parse, stops the output after the year.
      if( ctxtJD2.equals("A1") ){
        ctxtJD2 = "春";

      } else if( ctxtJD2.equals("A2") ){
        ctxtJD2 = "夏";

      } else if( ctxtJD2.equals("A3") ){
        ctxtJD2 = "秋";

      } else if( ctxtJD2.equals("A4") ){
        ctxtJD2 = "冬";

      } else{
        nJDTJD1 = parseIntSafe( ctxtJD2 );

        if(nJDTJD1 > 0){
          strBrthB.append(nJDTJD1);
          ctxtJD2 = "月";

        } else{
          return strBrthB.toString();
        }
      }
      strBrthB.append(ctxtJD2);

      // 日
      ctxtJD2 = orgButh.substring(7);
      // The day may be A1-A3 for early, middle or late in the month; an invalid day stops the
      // output after the month.
      if( ctxtJD2.equals("A1") ){
        ctxtJD2 = "上旬";

      } else if( ctxtJD2.equals("A2") ){
        ctxtJD2 = "中旬";

      } else if( ctxtJD2.equals("A3") ){
        ctxtJD2 = "下旬";

      } else{
        nJDTJD1 = parseIntSafe( ctxtJD2 );

        if(nJDTJD1 > 0){
          strBrthB.append(nJDTJD1);
          ctxtJD2 = "日";

        } else{
          return strBrthB.toString();
        }
      }
      strBrthB.append(ctxtJD2);
    }
    return strBrthB.toString();
  }

  /**
   * 性別コードを文字列に
   */
  public static String genderName(String gender){
    // Codes other than 1, 2 and 3 are returned as given, and a null code throws
    // NullPointerException.
    if( gender.equals("1")){
      gender = "男";

    } else if( gender.equals("2")){
      gender = "女";

    } else if( gender.equals("3")){
      gender = "不明";

    }
    return gender;
  }

  /**
   * HASH計算を行い、結果をHEX文字列として返す
   */
  public static String computeDigest(byte[] hashData, String algo){
    String strHashCalcResult = "";
    // An algorithm name the platform does not provide returns an empty string instead of throwing.
    try{
      // インスタンス生成
      MessageDigest calcHASH =
        MessageDigest.getInstance(algo);

      // 引数のバイト配列を与えて、ハッシング
      calcHASH.update(hashData);
      byte[] bytesHashResult = calcHASH.digest();

      // ハッシュ値を16進数文字列に変換
      strHashCalcResult = new String(Asn1Node.toHex(bytesHashResult));
    } catch (NoSuchAlgorithmException e){
      return "";
    }
    return strHashCalcResult;
  }
}
