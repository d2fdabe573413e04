/*
 * Checks that a parsed notice list is complete before it is used. The list must be non-null and
 * non-empty. Every item must have non-empty titles, screen reader texts and site list, plus both
 * dates.
 */
package app.information;

import java.util.List;

import jp.go.fentaro.mpa.domain.model.information.InformationList;
import jp.go.fentaro.mpa.domain.model.information.InformationListItem;

public class InformationValidator {

    public static boolean isValid(InformationList informationList) {
        if (informationList == null) {
            return false;
        }

        List<InformationListItem> list = informationList.getList();
        if (list == null || list.size() == 0) {
            return false;
        }

        // One bad item rejects the whole list; there is no partial acceptance.
        for (InformationListItem e : list) {
            if (e == null) {
                return false;
            }
            if ((e.getTitle() == null || e.getTitle().isEmpty()) ||
                    (e.getTitleEn() == null || e.getTitleEn().isEmpty()) ||
                    (e.getScreenReaderKana() == null || e.getScreenReaderKana().isEmpty()) ||
                    (e.getScreenReaderEn() == null || e.getScreenReaderEn().isEmpty()) ||
                    (e.getSite() == null || e.getSite().size() == 0) ||
                    (e.getFrom() == null) ||
                    (e.getTo() == null)) {
                return false;
            }
        }

        return true;
    }
}
