package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The licence activation record together with what the activation gave the client:
 * the registration keys and the client's RSA private key (as hexadecimal strings, with
 * its CRT parts), which decrypts the session token.
 */
public abstract class LicenseKey extends LicenseActivationMessage {

    private boolean ready;
    private Guid registrationKey3;
    private Guid registrationKey4;
    private String platformLabel;
    private String modulus;
    private String publicExponent;
    private String privateExponent;
    private String primeP;
    private String primeQ;
    private String primeExponentP;
    private String primeExponentQ;
    private String crtCoefficient;

    public void readRecord(CacheRecord cache, InputStream in) {
        super.readRecord(cache, in);
        DataReader2 reader = new DataReader2(in);
        registrationKey3 = reader.readGuid();
        registrationKey4 = reader.readGuid();
        platformLabel = reader.readString();
        modulus = reader.readString();
        publicExponent = reader.readString();
        privateExponent = reader.readString();
        primeP = reader.readString();
        primeQ = reader.readString();
        primeExponentP = reader.readString();
        primeExponentQ = reader.readString();
        crtCoefficient = reader.readString();
    }

    public void writeRecord(CacheRecord cache, RecordWriter writer) throws IOException {
        super.writeRecord(cache, writer);
        writer.writeGuid(registrationKey3);
        writer.writeGuid(registrationKey4);
        writer.writeNullableUtf(platformLabel);
        writer.writeNullableUtf(modulus);
        writer.writeNullableUtf(publicExponent);
        writer.writeNullableUtf(privateExponent);
        writer.writeNullableUtf(primeP);
        writer.writeNullableUtf(primeQ);
        writer.writeNullableUtf(primeExponentP);
        writer.writeNullableUtf(primeExponentQ);
        writer.writeNullableUtf(crtCoefficient);
    }

    public void readXmlAttributes(CacheRecord cache, XmlResponseParser parser) {
        super.readXmlAttributes(cache, parser);
        modulus = parser.readString("modulus");
        publicExponent = parser.readString("publicExponent");
        privateExponent = parser.readString("privateExponent");
        primeP = parser.readString("primeP");
        primeQ = parser.readString("primeQ");
        primeExponentP = parser.readString("primeExponentP");
        primeExponentQ = parser.readString("primeExponentQ");
        crtCoefficient = parser.readString("crtCoefficient");
    }

    /** Marks the record as ready to be sent. */
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setRegistrationKey3(Guid key) {
        this.registrationKey3 = key;
    }

    public final void setRegistrationKey4(Guid key) {
        this.registrationKey4 = key;
    }

    /** Sets the platform the JAD names. */
    public final void setPlatformLabel(String platformLabel) {
        this.platformLabel = platformLabel;
    }

    /** Whether the activation gave the client its whole private key. */
    public final boolean hasKey() {
        return modulus != null && publicExponent != null && privateExponent != null
                && primeP != null && primeQ != null && primeExponentP != null
                && primeExponentQ != null && crtCoefficient != null;
    }

    public final String getModulus() {
        return modulus;
    }

    public final String getPublicExponent() {
        return publicExponent;
    }

    public final String getPrivateExponent() {
        return privateExponent;
    }

    public final String getPrimeP() {
        return primeP;
    }

    public final String getPrimeQ() {
        return primeQ;
    }

    public final String getPrimeExponentP() {
        return primeExponentP;
    }

    public final String getPrimeExponentQ() {
        return primeExponentQ;
    }

    public final String getCrtCoefficient() {
        return crtCoefficient;
    }
}
