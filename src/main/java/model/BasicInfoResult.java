/*
 * An immutable value holder; the four strings are stored as they are passed and returned
 * unchanged, with no validation or formatting.
 */
package model;

/**
 * The four basic items read from the individual number card's input-support application.
 */
public class BasicInfoResult {
    private final String name;
    private final String address;
    private final String birthDate;
    private final String gender;

    /**
     * All four arguments are Strings, so the compiler cannot catch swapped arguments; callers must
     * keep the order name, address, birth date, gender.
     */
    public BasicInfoResult(String name, String address, String birthDate, String gender) {
        this.name = name;
        this.address = address;
        this.birthDate = birthDate;
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }
}
