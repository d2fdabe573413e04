package app.mpa.request;

/**
 * QR 署名の開始を MPA サーバーへ要求するリクエスト。
 */
public class QrAddSignatureStartRequest {
}
