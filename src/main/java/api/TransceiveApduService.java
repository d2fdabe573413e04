package api;

import app.apdu.ApduOutput;
import app.apdu.ApduRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * SCP03 サーバーの APDU送受信 API。
 */
public interface TransceiveApduService {

    /**
     * APDUをサーバーに転送する。
     *
     * @param tokenId  トークンID
     * @param url      接続先URL
     * @param request  送信APDU
     */
    @POST
    Call<ApduOutput> transceiveApdu(@Header("tokenId") String tokenId, @Url String url, @Body ApduRequest request);
}
