package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Used to perform Base 64 encoding and decoding from a string or block of data
 */
public final class Base64Codec implements StreamWriter {
	/**
	 * The base 64 alphabet
	 */
	private byte[] alphabet;

	/**
	 * The padding byte for bytes
	 */
	private byte padByte;

	/**
	 * Used to decode mapping back into bytes
	 */
	private byte[] decodeTable;

	/**
	 * Builds the decoding map
	 */
	private void buildDecodeTable() {
		// The table is indexed by the character code of each alphabet entry. Entries for
		// characters outside the alphabet are never set and stay 0.
		for (int i = 0; i < alphabet.length; i++)
			decodeTable[alphabet[i]] = (byte) i;
	}

	/**
	 * Creates a codec that skips the standard white spaces (CR, LF, TAB, SPACE)
	 */
	public Base64Codec() {
		this.alphabet =
			new byte[] {
				'A',
				'B',
				'C',
				'D',
				'E',
				'F',
				'G',
				'H',
				'I',
				'J',
				'K',
				'L',
				'M',
				'N',
				'O',
				'P',
				'Q',
				'R',
				'S',
				'T',
				'U',
				'V',
				'W',
				'X',
				'Y',
				'Z',
				'a',
				'b',
				'c',
				'd',
				'e',
				'f',
				'g',
				'h',
				'i',
				'j',
				'k',
				'l',
				'm',
				'n',
				'o',
				'p',
				'q',
				'r',
				's',
				't',
				'u',
				'v',
				'w',
				'x',
				'y',
				'z',
				'0',
				'1',
				'2',
				'3',
				'4',
				'5',
				'6',
				'7',
				'8',
				'9',
				'+',
				'/' };
		this.padByte = '=';
		// 128 entries cover every character of the alphabet, since all of them are below 128.
		this.decodeTable = new byte[128];
		buildDecodeTable();
	}

	/**
	 * Convert the block of data into a series of Base64 encoded bytes. Note,
	 * this is the raw form with no end of line
	 *
	 */
	public final int writeBytes(
		byte[] sourceData,
		int sourceOffset,
		int sourceLength,
		OutputStream destinationData)
		throws IOException {
		// Worked example: 5 input bytes give chunks 1, remainder 2 and bulkLength 3, so one full
		// group is encoded in the loop and two bytes in the switch, 8 characters in all.
		int chunks = sourceLength / 3, remainder = sourceLength % 3;
		int bulkLength = sourceLength - remainder;
		for (int i = sourceOffset; i < sourceOffset + bulkLength; i += 3) {
			// The & 0xFF turns each signed byte into 0..255, so sign bits do not leak into the
			// shifts.
			int b1 = sourceData[i] & 0xFF, b2 = sourceData[i + 1] & 0xFF, b3 =
				sourceData[i + 2] & 0xFF;
			// Three bytes, 24 bits, become four 6-bit indexes. Example: 0x4D 0x61 0x6E gives 19,
			// 22, 5, 46, written as "TWFu".
			destinationData.write(alphabet[(b1 >>> 2) & 0x3F]);
			destinationData.write(alphabet[((b1 << 4) | (b2 >>> 4)) & 0x3F]);
			destinationData.write(alphabet[((b2 << 2) | (b3 >>> 6)) & 0x3F]);
			destinationData.write(alphabet[(b3) & 0x3F]);
		}
		switch (remainder) {
			case 1 :
				// One leftover byte gives two characters and two pad bytes.
				int b1 = sourceData[sourceOffset + bulkLength] & 0xFF;
				byte b2 = (byte) ((b1 >>> 2) & 0x3F), b3 =
					(byte) ((b1 << 4) & 0x3F);
				destinationData.write(alphabet[b2]);
				destinationData.write(alphabet[b3]);
				destinationData.write(padByte);
				destinationData.write(padByte);
				break;
			case 2 :
				// b1, b2 and b3 are declared in case 1 and are in scope here, but they must be
				// assigned again. Two leftover bytes give three characters and one pad byte.
				b1 = sourceData[sourceOffset + bulkLength] & 0xFF;
				int b2_4 = sourceData[sourceOffset + bulkLength + 1] & 0xFF;
				b2 = (byte) ((b1 >>> 2) & 0x3F);
				b3 = (byte) (((b1 << 4) | (b2_4 >>> 4)) & 0x3F);
				byte b4 = (byte) ((b2_4 << 2) & 0x3F);
				destinationData.write(alphabet[b2]);
				destinationData.write(alphabet[b3]);
				destinationData.write(alphabet[b4]);
				destinationData.write(padByte);
				break;
		}
		// The count of characters written is always a multiple of 4, for example 8 for 5 input
		// bytes.
		return chunks * 4 + (remainder == 0 ? 0 : 4);
	}

	/**
	 * Returns if it is a valid white space as defined by CR, LF, TAB or SPACE
	 *
	 */
	private static boolean isWhitespace(char c) {
		return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
	}

