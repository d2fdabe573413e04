package app.mpa.request;

/**
 * アプリのバージョン確認を MPA サーバーへ要求するリクエスト。
 */
public class VersionCheckRequest {
}
