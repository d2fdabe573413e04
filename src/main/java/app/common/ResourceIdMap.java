/*
 * Maps string resource IDs for card error codes to a second string resource ID. Each row of the
 * private table holds a key in column 0 and its target in column 1, and every row shown targets
 * R.string.error_first_response_url. mapResource does a linear search over the rows in declaration
 * order and returns the target of the first row whose key equals the argument, or 0 when no key
 * matches. The table is only read by the shown code, so lookups need no ordering or
 * synchronisation between calls. Adding a code means appending one {key, target} row; no other
 * method needs to change.
 */
package app.common;

import jp.go.fentaro.mpa.R;

/**
 * ResourceIdのmapping
 */
public class ResourceIdMap{

    /**
     *リソースIDに対応したリターンIDがある場合のmap
     * 扱い方
     *  {二次対応ID,
     *  一次対応ID}
     *  現状対応しているものの一覧表
     */
    private static final int[][] resourceMap ={
        {R.string.card_error_code_460, R.string.error_first_response_url},
        {R.string.card_error_code_466, R.string.error_first_response_url},
        {R.string.card_error_code_467, R.string.error_first_response_url},
        {R.string.card_error_code_468, R.string.error_first_response_url},
        {R.string.card_error_code_469, R.string.error_first_response_url},
        {R.string.card_error_code_482, R.string.error_first_response_url},
        {R.string.card_error_code_594, R.string.error_first_response_url},
        {R.string.card_error_code_595, R.string.error_first_response_url},
        {R.string.card_error_code_598, R.string.error_first_response_url},
        {R.string.card_error_code_599, R.string.error_first_response_url},
        {R.string.card_error_code_600, R.string.error_first_response_url},
        {R.string.card_error_code_601, R.string.error_first_response_url},
        {R.string.card_error_code_604, R.string.error_first_response_url},
        {R.string.card_error_code_605, R.string.error_first_response_url},
        {R.string.card_error_code_608, R.string.error_first_response_url},
        {R.string.card_error_code_609, R.string.error_first_response_url},
        {R.string.card_error_code_610, R.string.error_first_response_url},
        {R.string.card_error_code_611, R.string.error_first_response_url},
        {R.string.card_error_code_622, R.string.error_first_response_url},
        {R.string.card_error_code_623, R.string.error_first_response_url},
        {R.string.card_error_code_624, R.string.error_first_response_url},
        {R.string.card_error_code_625, R.string.error_first_response_url},
        {R.string.card_error_code_626, R.string.error_first_response_url},
        {R.string.card_error_code_632, R.string.error_first_response_url},
        {R.string.card_error_code_633, R.string.error_first_response_url},
        {R.string.card_error_code_636, R.string.error_first_response_url},
        {R.string.card_error_code_637, R.string.error_first_response_url},
        {R.string.card_error_code_644, R.string.error_first_response_url},
        {R.string.card_error_code_645, R.string.error_first_response_url},
        {R.string.card_error_code_654, R.string.error_first_response_url},
        {R.string.card_error_code_656, R.string.error_first_response_url},
        {R.string.card_error_code_657, R.string.error_first_response_url},
        {R.string.card_error_code_659, R.string.error_first_response_url},
        {R.string.card_error_code_660, R.string.error_first_response_url},
        {R.string.card_error_code_661, R.string.error_first_response_url},
        {R.string.card_error_code_662, R.string.error_first_response_url},
        {R.string.card_error_code_663, R.string.error_first_response_url},
        {R.string.card_error_code_664, R.string.error_first_response_url},
        {R.string.card_error_code_672, R.string.error_first_response_url},
        {R.string.card_error_code_673, R.string.error_first_response_url},
        {R.string.card_error_code_679, R.string.error_first_response_url},
        {R.string.card_error_code_681, R.string.error_first_response_url},
        {R.string.card_error_code_682, R.string.error_first_response_url},
        {R.string.card_error_code_684, R.string.error_first_response_url},
        {R.string.card_error_code_686, R.string.error_first_response_url},
        {R.string.card_error_code_687, R.string.error_first_response_url},
        {R.string.card_error_code_688, R.string.error_first_response_url},
        {R.string.card_error_code_689, R.string.error_first_response_url},
        {R.string.card_error_code_690, R.string.error_first_response_url},
        {R.string.card_error_code_692, R.string.error_first_response_url},
        {R.string.card_error_code_693, R.string.error_first_response_url},
        {R.string.card_error_code_695, R.string.error_first_response_url},
        {R.string.card_error_code_697, R.string.error_first_response_url},
        {R.string.card_error_code_698, R.string.error_first_response_url},
        {R.string.card_error_code_699, R.string.error_first_response_url},
        {R.string.card_error_code_700, R.string.error_first_response_url},
        {R.string.card_error_code_708, R.string.error_first_response_url},
        {R.string.card_error_code_709, R.string.error_first_response_url},
        {R.string.card_error_code_710, R.string.error_first_response_url},
        {R.string.card_error_code_726, R.string.error_first_response_url},
        {R.string.card_error_code_740, R.string.error_first_response_url},
        {R.string.card_error_code_741, R.string.error_first_response_url},
        {R.string.card_error_code_742, R.string.error_first_response_url},
        {R.string.card_error_code_744, R.string.error_first_response_url},
        {R.string.card_error_code_747, R.string.error_first_response_url},
        {R.string.card_error_code_749, R.string.error_first_response_url},
        {R.string.card_error_code_750, R.string.error_first_response_url},
        {R.string.card_error_code_751, R.string.error_first_response_url},
        {R.string.card_error_code_753, R.string.error_first_response_url},
        {R.string.card_error_code_754, R.string.error_first_response_url},
        {R.string.card_error_code_756, R.string.error_first_response_url},
        {R.string.card_error_code_758, R.string.error_first_response_url},
        {R.string.card_error_code_759, R.string.error_first_response_url},
        {R.string.card_error_code_760, R.string.error_first_response_url},
        {R.string.card_error_code_762, R.string.error_first_response_url},
        {R.string.card_error_code_763, R.string.error_first_response_url},
        {R.string.card_error_code_765, R.string.error_first_response_url},
        {R.string.card_error_code_767, R.string.error_first_response_url},
        {R.string.card_error_code_768, R.string.error_first_response_url},
        {R.string.card_error_code_769, R.string.error_first_response_url},
        {R.string.card_error_code_770, R.string.error_first_response_url},
        {R.string.card_error_code_772, R.string.error_first_response_url},
        {R.string.card_error_code_773, R.string.error_first_response_url},
        {R.string.card_error_code_775, R.string.error_first_response_url},
        {R.string.card_error_code_779, R.string.error_first_response_url},
        {R.string.card_error_code_780, R.string.error_first_response_url},
        {R.string.card_error_code_781, R.string.error_first_response_url},
        {R.string.card_error_code_783, R.string.error_first_response_url},
        {R.string.card_error_code_784, R.string.error_first_response_url},
        {R.string.card_error_code_786, R.string.error_first_response_url},
        {R.string.card_error_code_789, R.string.error_first_response_url},
        {R.string.card_error_code_798, R.string.error_first_response_url},
        {R.string.card_error_code_799, R.string.error_first_response_url},
        {R.string.card_error_code_802, R.string.error_first_response_url},
        {R.string.card_error_code_803, R.string.error_first_response_url},
        {R.string.card_error_code_804, R.string.error_first_response_url},
        {R.string.card_error_code_805, R.string.error_first_response_url},
        {R.string.card_error_code_807, R.string.error_first_response_url},
        {R.string.card_error_code_812, R.string.error_first_response_url},
        {R.string.card_error_code_813, R.string.error_first_response_url},
        {R.string.card_error_code_814, R.string.error_first_response_url},
        {R.string.card_error_code_815, R.string.error_first_response_url},
        {R.string.card_error_code_829, R.string.error_first_response_url},
        {R.string.card_error_code_834, R.string.error_first_response_url},
        {R.string.card_error_code_839, R.string.error_first_response_url},
        {R.string.card_error_code_844, R.string.error_first_response_url},
        {R.string.card_error_code_851, R.string.error_first_response_url},
        {R.string.card_error_code_852, R.string.error_first_response_url},
        {R.string.card_error_code_854, R.string.error_first_response_url},
        {R.string.card_error_code_855, R.string.error_first_response_url},
        {R.string.card_error_code_857, R.string.error_first_response_url},
        {R.string.card_error_code_861, R.string.error_first_response_url},
        {R.string.card_error_code_862, R.string.error_first_response_url},
        {R.string.card_error_code_863, R.string.error_first_response_url},
        {R.string.card_error_code_865, R.string.error_first_response_url},
        {R.string.card_error_code_866, R.string.error_first_response_url},
        {R.string.card_error_code_868, R.string.error_first_response_url},
        {R.string.card_error_code_871, R.string.error_first_response_url},
        {R.string.card_error_code_878, R.string.error_first_response_url},
        {R.string.card_error_code_879, R.string.error_first_response_url},
        {R.string.card_error_code_880, R.string.error_first_response_url},
        {R.string.card_error_code_881, R.string.error_first_response_url},
        {R.string.card_error_code_897, R.string.error_first_response_url},
        {R.string.card_error_code_898, R.string.error_first_response_url},
        {R.string.card_error_code_900, R.string.error_first_response_url},
        {R.string.card_error_code_901, R.string.error_first_response_url},
        {R.string.card_error_code_903, R.string.error_first_response_url},
        {R.string.card_error_code_907, R.string.error_first_response_url},
        {R.string.card_error_code_908, R.string.error_first_response_url},
        {R.string.card_error_code_909, R.string.error_first_response_url},
        {R.string.card_error_code_911, R.string.error_first_response_url},
        {R.string.card_error_code_912, R.string.error_first_response_url},
        {R.string.card_error_code_914, R.string.error_first_response_url},
        {R.string.card_error_code_918, R.string.error_first_response_url},
        {R.string.card_error_code_919, R.string.error_first_response_url},
        {R.string.card_error_code_920, R.string.error_first_response_url},
        {R.string.card_error_code_922, R.string.error_first_response_url},
        {R.string.card_error_code_923, R.string.error_first_response_url},
        {R.string.card_error_code_925, R.string.error_first_response_url},
        {R.string.card_error_code_928, R.string.error_first_response_url},
        {R.string.card_error_code_929, R.string.error_first_response_url},
        {R.string.card_error_code_930, R.string.error_first_response_url},
        {R.string.card_error_code_932, R.string.error_first_response_url},
        {R.string.card_error_code_933, R.string.error_first_response_url},
        {R.string.card_error_code_935, R.string.error_first_response_url},
        {R.string.card_error_code_938, R.string.error_first_response_url},
        {R.string.card_error_code_950, R.string.error_first_response_url},
        {R.string.card_error_code_951, R.string.error_first_response_url},
        {R.string.card_error_code_952, R.string.error_first_response_url},
        {R.string.card_error_code_953, R.string.error_first_response_url}
    };

