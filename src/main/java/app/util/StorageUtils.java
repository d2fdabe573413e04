/*
 * Checks whether external storage is mounted and builds a dated save file name.
 */
package app.util;

import android.os.Environment;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

public class StorageUtils {

    public static boolean isExternalStorageUnavailable() {
        // True for any state other than fully mounted, including mounted read-only.
        return !Environment
                .MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    public static String createSaveFileName() {
        Calendar calTimeStr = Calendar.getInstance();
        // Six digits for year, month and day in the Asia/Tokyo zone, whatever the device zone,
        // followed by a fixed suffix.
        DateFormat timeFormat = new SimpleDateFormat("yyMMdd");
        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        return timeFormat.format(calTimeStr.getTime())
                + "_Myna_Passport_Savedata.dat";
    }

}
