/*
 * Lists the QR login services, each with an optional lookup code, a string-array resource of URLs
 * and which URL indices use GET; find resolves a code, toUrlSet builds the URL set.
 */
package jp.go.fentaro.mpa.domain.model.login.constant;

import android.content.res.Resources;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import jp.go.fentaro.mpa.R;
import jp.go.fentaro.mpa.domain.model.login.QRLoginUrlSet;

public enum QRLoginServiceID {
    MynaPortal(null, R.array.qr_code_url_myna),
    PittariService("001", R.array.qr_code_url_pittari, 1, 2, 3, 4),
    DigitalPMO("002", R.array.qr_code_url_pmo, 1, 2, 3, 4),
    ;

    private final String code;
    private final int resourceId;
    private final List<Integer> getMethodUrlIndices;

    /**
     * Cached so find avoids the array copy that values() makes on each call.
     */
    private static final QRLoginServiceID[] values = QRLoginServiceID.values();

    QRLoginServiceID(@Nullable String code, @ArrayRes int resourceId, Integer... getMethodUrlIndices) {
        this.code = code;
        this.resourceId = resourceId;
        // MynaPortal passes no indices, so its list is empty and toUrlSet marks none of its URLs
        // as GET.
        this.getMethodUrlIndices = Arrays.asList(getMethodUrlIndices);
    }

    public static QRLoginServiceID find(@NonNull String code) {
        for (QRLoginServiceID id : values) {
            // MynaPortal has a null code and so never matches; an unknown code makes find return
            // null.
            if (code.equals(id.code)) {
                return id;
            }
        }
        return null;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public QRLoginUrlSet toUrlSet(@NonNull Resources res) {
        String[] resources = res.getStringArray(this.resourceId);
        // Indices 0 to 4 are read below, so fewer than five entries is a broken definition; extra
        // entries are ignored.
        if(resources.length < 5) {
            throw new IllegalStateException("Invalid resource definition: "
                    + res.getResourceName(resourceId) + "(" + resourceId + ")");
        }
        // Each URL is paired with whether its index is listed as a GET method URL
        return new QRLoginUrlSet(
                resources[0],
                resources[1],
                getMethodUrlIndices.contains(1), resources[2],
                getMethodUrlIndices.contains(2), resources[3],
                getMethodUrlIndices.contains(3), resources[4],
                getMethodUrlIndices.contains(4), null, null
        );
    }
}
