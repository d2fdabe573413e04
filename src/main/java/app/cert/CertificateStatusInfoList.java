/*
 * Persists an ordered list of CertIssueTargetStatus records as one JSON string under a single
 * SharedPreferences key. Every public operation holds the caller-supplied lock, reads the whole
 * list through getRecords and works on that fresh copy. When something changed, it writes the
 * whole list back through saveRecords. New records go to the front, so the first record is the one
 * added most recently. Records handed out are newly deserialized objects, so changing one has no
 * lasting effect until it is written back with replaceRecord, as updateReceptionStatus does.
 */
package app.cert;

import app.common.Logger;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import com.google.gson.reflect.TypeToken;

/**
 * 証明書発行処理情報の一覧を表す
 */
public class CertificateStatusInfoList {
	private SharedPreferences preferences;
	private String key;
	/**
	 * Monitor shared with the caller; Java monitors are reentrant, so public methods can call each
	 * other while holding it.
	 */
	private Object lock;
	private static final String TAG = "b";

	public CertificateStatusInfoList(SharedPreferences preferences, String key, Object lock) {
		this.preferences = preferences;
		this.key = key;
		this.lock = lock;
	}

	private ArrayList<CertIssueTargetStatus> loadRecords() {
		try {
			Gson gson = new Gson();
			// A missing key gives null, for which Gson returns null, and getRecords maps that to
			// an empty list. Malformed JSON throws and is caught below, so the next save
			// overwrites the unreadable value.
			String certificateStatusInfoListJson = preferences.getString(key, null); // key に格納された jsonデータ を取得
			// jsonデータ を ArrayList<CertIssueTargetStatus> にデシリアライズ
			return gson.fromJson(certificateStatusInfoListJson, new TypeToken<ArrayList<CertIssueTargetStatus>>() {}.getType());
		} catch (Exception e) {
			// 取得失敗時は空のリストを返す
			Logger.logInfo(TAG, e.toString());
			return new ArrayList<CertIssueTargetStatus>();
		}
	}

