/*
 * Parses raw bytes into an X.509 certificate through the platform CertificateFactory.
 * parseCertificate returns null for null or empty input and throws when the bytes cannot be
 * parsed. parseCertificateOrNull wraps it and turns a CertificateException into null.
 */
package gotit;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateParser {


    /**
     * A null result can mean empty input or a parse failure; callers cannot tell which.
     */
    public static X509Certificate parseCertificateOrNull(byte[] user) {
        try {
            return parseCertificate(user);
        } catch (CertificateException e) {
            return null;
        }
    }


    public static X509Certificate parseCertificate(byte[] ceritificateBytes) throws CertificateException {
        // Empty input returns null here instead of reaching the factory, which would throw on a
        // zero-length stream.
        if ((ceritificateBytes == null) || (ceritificateBytes.length == 0)) {
            return null;
        }

        final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        final Certificate certificate = certificateFactory.generateCertificate(new ByteArrayInputStream(ceritificateBytes));
        // A factory obtained for "X.509" is expected to yield X509Certificate, but any other type
        // is still rejected, with its type named in the exception message.
        if (certificate instanceof X509Certificate) {
            return (X509Certificate) certificate;
        } else {
            throw new CertificateException("Not a X.509 certificate: " + certificate.getType());
        }

    }
}
