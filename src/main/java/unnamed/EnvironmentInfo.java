/*
 * Fills the client description sent with requests: client guid, app version, registration keys,
 * status, token and a platform string. These are set once in the constructor, and initialize runs
 * after all of them. getSessionKey decrypts the encoded token with an RSA private key built from
 * hex strings in the settings store, then caches the result. The remaining getters read device and
 * carrier details from the app's config or cached builder.
 */
package unnamed;

public final class EnvironmentInfo extends ClientInfo
{
    /**
     * Holds the decrypted token. It stays null until getSessionKey succeeds.
     */
    private String cachedToken;

    
    
    public EnvironmentInfo()
    {
        cachedToken = null;

        LicenseActivationMessage activationMsg;
        // The client guid is set only when a settings store exists.
        if((activationMsg = MidletApp.getInstance().getSettingsStore()) != null)
            setClientGuid(activationMsg.getClientGuid());

        setActive(true);
        setVersion(MidletApp.getInstance().getVersion());
        setRegistrationKey3(Registration.getRegistrationKey3());
        setRegistrationKey4(Registration.getRegistrationKey4());

        setStatus(0);
        setToken(null);
        // The name of the system property to read comes from the app config.
        setPlatform(System.getProperty(MidletApp.getInstance().getConfig().getPropertyName((short) 16)));
        initialize();
    }

    
    
    /**
     * Decrypts only while nothing is cached. If any prerequisite is missing or decryption throws,
     * it returns null and tries again on the next call.
     */
    public final String getSessionKey()
    {
        if(cachedToken == null && hasToken())
        {
            SystemInfo sysInfo;
            String encodedToken;

            if((sysInfo = MidletApp.getInstance().getSettingsStore()) != null
               && sysInfo.hasKey()
               && (encodedToken = getEncodedToken()) != null)
            {
                
                // These token bytes are the cipher's input.
                byte[] tokenBytes = ByteEncoder.encodeText(encodedToken);

                
                // private key parts are stored as hexadecimal strings
                BigNumber partA = new BigNumber(sysInfo.getModulus(), 16);
                BigNumber partB = new BigNumber(sysInfo.getPublicExponent(), 16);
                BigNumber partC = new BigNumber(sysInfo.getPrivateExponent(), 16);
                BigNumber partD = new BigNumber(sysInfo.getPrimeP(), 16);
                BigNumber partE = new BigNumber(sysInfo.getPrimeQ(), 16);
                BigNumber partF = new BigNumber(sysInfo.getPrimeExponentP(), 16);
                BigNumber partG = new BigNumber(sysInfo.getPrimeExponentQ(), 16);
                BigNumber partH = new BigNumber(sysInfo.getCrtCoefficient(), 16);

                // The eight parts form a CRT-form RSA private key: modulus, public and private
                // exponents, the two primes, their exponents and the coefficient.
                RsaPrivateKey privateKey =
                    new RsaPrivateKey(partA, partB, partC, partD, partE, partF, partG, partH);

                
                RsaCipher cipher;
                (cipher = new RsaCipher()).init(false, privateKey);

                try
                {
                    cachedToken = new String(
                                      ByteEncoder.encode(cipher.processBlock(tokenBytes, 0, tokenBytes.length))
                                  );
                }
                catch(xicte e) { }
            }
        }

        return cachedToken;
    }

    
    
    public final Guid getDeviceGuid()
    {
        return MidletApp.getInstance().getRegistrationUser();
    }

    
    
    public final String getPlatformName()
    {
        SystemProps boot = MidletApp.getInstance().getCachedBuilder();
        return System.getProperty("system.properties.microedition.platform");
    }

    
    
    public final String getDeviceModel()
    {
        return MidletApp.getInstance().getCachedBuilder().getStringSetting();
    }

    
    
    public final String getFirmwareVersion()
    {
        SystemProps boot = MidletApp.getInstance().getCachedBuilder();
        return SystemProps.getSystemSetting();
    }

    
    
    /**
     * The manufacturer and carrier come from the app config; the other device details come from
     * the cached builder.
     */
    public final String getManufacturer()
    {
        return MidletApp.getInstance().getConfig().getManufacturer();
    }

    
    
    public final String getCarrier()
    {
        return MidletApp.getInstance().getConfig().getCarrier();
    }

    
    
    public final String getDisplayName()
    {
        return MidletApp.getInstance().getCachedBuilder().getUserAgent();
    }

    
    
    public final String getBuildId()
    {
        return MidletApp.getInstance().getCachedBuilder().getDeviceId();
    }

    
    
    public final String getSerialNumber()
    {
        return MidletApp.getInstance().getCachedBuilder().getLocale();
    }

    
    
    public final String getDeviceFamily()
    {
        return MidletApp.getInstance().getCachedBuilder().getPlatformName();
    }
}
