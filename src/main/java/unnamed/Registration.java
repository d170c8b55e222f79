/*
 * Gives static access to the app id and to two registration keys read from the Registration-3 and
 * Registration-4 application properties. Each key is decoded with a PropertyDecoder built from
 * AppSettings.tierLimits and kept in a static field.
 */
package unnamed;

public final class Registration {

  /**
   * Null until a decode succeeds; MessageFactory checks and sends key 3.
   */
  private static Guid cachedKey3 = null;
  private static Guid cachedKey4 = null;

  public static String getAppId() {
    return MidletApp.getInstance().getAppName();
  }

  // Decoded once from the application property and cached
  public static Guid getRegistrationKey3() {
    // If the property is absent or decoding yields null, the field stays null, null is returned,
    // and the next call tries again.
    if (cachedKey3 == null) {
      String registrationproperty;
      if ((registrationproperty = MidletApp.getInstance().getMidlet().getAppProperty("Registration-3")) != null) {
        PropertyDecoder propertydecoder = new PropertyDecoder(AppSettings.tierLimits);
        String decoded;
        if ((decoded = propertydecoder.decode(registrationproperty)) != null) {
          cachedKey3 = new Guid(decoded);
        }
      }
    }
    return cachedKey3;
  }

  public static Guid getRegistrationKey4() {
    // Same lazy pattern as key 3, using the Registration-4 property.
    if (cachedKey4 == null) {
      String registrationproperty;
      if ((registrationproperty = MidletApp.getInstance().getMidlet().getAppProperty("Registration-4")) != null) {
        PropertyDecoder propertydecoder = new PropertyDecoder(AppSettings.tierLimits);
        String decoded;
        if ((decoded = propertydecoder.decode(registrationproperty)) != null) {
          cachedKey4 = new Guid(decoded);
        }
      }
    }
    return cachedKey4;
  }
}
