/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package app.media;

public final class EmptyParserHolder {
}
