/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.nav;

public final class FifthPlaceholder {}
