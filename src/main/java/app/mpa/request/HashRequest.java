package app.mpa.request;

/**
 * ハッシュ取得を MPA サーバーへ要求するリクエスト。
 */
public class HashRequest {
}
