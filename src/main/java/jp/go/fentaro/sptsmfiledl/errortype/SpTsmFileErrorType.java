/*
 * Enumerates the failure kinds a download can end with; each SpTsmFileException carries one of
 * them.
 */
package jp.go.fentaro.sptsmfiledl.errortype;

/**
 * Low-level failure kinds for a file download. The per-list GetService error types convert these
 * values, and FILE_IO_ERROR has no counterpart there.
 */
public enum SpTsmFileErrorType {
    TIMEOUT_ERROR,
    CONNECTION_ERROR,
    HTTP_STATUS_ERROR,
    FILE_IO_ERROR,
}
