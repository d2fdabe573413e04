package app.mpa.request;

/**
 * QR 署名(統合)の開始を MPA サーバーへ要求するリクエスト。
 */
public class QrAddSignatureStartIntegratedRequest {
}
