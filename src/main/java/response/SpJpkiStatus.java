package response;

import t4.c_2;

/**
 * Both fields are filled from JSON but have no getters here.
 */
public class SpJpkiStatus {
    @c_2("spJpki")
    private String spJpki;
    @c_2("status")
    private String status;
}
