/*
 * Mutable holder of four strings that all start empty; TextRecognitionFromImage puts the two
 * matched MRZ lines in line1 and line2, or an error code and detail in line3 and line4.
 */
package app.mrz;

public class MrzResult {
    public String line1 = "";

    public MrzResult() {
    }

    public String getLine3() {
        return this.line3;
    }

    public String getLine4() {
        return this.line4;
    }

    public String getLine2() {
        return this.line2;
    }

    public String getLine1() {
        return this.line1;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String line2 = "";
    public String line3 = "";
    public String line4 = "";
}
