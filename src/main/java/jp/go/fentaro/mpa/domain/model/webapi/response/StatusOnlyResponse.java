/*
 * Response type for calls whose reply carries only a status.
 */
package jp.go.fentaro.mpa.domain.model.webapi.response;

public class StatusOnlyResponse extends WebApiResponse {
}
