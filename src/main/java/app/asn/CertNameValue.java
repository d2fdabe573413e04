/*
 * Pairs a list of name entries with one content value, which is stored as a hash or as plain text
 * by its length, each with its own kind code.
 */
package app.asn;

import java.util.ArrayList;
import java.util.List;

public class CertNameValue {
  private int kind;
  private String text;
  private String hash;
  private List rdnList = null;
  private String source;

  public CertNameValue(ArrayList rdnList, String content, String value_b64)
  {
    this.rdnList = rdnList;

    // 64文字の場合はハッシュ値として保持する
    if (content.length() == 64) {
      // Only one of hash and text is set; a 64-character content leaves text null.
      hash = content;
      kind = 32780;
    }
    else {
      text = content;
      kind = 32772;
    }

    source = value_b64;
  }

  public ArrayList getRdnList()
  {
    return (ArrayList)rdnList;
  }

  public String getText()
  {
    return text;
  }

  public String getHash()
  {
    return hash;
  }

}
