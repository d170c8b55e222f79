package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Helper class for binary encoding.
 */
public final class ByteEncoder
{
  /**
   * data encoder.
   */
  private final static StreamWriter encoder =
    new HexCodec();

  /**
   * Encode a byte array.
   *
   * @param input data to encode
   * @return encoded bytes
   */
  public final static byte[] encode(byte[] input)
  {
    return encodeRange(input, 0, input.length);
  }

  /**
   * Encode the first bytes of an array.
   *
   * @param input data to encode
   * @param offset ignored; encoding starts at zero
   * @param length byte data to encode
   * @return encoded bytes
   */
  private final static byte[] encodeRange(byte[] input, int offset, int length)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      encoder.writeBytes(input, 0, length, baos);
    }
    catch (IOException ix)
    {
      throw new RuntimeException(ix.toString());
    }

    return baos.toByteArray();
  }

  /**
   * Encode a string.
   *
   * @param source data to encode
   * @return encoded bytes
   */
  public final static byte[] encodeText(String source)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      encoder.writeString(source, baos);
    }
    catch (IOException ix)
    {
      throw new RuntimeException(ix.toString());
    }

    return baos.toByteArray();
  }
}
