package app.converter;

/**
 * Turns the birthday read from the card into a Western-calendar label.
 */
public interface CalendarConverter {

    /**
     * The outcome comes through the callback as a full label, a partial label, or invalid input.
     */
    void convert(String birthday, ConversionCallback callback);

    interface ConversionCallback {
        void onConverted(String calendarLabel);

        void onPartiallyConverted(String calendarLabel);

        void onInvalidInput();
    }
}