	/**
	 * <p>
	 * Decode a set of Base64 encoded bytes into the destination stream.
	 * </p>
	 *
	 * <p>
	 * Trailing white space is dropped and white space between the characters
	 * of a block is skipped. Decoding always starts at the first byte of the
	 * array.
	 * </p>
	 *
	 */
	public final int writeBlock(
		byte[] sourceBytes,
		int sourceOffset,
		int sourceLength,
		OutputStream destinationBytes)
		throws IOException {
		int codePoints = sourceLength;
		int length = 0;

		// Remove all the trailing whitespace
		for (; codePoints > 0; codePoints--) {
			if (!isWhitespace((char) sourceBytes[codePoints - 1]))
				break;
		}

		// The last four non-white characters are left for the final-block step so the padding can
		// be handled there. White space inside that last block is not skipped. The input needs at
		// least four characters after trimming.
		int limit = codePoints - 4, index = 0;

		// try to iterate through
		for (; index < limit; length += 3) {
			for (; index < limit && isWhitespace((char) sourceBytes[index]);
				index++);
			// This break skips the length += 3 update, so a run of white space before the final
			// block adds nothing to the count.
			if (index >= limit)
				break;
			byte b1 = decodeTable[sourceBytes[index++]];
			for (; index < limit && isWhitespace((char) sourceBytes[index]);
				index++);
			byte b2 = decodeTable[sourceBytes[index++]];
			for (; index < limit && isWhitespace((char) sourceBytes[index]);
				index++);
			byte b3 = decodeTable[sourceBytes[index++]];
			for (; index < limit && isWhitespace((char) sourceBytes[index]);
				index++);
			byte b4 = decodeTable[sourceBytes[index++]];

			// OutputStream.write(int) keeps only the low 8 bits, so the high bits pushed up by the
			// shifts are dropped.
			destinationBytes.write((b1 << 2) | (b2 >> 4));
			destinationBytes.write((b2 << 4) | (b3 >> 2));
			destinationBytes.write((b3 << 6) | b4);
		}

		// final block
		if (sourceBytes[codePoints - 2] == padByte) {
			byte _b1 = decodeTable[sourceBytes[codePoints - 4]];
			byte _b2 = decodeTable[sourceBytes[codePoints - 3]];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			length += 1;
		} else if (sourceBytes[codePoints - 1] == padByte) {
			byte _b1 = decodeTable[sourceBytes[codePoints - 4]];
			byte _b2 = decodeTable[sourceBytes[codePoints - 3]];
			byte _b3 = decodeTable[sourceBytes[codePoints - 2]];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			destinationBytes.write((_b2 << 4) | (_b3 >> 2));
			length += 2;
		} else {
			byte _b1 = decodeTable[sourceBytes[codePoints - 4]];
			byte _b2 = decodeTable[sourceBytes[codePoints - 3]];
			byte _b3 = decodeTable[sourceBytes[codePoints - 2]];
			byte _b4 = decodeTable[sourceBytes[codePoints - 1]];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			destinationBytes.write((_b2 << 4) | (_b3 >> 2));
			destinationBytes.write((_b3 << 6) | _b4);
			length += 3;
		}
		return length;
	}

	/**
	 * <p>
	 * Convert Base64 encoded bytes by converting the encoding into a set of
	 * bytes
	 * </p>
	 *
	 * <p>
	 * Trailing white space is dropped and white space between the characters
	 * of a block is skipped without creating additional strings.
	 * </p>
	 *
	 */
	public final int writeString(
		String sourceSetOfCodePoints,
		OutputStream destinationBytes)
		throws IOException {
		// Record the length and index being decoded
		int codePoints = sourceSetOfCodePoints.length();
		int length = 0;

		// Remove all the trailing whitespace
		for (; codePoints > 0; codePoints--) {
			if (!isWhitespace(sourceSetOfCodePoints.charAt(codePoints - 1)))
				break;
		}

		// Same steps as writeBlock, but each char value indexes the decode table directly, so it
		// must be below 128.
		int limit = codePoints - 4, index = 0;

		// try to iterate through
		for (; index < limit; length += 3) {
			for (;
				index < limit
					&& isWhitespace(sourceSetOfCodePoints.charAt(index));
				index++);
			if (index >= limit)
				break;
			byte b1 = decodeTable[sourceSetOfCodePoints.charAt(index++)];
			for (;
				index < limit
					&& isWhitespace(sourceSetOfCodePoints.charAt(index));
				index++);
			byte b2 = decodeTable[sourceSetOfCodePoints.charAt(index++)];
			for (;
				index < limit
					&& isWhitespace(sourceSetOfCodePoints.charAt(index));
				index++);
			byte b3 = decodeTable[sourceSetOfCodePoints.charAt(index++)];
			for (;
				index < limit
					&& isWhitespace(sourceSetOfCodePoints.charAt(index));
				index++);
			byte b4 = decodeTable[sourceSetOfCodePoints.charAt(index++)];

			destinationBytes.write((b1 << 2) | (b2 >> 4));
			destinationBytes.write((b2 << 4) | (b3 >> 2));
			destinationBytes.write((b3 << 6) | b4);
		}

		// final block
		if (sourceSetOfCodePoints.charAt(codePoints - 2) == padByte) {
			byte _b1 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 4)];
			byte _b2 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 3)];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			length += 1;
		} else if (sourceSetOfCodePoints.charAt(codePoints - 1) == padByte) {
			byte _b1 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 4)];
			byte _b2 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 3)];
			byte _b3 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 2)];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			destinationBytes.write((_b2 << 4) | (_b3 >> 2));
			length += 2;
		} else {
			byte _b1 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 4)];
			byte _b2 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 3)];
			byte _b3 =
				decodeTable[sourceSetOfCodePoints.charAt(codePoints - 2)];
			byte _b4 = decodeTable[sourceSetOfCodePoints.charAt(codePoints - 1)];
			destinationBytes.write((_b1 << 2) | (_b2 >> 4));
			destinationBytes.write((_b2 << 4) | (_b3 >> 2));
			destinationBytes.write((_b3 << 6) | _b4);
			length += 3;
		}
		return length;
	}
}
