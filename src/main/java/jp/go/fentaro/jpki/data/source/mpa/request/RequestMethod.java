/*
 * Lists the two ways a request can be sent, GET or POST.
 */
package jp.go.fentaro.jpki.data.source.mpa.request;

/**
 * 送信方法
 */
public enum RequestMethod {
    GET, POST
}
