/*
 * Turns an ASN.1 name node into display text and into parallel lists of "label=value" strings and
 * raw values. format walks each SET and its attribute pairs, maps known attribute OIDs to short
 * labels and refills both lists on every call. getLabels and getValues run it lazily the first
 * time they are called.
 */
package app.asn;

import java.util.ArrayList;
import java.util.List;

public class CertName {
  private Asn1Node sequence;
  private String raw;
  /**
   * format fills these in encoding order with one entry per attribute, and labels and values share
   * indexes.
   */
  private List labels = null;
  private List values = null;

  public CertName(Asn1Node sequence, String raw) {
    this.sequence = sequence;
    this.raw = raw;
  }

  public String format() {
    labels = new ArrayList();
    values = new ArrayList();

    // SEQUENCE または コンテキスト固有の構造化タグ以外は対象外
    if((sequence.getTagNumber() != 48 )
      && ((sequence.getTagNumber() & 0xe0) != 160) ){
      // Only tag 48 or a context-specific constructed tag (top three bits 101) is accepted; any
      // other tag gives empty text and leaves both lists empty.
      return new String();
    }

    String ret = "";

    for (int nDN = 0; nDN < sequence.getChildCount(); nDN++) {
      Asn1Node setNode = (Asn1Node)sequence.getChild(nDN);

      if( setNode.getTagNumber() != 49 ){ // SET以外は期待型ではないので、エラー（上位は終了）
        return new String();
      }

      for (int ecc = 0; ecc < setNode.getChildCount(); ecc++) {
        StringBuffer sb = new StringBuffer();
        Asn1Node wci =(Asn1Node)setNode.getChild(ecc);

        if (wci.getTagNumber() != 48) {
          // A malformed pair returns empty text, but attributes added before it stay in the lists,
          // so getLabels can hold a partial result.
          return new String();
        }

        if( wci.getChildCount() != 2 ){ // 2以外は型違い
          return new String();
        }

        Asn1Node wci1 =(Asn1Node)wci.getChild(0);

        if (wci1.getTagNumber() != 6) {
          return new String();
        }

        String oid = wci1.getValue();

        switch (oid) {
        case "2.5.4.6":
          sb.append("C=");
          break;

        case "2.5.4.10":
          sb.append("O=");
          break;

        case "2.5.4.11":
          sb.append("OU=");
          break;

        case "2.5.4.3":
          sb.append("CN=");
          break;

        case "1.2.840.113549.1.9.1":
          sb.append("E=");
          break;

        case "2.5.4.7":
          sb.append("L=");
          break;

        case "2.5.4.8":
          sb.append("S=");
          break;

        default:
          // An unknown OID keeps its dotted form as the label, so an OID 1.2.3 gives "1.2.3="
          // followed by the value.
          sb.append(oid + "=");
        }

        Asn1Node wci2 =(Asn1Node)wci.getChild(1);
        String value = wci2.getValue();

        if(value == null){
          value = "";
        }

        sb.append(value);

        // Each new attribute is prepended, so the text reads in reverse encoding order: C=JP then
        // O=X gives "O=X,C=JP", while the lists keep C=JP first.
        if (ret.length() > 0) {
          ret = new String(sb + "," + ret);
        }
        else {
          ret = sb.toString();
        }

        labels.add(sb.toString());
        values.add(value);
      }
    }
    return ret;
  }

  public ArrayList getLabels() {
    if (labels == null) {
      format();
    }

    return (ArrayList)labels;
  }

  public ArrayList getValues() {
    if (values == null) {
      format();
    }

    return (ArrayList)values;
  }


  @Override
  public String toString()
  {
    // Runs format again, so the lists are rebuilt on every toString call.
    return (this.raw + format());
  }

}
