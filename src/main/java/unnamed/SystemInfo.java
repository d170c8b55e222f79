/*
 * Fills a license key with this device's details when constructed: the settings store's client
 * GUID if a store exists, the registration keys, a platform label read from a system property
 * named in config, ready set true and status 0. The getters instead read the cached builder,
 * config or system properties on every call.
 */
package unnamed;

public final class SystemInfo extends LicenseKey {
   public SystemInfo() {
      LicenseActivationMessage store;
      if ((store = MidletApp.getInstance().getSettingsStore()) != null) {
         this.setClientGuid(store.getClientGuid());
      }

      this.setReady(true);
      this.setRegistrationKey3(Registration.getRegistrationKey3());
      this.setRegistrationKey4(Registration.getRegistrationKey4());
      this.setPlatformLabel(System.getProperty(MidletApp.getInstance().getConfig().getPropertyName((short) 16)));
      this.setStatus(0);
   }

   public final Guid getExtraGuid() {
      return MidletApp.getInstance().getRegistrationUser();
   }

   public final String getExtraCode() {
      // The builder lookup's result is unused; the value comes from the named system property,
      // which System.getProperty returns as null when it is not defined.
      MidletApp.getInstance().getCachedBuilder();
      return System.getProperty("system.properties.microedition.platform");
   }

   public final String getClientSku() {
      return MidletApp.getInstance().getCachedBuilder().getStringSetting();
   }

   public final boolean hasChanged() {
      String stored = super.getClientSku();
      String current = this.getClientSku();
      // True only when both values exist and differ: stored "A" and current "B" give true, while a
      // null on either side gives false.
      if (stored != null && current != null && !current.equals(stored)) {
         return true;
      } else {
         return false;
      }
   }

   public final String getClientLanguage() {
      MidletApp.getInstance().getCachedBuilder();
      return SystemProps.getSystemSetting();
   }

   public final String getClientLocale() {
      return MidletApp.getInstance().getConfig().getLanguageCode();
   }

   public final String getNotFoundClassName() {
      return MidletApp.getInstance().getConfig().getClassNameHint();
   }

   public final String getHomeMobileNetworkCode() {
      return MidletApp.getInstance().getCachedBuilder().getUserAgent();
   }

   public final String getHomeMobileCountryCode() {
      return MidletApp.getInstance().getCachedBuilder().getDeviceId();
   }

   public final String getCurrentMobileNetworkCode() {
      return MidletApp.getInstance().getCachedBuilder().getLocale();
   }

   public final String getCurrentMobileCountryCode() {
      return MidletApp.getInstance().getCachedBuilder().getPlatformName();
   }
}
