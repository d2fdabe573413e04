/*
 * Wraps self-signed image data in a JSON object with the key signData, using a Moshi adapter built
 * on each toJson call. Unlike the other argument classes here, it does not implement Serializable.
 */
package jp.go.fentaro.passport.model.jsArgs;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * JavaScript 引数パラメータクラス（自己署名結果表示画面）
 */
public class SelfSignedImageCompleteArgumentsModel {

	@Json(name = "signData")
	public final String mSignData;

	/**
	 * 引数クラスコンストラクタ
	 * @param signData 自己署名済みイメージデータ
	 */
	public SelfSignedImageCompleteArgumentsModel (String signData) {
		mSignData = signData;
	}

	public String toJson() {
		Moshi moshi = new Moshi.Builder().build();
		JsonAdapter<SelfSignedImageCompleteArgumentsModel> jsonAdapter = moshi.adapter(SelfSignedImageCompleteArgumentsModel.class);
		return jsonAdapter.toJson(this);
	}
}
