/*
 * Moshi adapter that turns JSON date-time strings into java.util.Date and back using one fixed
 * pattern with an offset. A JSON null becomes a null Date, and a null Date is written as JSON
 * null. A string that cannot be parsed raises JsonDataException, which names the reader path.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * JSONの日時文字列(yyyy-MM-dd'T'HH:mm:ssXXX, 例 2024-04-01T09:00:00+09:00)とDateを相互に変換するアダプタ.
 * null はそのまま null とする.
 */
public class DateAdapter extends JsonAdapter<Date> {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX";

    @Override
    public Date fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        String value = reader.nextString();
        try {
            // A new formatter is created on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between calls.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(value);
        } catch (ParseException e) {
            throw new JsonDataException("invalid date: " + value + " at " + reader.getPath());
        }
    }

    @Override
    public void toJson(JsonWriter writer, Date value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // The formatter's time zone is never set, so output carries the device's default offset,
        // e.g. +09:00 on a device set to Japan time.
        writer.value(new SimpleDateFormat(PATTERN, Locale.US).format(value));
    }
}
