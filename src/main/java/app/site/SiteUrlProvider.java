/*
 * Lets callers obtain the site URL string without knowing its source.
 */
package app.site;

public interface SiteUrlProvider {
    String getSiteUrl();
}
