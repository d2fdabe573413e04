package app.mpa.request;

/**
 * QR ログインの開始を MPA サーバーへ要求するリクエスト。
 */
public class QrLoginStartRequest {
}
