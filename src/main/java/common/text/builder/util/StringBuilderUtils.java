package common.text.builder.util;

public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    /** A new builder that already holds the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
