/*
 * Splits a header value on semicolons, takes the first piece as the main value and reads the
 * recognised ackId, offset, length and type parameters from the rest; pieces with any other name
 * are ignored. A null input leaves every field untouched.
 */
package unnamed;

import java.util.Vector;

/**
 * Parses a semicolon separated header value with optional
 * ackId, offset, length and type parameters.
 */
public final class ChunkHeaderParser extends ChunkHeader
{
    /**
     * @param raw the header value.
     */
    public ChunkHeaderParser(String raw)
    {
        if (raw != null) {
            raw = raw.trim();

            final String separator = ";";
            final Vector values = new Vector();
            int idx = raw.indexOf(separator);
            int fromIdx = 0;
            // Manual split: for "a; offset=5;" the pieces are "a" and " offset=5"; a separator at
            // the very end stops the scan without adding an empty piece, while ";;" in the middle
            // yields an empty one.
            while (idx >= 0) {
                values.addElement(raw.substring(fromIdx, idx));
                fromIdx = idx + separator.length();
                if (fromIdx < raw.length()) {
                    idx = raw.indexOf(separator, fromIdx);
                } else {
                    idx = -1;
                }
            }
            // Add last value
            if (fromIdx < raw.length()) {
                values.addElement(raw.substring(fromIdx));
            }

            // Copy vector to an array
            String[] vals = new String[values.size()];
            if (values.size() > 0) {
                for (int i = 0;i < values.size();i++) {
                    vals[i] = (String)values.elementAt(i);
                }
            }

            // Parse value list
            int i = 0;
            // An empty or all-blank input gives no pieces, so setValue is not called.
            if (vals.length > 0) {
                setValue(vals[i].trim());
            }

            for (i = 1;i < vals.length;i++) {
                final String assignment = vals[i].trim();

                // If assignment is to a named value, parse the value
                if (assignment.startsWith("ackId")) {
                    final String id = StringExtractor.extractBetween(assignment, "ackId", "=");
                    setAckId(id);
                    continue;
                } else if (assignment.startsWith("offset")) {
                    final String value = StringExtractor.extractBetween(assignment, "offset", "=");
                    if (value != null) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric value,
                        // and it escapes the constructor.
                        setOffset(Integer.parseInt(value));
                    }
                    continue;
                } else if (assignment.startsWith("length")) {
                    final String value = StringExtractor.extractBetween(assignment, "length", "=");
                    if (value != null) {
                        setLength(Integer.parseInt(value));
                    }
                    continue;
                } else if (assignment.startsWith("type")) {
                    final String value = StringExtractor.extractBetween(assignment, "type", "=");
                    // Only a quoted value with at least one character inside is kept: "audio" in
                    // quotes becomes audio, while a bare pair of quotes or an unquoted value is
                    // skipped.
                    if ((value == null) || !value.startsWith("\"") ||
                        !value.endsWith("\"") || (value.length() <= 2)) {
                        continue;
                    }
                    // Strip the quotes
                    setType(value.substring(1, value.length() - 1));
                    continue;
                }
            }
        }
    }
}