	private void saveRecords(ArrayList<CertIssueTargetStatus> list) {
		if (list == null) {
			return;
		}
		Gson gson = new Gson();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, gson.toJson(list));
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following loadRecords already sees the new list.
		editor.apply();
	}

	/**
	 * リストの先頭に発行処理情報を追加
	 * @param item 追加する発行処理情報
	 */
	public void add(CertIssueTargetStatus item) {
		synchronized (lock) {
			if (item == null) {
				return;
			}

			// The new item is placed first and the previous list is appended after it; no check is
			// made for an existing record with the same reception number.
			ArrayList<CertIssueTargetStatus> items = new ArrayList<CertIssueTargetStatus>();
			ArrayList<CertIssueTargetStatus> list = getRecords();
			items.add(item);

			if (list.size() != 0) {
				items.addAll(1, list);
			}

			saveRecords(items);
		}
	}

	/**
	 * 受付番号が一致する発行処理情報を検索取得
	 * @param receptionNumber 受付番号
	 * @return 発行処理情報
	 */
	public CertIssueTargetStatus findRecord(String receptionNumber) {
		synchronized (lock) {
			if (receptionNumber == null) {
				return null;
			}
			for (CertIssueTargetStatus item : getRecords()) {
				if (TextUtils.equals(item.getReceptionNumber(), receptionNumber)) {
					return item;
				}
			}
			return null;
		}
	}

	/**
	 * 全ての発行処理情報を取得
	 * @return 発行処理情報リスト
	 */
	public ArrayList<CertIssueTargetStatus> getRecords() {
		synchronized (lock) {
			ArrayList<CertIssueTargetStatus> list = loadRecords();
			if (list == null) {
				return new ArrayList<CertIssueTargetStatus>();
			} else {
				return list;
			}
		}
	}

	/**
	 * 証明書発行ステータス確認回数を取得
	 * @param receptionNumber 受付番号
	 * @return 確認回数(見つからない場合は -1)
	 */
	public int getCounter(String receptionNumber) {
		// There is no null check here; TextUtils.equals treats two nulls as equal, so a null
		// argument matches a record whose reception number is null.
		synchronized (lock) {
			ArrayList<CertIssueTargetStatus> list = getRecords();
			for (CertIssueTargetStatus item : list) {
				if (TextUtils.equals(item.getReceptionNumber(), receptionNumber)) {
					return item.getCertIssuedStatusCounter();
				}
			}
			return -1;
		}
	}

	/**
	 * 指定受付番号の証明書更新種別を取得
	 * @param receptionNumber 受付番号
	 * @return 証明書更新種別
	 */
	public IssueTargetType getIssueTargetType(String receptionNumber) {
		synchronized (lock) {
			// findRecord returns null for a null or unknown number, and both cases map to UNKNOWN.
			CertIssueTargetStatus record = findRecord(receptionNumber);
			if (record != null) {
				return record.getIssueTargetType();
			}
			return IssueTargetType.UNKNOWN;
		}
	}

	/**
	 * リスト先頭の証明書更新種別を取得
	 * @return 証明書更新種別(リスト先頭の要素を参照、何もない場合は UNKNOWN を返す)
	 */
	public IssueTargetType getFirstIssueTargetType() {
		synchronized (lock) {
			CertIssueTargetStatus record = getFirstRecord();
			if (record == null) {
				return IssueTargetType.UNKNOWN;
			}
			else return record.getIssueTargetType();
		}
	}

	/**
	 * リストの先頭の発行処理情報を取得
	 * @return 先頭の発行処理情報(ない場合は null)
	 */
	public CertIssueTargetStatus getFirstRecord() {
		synchronized (lock) {
			ArrayList<CertIssueTargetStatus> records = getRecords();
			if (records.size() == 0) {
				return null;
			}
			return records.get(0);
		}
	}

	/**
	 * リストの先頭の受付番号を取得する
	 * @return 先頭の受付番号、見つからない場合は null
	 */
	public String getFirstReceptionNumber() {
		synchronized (lock) {
			CertIssueTargetStatus record = getFirstRecord();
			if (record != null) {
				return record.getReceptionNumber();
			}
			return null;
		}
	}

	/**
	 * 指定受付番号の発行処理情報を削除
	 * @param receptionNumber 受付番号
	 */
	public void removeRecord(String receptionNumber) {
		synchronized (lock) {
			if (receptionNumber == null) {
				return;
			}

			ArrayList<CertIssueTargetStatus> list = getRecords();
			if (list.size() == 0) {
				return;
			}

			ArrayList<CertIssueTargetStatus> newList = new ArrayList<CertIssueTargetStatus>();
			boolean removed = false; // 削除があった場合のみ保存する
			// Unlike replaceRecord, this drops every record with the number, not just the first.
			for (CertIssueTargetStatus item : list) {
				if (TextUtils.equals(item.getReceptionNumber(), receptionNumber)) {
					removed = true;
					continue;
				}
				newList.add(item);
			}
			if (removed) {
				saveRecords(newList);
			}
		}
	}

	/**
	 * 全ての発行処理情報を削除
	 */
	public void clear() {
		synchronized (lock) {
			saveRecords(new ArrayList<CertIssueTargetStatus>());
		}
	}

	/**
	 * 指定した証明書発行ステータスの証明書発行処理情報を削除する。
	 * 
	 * @param status
	 * 証明書発行ステータス
	 */
	public void removeByReceptionStatus(String status) {
		synchronized (lock) {
			ArrayList<CertIssueTargetStatus> list = getRecords();
			if(list.size() == 0){
				return;
			}

			ArrayList<String> removeList = new ArrayList<String>();
			// 指定したステータスを持つ、証明書発行処理情報の受付番号を取得する。
			for (CertIssueTargetStatus item : list) {
				if (TextUtils.equals(item.getCertIssuedReceptionStatus(), status)) {
					removeList.add(item.getReceptionNumber());
				}
			}
			
			// Each collected number removes the first record that carries it, and the loop breaks
			// right after list.remove because continuing a for-each over a list that has just
			// changed throws ConcurrentModificationException. For example, records A with status
			// "2", B with "1" and C with "2", filtered on "2", collect A and C and leave only B.
			for (String accptNum : removeList) {
				// 証明書発行処理情報を削除する。
				for (CertIssueTargetStatus item : list) {
					if (TextUtils.equals(item.getReceptionNumber(), accptNum)) {
						list.remove(item);
						break;
					}
				}
			}
			// 変更がある場合のみ保存処理を行う。
			if(removeList.size() != 0){
				saveRecords(list);
			}
		}
	}

	/**
	 * 最初に一致する発行処理情報を入れ替える
	 * @param notFoundReceptionNumber 入れ替え対象の発行処理情報の受付番号
	 * @param item 入れ替える項目
	 */
	public void replaceRecord(String notFoundReceptionNumber, CertIssueTargetStatus item) {
		synchronized (lock) {
			if (notFoundReceptionNumber == null || item == null) {
				return;
			}

			ArrayList<CertIssueTargetStatus> list = getRecords();
			if (list.size() == 0) {
				return;
			}

			boolean ischanged = false;
			// Only the first record with the number is replaced; indexOf finds that same object
			// because the loop variable comes from this list.
			for (CertIssueTargetStatus targetItem : list) {
				if (TextUtils.equals(targetItem.getReceptionNumber(), notFoundReceptionNumber)) {
					int index = list.indexOf(targetItem);
					list.set(index, item);
					ischanged = true;
					break;
				}
			}
			// 変更がある場合のみ更新処理を行う。
			if (ischanged) {
				saveRecords(list);
			}
		}
	}

	/**
	 * certIssuedReceptionStatus を変更する
	 * @param notFoundReceptionNumber 変更対象の発行処理情報の受付番号
	 * @param receptionStatus 新しい証明書発行処理の状態
	 */
	public void updateReceptionStatus(String notFoundReceptionNumber, String receptionStatus) {
		synchronized (lock) {
			// The found record is a detached copy, so after its status changes it must be written
			// back through replaceRecord to persist.
			CertIssueTargetStatus item = findRecord(notFoundReceptionNumber);
			if (item != null) {
				item.setCertIssuedReceptionStatus(receptionStatus);
				replaceRecord(notFoundReceptionNumber, item);
			}
		}
	}
}
