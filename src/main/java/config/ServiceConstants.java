/*
 * Exposes three fixed string constants through one public array.
 */
package config;

public class ServiceConstants {
    public static final String[] VALUES = {
            "SCK2201",
            "svc/familyregister/",
            "SCK2301",
    };
}
