/*
 * Stores downloaded text as UTF-8 files in one app directory and reads it back, naming each file
 * by the URL suffix of a SpTsmFileUrlSuffix. writeFile creates the directory if needed and
 * replaces the file, and readUrl returns null when nothing has been written yet. Any IOException
 * in either direction becomes a SpTsmFileException with FILE_IO_ERROR.
 */
package jp.go.fentaro.sptsmfiledl.repository.impl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import jp.go.fentaro.sptsmfiledl.repository.SpTsmLocalFileRepository;

import download.AppDirectory;

import jp.go.fentaro.sptsmfiledl.constants.SpTsmFileUrlSuffix;
import jp.go.fentaro.sptsmfiledl.errortype.SpTsmFileErrorType;
import jp.go.fentaro.sptsmfiledl.usecase.SpTsmFileException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * SpTsmLocalFileRepository I/F 実装クラス<br>
 * ファイルをリードライトする
 */
public class SpTsmLocalFileRepositoryImpl implements SpTsmLocalFileRepository {
    private final String directory;

    public SpTsmLocalFileRepositoryImpl(Context context) {
        // Resolved once from the package name, so every path this instance builds lies in this
        // directory.
        directory = AppDirectory.getDownloadListPath(context.getPackageName());
    }

    @Override
    public void writeFile(SpTsmFileUrlSuffix suffix, String json) throws SpTsmFileException {
        File file = new File(directory);
        if (!file.exists()) {
            // mkdir makes only the last directory level; if it cannot, opening the stream below
            // throws and is reported as FILE_IO_ERROR.
            file.mkdir();
        }
        // FileOutputStream without append truncates, so each write replaces the previous content
        // for that suffix.
        try (FileOutputStream outputStream = new FileOutputStream(filePath(suffix.getUrlSuffix()));
             Sink sink = Okio.sink(outputStream);
             BufferedSink bufferedSink = Okio.buffer(sink)) {
            bufferedSink.write(json.getBytes(StandardCharsets.UTF_8)).flush();
        } catch (IOException e) {
            throw new SpTsmFileException(SpTsmFileErrorType.FILE_IO_ERROR);
        }
    }

    @Override
    public String readUrl(SpTsmFileUrlSuffix suffix) throws SpTsmFileException {
        String filePath = filePath(suffix.getUrlSuffix());
        File file = new File(filePath);
        // A missing file is not an error: null tells the caller that nothing has been stored for
        // this suffix.
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream inputStream = new FileInputStream(filePath);
             BufferedSource buffer = Okio.buffer(Okio.source(inputStream))) {
            return buffer.readString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SpTsmFileException(SpTsmFileErrorType.FILE_IO_ERROR);
        }
    }

    private String filePath(String suffix) {
        return directory + "/" + suffix;
    }
}