    /**
     * 一致する値を返す．一致しない場合は0を返す．
     * @param resId 二次対応ID
     * @return resource_id
     */
    public static int mapResource(int resId){
        // 0 is the not-found result; Android never assigns 0 as a resource ID, so callers can test
        // for it. They must test before passing the result to getString, which fails for ID 0.
        int returnMap = 0;

        // The scan visits rows in declaration order, so its cost grows with the number of rows.
        // Order only affects the result if a key appears in more than one row; with distinct keys,
        // every key maps to exactly one target regardless of position.
        for (int resourceMapList[]:resourceMap) {
            // Only column 0 is compared. Passing a target ID such as
            // R.string.error_first_response_url itself returns 0 unless that ID is also listed as
            // a key. Unrelated IDs such as R.string.confirm also fall through every row and
            // produce 0.
            if(resId == resourceMapList[0]) {
                // For example, mapResource(R.string.card_error_code_460) matches the first row and
                // returns R.string.error_first_response_url.
                // mapResource(R.string.card_error_code_953) matches the last row and returns the
                // same target after scanning the whole table.
                returnMap = resourceMapList[1];
                // Stopping at the first match means a later duplicate key could never override an
                // earlier row, and it saves scanning the remaining rows once the answer is known.
                break;
            }
        }
        // The result is either a column-1 value from a matching row or the initial 0.
        return returnMap;
    }
}
