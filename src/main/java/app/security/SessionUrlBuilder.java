/*
 * Builds the service, session and landing URLs that the app hands to a browser, each carrying the
 * stored nonce. The nonce is read as Base64 through the inherited getStoredPassword and written as
 * hex, the same hex form that verifyPassword takes back, so a nonce must already be stored. The
 * language value comes from the activity, which must be a HostActivity.
 */
package app.security;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import app.common.AppSignatureReader;
import app.common.DevEnvironment;
import app.common.HexUtil;
import app.common.UuidStore;
import jp.go.fentaro.mpa.R;

import ui.HostActivity;

/**
 * セッション関連のURLを組み立てるクラス
 */
public class SessionUrlBuilder extends PasswordManager {

    public SessionUrlBuilder(Context context) {
        super(context);
    }

    /**
     * The base URL is a string resource chosen through DevEnvironment; version, uuid, nonce and
     * language are appended in that order, and Uri.Builder encodes each value.
     * PackageManager.NameNotFoundException is passed on to the caller.
     */
    public String buildServiceUrl(Activity activity) throws PackageManager.NameNotFoundException {
        // ブラウザに渡すurl取得
        String url = getContext().getString(new DevEnvironment(getContext()).getResourceName(R.string.webapi_mpa_service_url));

        return Uri.parse(url).buildUpon()
                .appendQueryParameter("version", AppSignatureReader.getVersionName(getContext()))
                .appendQueryParameter("uuid", UuidStore.getUuid(getContext()))
                .appendQueryParameter("nonce", HexUtil.toHexString(Base64.decode(getStoredPassword(), Base64.NO_WRAP)))
                .appendQueryParameter("language", ((HostActivity) activity).getLanguage())
                .build()
                .toString();
    }

    /**
     * Query order is session_id, nonce and language, then landingParameter only when it is
     * non-null, then signature and nonce2; the two branches differ only in that one parameter.
     */
    public String buildSessionUrl(String sessionId, String landingParameter, String signature, String nonce2, Activity activity) {
        String url = getContext().getString(new DevEnvironment(getContext()).getResourceName(R.string.webapi_mpa_session_url));
        // Read once here and decoded from Base64 to hex in either branch.
        String storedPassword = getStoredPassword();

        String builtUrl;
        if(landingParameter == null) {
            builtUrl = Uri.parse(url).buildUpon().appendQueryParameter("session_id", sessionId)
                    .appendQueryParameter("nonce", HexUtil.toHexString(Base64.decode((storedPassword), Base64.NO_WRAP)))
                    .appendQueryParameter("language", ((HostActivity) activity).getLanguage())
                    .appendQueryParameter("signature", signature)
                    .appendQueryParameter("nonce2", nonce2)
                    .build()
                    .toString();
        }else{
            builtUrl = Uri.parse(url).buildUpon().appendQueryParameter("session_id", sessionId)
                    .appendQueryParameter("nonce", HexUtil.toHexString(Base64.decode((storedPassword), Base64.NO_WRAP)))
                    .appendQueryParameter("language", ((HostActivity) activity).getLanguage())
                    .appendQueryParameter("landingParameter", landingParameter)
                    .appendQueryParameter("signature", signature)
                    .appendQueryParameter("nonce2", nonce2)
                    .build()
                    .toString();
        }

        return builtUrl;
    }


    /**
     * Same query layout as buildSessionUrl, but built on a base URL the caller gives instead of a
     * resource, with session_id appended first to the shared builder.
     */
    public String buildLandingUrl(String landingUrl, String sessionId, String landingParameter, String signature, String nonce2, Activity activity) {

        Uri.Builder uriBuilder = Uri.parse(landingUrl).buildUpon();
        uriBuilder.appendQueryParameter("session_id", sessionId);

        // Decoded once before branching, so the stored nonce must be present.
        byte[] decodedNonce = Base64.decode((getStoredPassword()), Base64.NO_WRAP);

        String fullUrl;
        if(landingParameter == null) {
            fullUrl = uriBuilder.appendQueryParameter("nonce", HexUtil.toHexString(decodedNonce))
                    .appendQueryParameter("language", ((HostActivity) activity).getLanguage())
                    .appendQueryParameter("signature", signature)
                    .appendQueryParameter("nonce2", nonce2)
                    .build()
                    .toString();
        } else {
            fullUrl = uriBuilder.appendQueryParameter("nonce", HexUtil.toHexString(decodedNonce))
                    .appendQueryParameter("language", ((HostActivity) activity).getLanguage())
                    .appendQueryParameter("landingParameter", landingParameter)
                    .appendQueryParameter("signature", signature)
                    .appendQueryParameter("nonce2", nonce2)
                    .build()
                    .toString();
        }

        return fullUrl;
    }


}
