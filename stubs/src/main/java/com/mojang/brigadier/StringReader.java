// Stand-in for Brigadier's StringReader: a cursor over a command line with token readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/**
 * Two readers accept different input from Brigadier's. Inside quotes, readString accepts any
 * character after a backslash, whereas Brigadier allows only a backslash or the opening quote
 * character and otherwise throws an invalid-escape error. readBoolean reads only unquoted text,
 * whereas Brigadier reads through readString, so a quoted "true" is rejected here but accepted
 * there.
 */
public class StringReader {
    private static final DynamicCommandExceptionType EXPECTED = error("Expected %s");
    private static final DynamicCommandExceptionType INVALID = error("Invalid %s");
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    private static DynamicCommandExceptionType error(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(format.formatted(a)));
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public int getTotalLength() { return string.length(); }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) skip();
    }

    public int readInt() throws CommandSyntaxException { return (int) readNumber("integer", true); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", false); }

    private double readNumber(String kind, boolean integer) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw EXPECTED.createWithContext(this, kind);
        try {
            return integer ? Integer.parseInt(number) : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw INVALID.createWithContext(this, kind + " '" + number + "'");
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A quoted string (backslash escapes the next character) or else an unquoted one. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char quote = read();
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return result.toString();
            result.append(c == '\\' && canRead() ? read() : c);
        }
        throw EXPECTED.createWithContext(this, "end of quote");
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readUnquotedString();
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        throw (value.isEmpty() ? EXPECTED : INVALID).createWithContext(this, "bool '" + value + "', expected true or false");
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw EXPECTED.createWithContext(this, "'" + c + "'");
        skip();
    }
}
