/*
 * Holds the upper and lower MRZ lines exactly as given. Both are final, set once in the
 * constructor and only read back through the getters, with no validation or null checks.
 */
package jp.go.fentaro.passport.model;

import java.io.Serializable;

public class MRZStringsModel implements Serializable {
  private final String mMRZUpperString;
  private final String mMRZLowerString;
  /**
   * コンストラクタ．
   * 
   * @param MRZUpperString
   *          上段のMRZ
   * @param MRZLowerString
   *          下段のMRZ
   */
  public MRZStringsModel(String MRZUpperString, String MRZLowerString) {
    mMRZUpperString = MRZUpperString;
    mMRZLowerString = MRZLowerString;
  }

  public String getMRZLowerString() {
    return mMRZLowerString;
  }

  public String getMRZUpperString() {
    return mMRZUpperString;
  }
}
