/*
 * Wraps photo data in a JSON object with the single key faceData, built by toJson through a Moshi
 * adapter created afresh on each call.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

/**
 * JavaScript 引数パラメータクラス(ICAO チェック)
 */
public class ICAOCheckArgumentsModel implements Serializable {

	@Json(name = "faceData")
	public final String mFaceData;

	/**
	 * 引数クラスコンストラクタ
	 * @param faceData 申請写真データ
	 */
	public ICAOCheckArgumentsModel (String faceData) {
		mFaceData = faceData;
	}

	public String toJson() {
		Moshi moshi = new Moshi.Builder().build();
		JsonAdapter<ICAOCheckArgumentsModel> jsonAdapter = moshi.adapter(ICAOCheckArgumentsModel.class);
		return jsonAdapter.toJson(this);
	}
}
