/*
 * Holds the four card-face fields (name, address, birthday and a gender code), built either from a
 * decoded certificate extension or from a four-part text. It also carries a settable acquisition
 * destination. The gender code is turned on demand into either a localized display string or a Sex
 * value. Both conversions compare against the codes "1" and "2".
 */
package jp.go.fentaro.jpki.model;

import java.io.Serializable;

import jp.go.fentaro.jpki.constants.BasicInfoAcquisitionDestinationType;
import jp.go.fentaro.jpki.constants.Sex;
import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.usecase.ApplicationState;

import app.asn.CertDecodeExtension;
import app.model.QuadText;

/**
 * 券面事項データ
 */
public class BasicInfoEntity implements Serializable {
    /**
     * Neither constructor sets this, so it stays null until setBasicInfoAcquisitionDestination is
     * called.
     */
    private BasicInfoAcquisitionDestinationType mBasicInfoAcquisitionDestinationType;

    private final String name;
    private final String address;
    private final String birthday;
    private final String gender; // 性別(1:男性, 2:女性)

    public BasicInfoEntity(CertDecodeExtension certificateAndSignaturesEntity) {

        this.name = certificateAndSignaturesEntity.getName();
        this.address = certificateAndSignaturesEntity.getAddress();
        // Drops the first character of the decoded birth date, so this constructor stores a
        // birthday one character shorter than getBirthDate returns.
        this.birthday = certificateAndSignaturesEntity.getBirthDate().substring(1);
        this.gender = certificateAndSignaturesEntity.getGender();
    }

    /**
     * Maps the four text parts positionally: first is name, second address, third birthday, fourth
     * gender code.
     */
    public BasicInfoEntity(QuadText basicInfo) {
        this.name = basicInfo.getFirst();
        this.address = basicInfo.getSecond();
        this.birthday = basicInfo.getThird();
        this.gender = basicInfo.getFourth();
    }

    public String getAddress() {
        return address;
    }

    public BasicInfoAcquisitionDestinationType getBasicInfoAcquisitionDestination() {
        return mBasicInfoAcquisitionDestinationType;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    /**
     * 性別の表示文字列を取得する
     */
    public String getGenderString() {

        int resId;

        // Any code other than "1" or "2" falls through to the "other" string rather than failing.
        if (gender.equals("1")) {
            resId = R.string.otherappcoop_jpkimw_sex_man_txt;

        } else if (gender.equals("2")) {
            resId = R.string.otherappcoop_jpkimw_sex_woman_txt;

        } else {
            resId = R.string.otherappcoop_jpkimw_sex_other_txt;
        }

        // Resolves through the application-wide context, so this needs that context to be set up
        // before it is called.
        return ApplicationState.getAppContext().getString(resId);
    }

    public String getName() {
        return name;
    }

    public Sex getSex() {
        // UNKNOWN stays the result for every code except "1" (MAN) and "2" (WOMAN).
        Sex result = Sex.UNKNOWN;

        if (gender.equals("1")) {
            result = Sex.MAN;

        } else if (gender.equals("2")) {
            result = Sex.WOMAN;
        }

        return result;
    }

    public void setBasicInfoAcquisitionDestination(BasicInfoAcquisitionDestinationType basicInfoAcquisitionDestinationType) {
        this.mBasicInfoAcquisitionDestinationType = basicInfoAcquisitionDestinationType;
    }

}
