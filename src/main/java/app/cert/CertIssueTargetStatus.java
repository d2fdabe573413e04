/*
 * Record of one certificate issuance request, keyed by its reception number, with its processing
 * status, a status-check counter, the reception type and the issue target type;
 * CertificateStatusInfoList stores lists of it as Gson JSON.
 */
package app.cert;

import com.google.gson.annotations.SerializedName;

import jp.go.fentaro.jpki.constants.IssueTargetType;
import jp.go.fentaro.jpki.constants.ReceptionType;

/**
 * 証明書発行処理の情報を持つクラス
 */
public class CertIssueTargetStatus {
	/**
	 * The SerializedName keys are the names used in the stored JSON, so renaming one leaves that
	 * field unread in previously saved values.
	 */
	@SerializedName("receptionNumber")
	private String receptionNumber;						// 受付番号
	@SerializedName("certIssuedReceptionStatus")
	private String certIssuedReceptionStatus;			// 証明書発行処理の状態
	@SerializedName("certIssuedStatusCounter")
	private int certIssuedStatusCounter;				// 処理のステータス確認回数
	@SerializedName("receptionType")
	private ReceptionType receptionType;				// 受付種別
	@SerializedName("issueTargetType")
	private IssueTargetType issueTargetType;			// 証明書更新種別

	/**
	 * A new record starts with status "1", a counter of 0, ReceptionType.ISSUE and
	 * IssueTargetType.UNKNOWN; only the reception number comes from the caller.
	 */
	public CertIssueTargetStatus(String receptionNumber) {
		this.receptionNumber = receptionNumber;
		this.certIssuedReceptionStatus = "1";
		this.certIssuedStatusCounter = 0;
		this.receptionType = ReceptionType.ISSUE;
		this.issueTargetType = IssueTargetType.UNKNOWN;
	}

	public String getCertIssuedReceptionStatus() {
		return certIssuedReceptionStatus;
	}

	public int getCertIssuedStatusCounter() {
		return certIssuedStatusCounter;
	}

	public IssueTargetType getIssueTargetType() {
		return issueTargetType;
	}

	public String getReceptionNumber() {
		return receptionNumber;
	}

	public ReceptionType getReceptionType() {
		return receptionType;
	}

	public void setCertIssuedReceptionStatus(String certIssuedReceptionStatus) {
		this.certIssuedReceptionStatus = certIssuedReceptionStatus;
	}

	public void setCertIssuedStatusCounter(int certIssuedStatusCounter) {
		this.certIssuedStatusCounter = certIssuedStatusCounter;
	}

	public void setIssueTargetType(IssueTargetType issueTargetType) {
		this.issueTargetType = issueTargetType;
	}

	public void setReceptionType(ReceptionType receptionType) {
		this.receptionType = receptionType;
	}
}
