/*
 * Holds a holder's name, title, organization and unit with one content value, which the
 * constructor files as either a hash or plain text, each with its own kind code.
 */
package app.asn;

public class CertAttributes {
  private String name;
  private String title;
  private String org;
  private String unit;
  private int valueKind;
  private String plainValue;
  private String hashValue;

  private String extra;
  public CertAttributes(String name, String title, String org, String unit, String content, String value_b64)
  {
    this.name = name;
    this.title = title;
    this.org = org;
    this.unit = unit;

    // 64文字の場合はハッシュ値として保持する
    if (content.length() == 64) {
      // Only one of hashValue and plainValue is set and the other stays null, so callers must
      // check which getter returns a value; a null content throws NullPointerException here.
      hashValue = content;
      valueKind = 32780;
    }
    else {
      plainValue = content;
      valueKind = 32772;
    }

    extra = value_b64;
  }

  public String getUnit()
  {
      return unit;
  }

  public String getOrg()
  {
      return org;
  }

  public String getTitle()
  {
      return title;
  }

  public String getPlainValue()
  {
    return plainValue;
  }

  public String getHashValue()
  {
    return hashValue;
  }

  public String getName()
  {
    return name;
  }
}
