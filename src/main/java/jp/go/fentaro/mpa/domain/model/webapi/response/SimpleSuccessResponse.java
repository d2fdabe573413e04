/*
 * Response type for calls needing only the inherited success check.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

public class SimpleSuccessResponse extends WebApiResponse {
}
