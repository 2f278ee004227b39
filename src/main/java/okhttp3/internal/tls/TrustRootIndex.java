/*
 * Finds the trusted CA certificate that issued a given certificate. For a trust manager, get first
 * looks for a private findTrustAnchorByIssuerAndSignature method on its runtime class and, if
 * found, wraps it so each lookup is delegated by reflection. Otherwise it builds
 * BasicTrustRootIndex from the trust manager's accepted issuers, which groups CA certificates by
 * subject name and picks the one whose public key verifies the certificate's signature.
 */
package okhttp3.internal.tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * A source of trusted root certificates.
 */
public interface TrustRootIndex {

  /**
   * Returns a trust root index built from the given CA certificates.
   */
  public static TrustRootIndex get(X509Certificate... caCerts) {
    return new BasicTrustRootIndex(caCerts);
  }

  /**
   * Returns a trust root index for {@code trustManager}, using the most
   * efficient strategy that is supported by {@code trustManager}.
   */
  public static TrustRootIndex get(X509TrustManager trustManager) {
    try {
      // getDeclaredMethod sees only methods declared on the exact runtime class, so a method
      // inherited from a superclass also leads to the fallback below.
      Method method = trustManager.getClass().getDeclaredMethod(
          "findTrustAnchorByIssuerAndSignature", X509Certificate.class);
      // The method is not public, so access checks must be disabled before invoke can call it.
      method.setAccessible(true);
      return new AndroidTrustRootIndex(trustManager, method);
    } catch (NoSuchMethodException e) {
      // Fallback: copies the accepted issuers into a subject-keyed index that does its own name
      // match and signature check.
      return get(trustManager.getAcceptedIssuers());
    }
  }

  /**
   * Returns the trusted CA certificate for `cert`, or null if that cert is not
   * in this index.
   */
  public abstract X509Certificate findByIssuerAndSignature(X509Certificate cert);

  /**
   * A trust root index that uses non-public APIs at runtime.
   */
  public static final class AndroidTrustRootIndex implements TrustRootIndex {
    public final X509TrustManager trustManager;
    public final Method findByIssuerAndSignatureMethod;

    public AndroidTrustRootIndex(X509TrustManager trustManager,
        Method findByIssuerAndSignatureMethod) {
      this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
      this.trustManager = trustManager;
    }

    @Override public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof TrustRootIndex.AndroidTrustRootIndex)) {
        return false;
      }
      TrustRootIndex.AndroidTrustRootIndex that = (TrustRootIndex.AndroidTrustRootIndex) obj;
      return this.trustManager.equals(that.trustManager)
          && this.findByIssuerAndSignatureMethod.equals(that.findByIssuerAndSignatureMethod);
    }

    @Override public int hashCode() {
      // Combines both fields so that objects equal under equals share a hash code.
      return this.trustManager.hashCode() + 31 * this.findByIssuerAndSignatureMethod.hashCode();
    }

    @Override public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
      try {
        // The hidden method returns a TrustAnchor or null; only the anchor's certificate is handed
        // back.
        TrustAnchor trustAnchor = (TrustAnchor) this.findByIssuerAndSignatureMethod.invoke(
            this.trustManager, cert);
        return trustAnchor != null
            ? trustAnchor.getTrustedCert()
            : null;
      } catch (IllegalAccessException e) {
        // setAccessible(true) ran when the method was obtained, so an access failure here is
        // treated as impossible.
        throw new AssertionError();
      } catch (InvocationTargetException e) {
        // Any exception thrown inside the hidden method is treated as not finding an issuer.
        return null;
      }
    }
  }

  /**
   * Extract results manually from a collection of certificates.
   */
  public static final class BasicTrustRootIndex implements TrustRootIndex {
    public final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts;

    public BasicTrustRootIndex(X509Certificate... caCerts) {
      // Several CA certificates can share one subject name, so each subject maps to an ordered
      // set; LinkedHashMap and LinkedHashSet keep input order, which decides which candidate is
      // tried first.
      this.subjectToCaCerts = new LinkedHashMap<>();
      for (X509Certificate caCert : caCerts) {
        X500Principal subject = caCert.getSubjectX500Principal();
        Set<X509Certificate> subjectCaCerts = this.subjectToCaCerts.get(subject);
        if (subjectCaCerts == null) {
          // Initial capacity 1, since a new subject starts with exactly one certificate.
          subjectCaCerts = new LinkedHashSet<>(1);
          this.subjectToCaCerts.put(subject, subjectCaCerts);
        }
        subjectCaCerts.add(caCert);
      }
    }

    @Override public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
      // Candidates are the CAs whose subject equals the certificate's issuer. For example, with
      // two CAs under the same subject holding keys K1 and K2 and a certificate signed with K2,
      // verify with K1 throws and is skipped, verify with K2 succeeds, and the K2 certificate is
      // returned.
      X500Principal issuer = cert.getIssuerX500Principal();
      Set<X509Certificate> subjectCaCerts = this.subjectToCaCerts.get(issuer);
      if (subjectCaCerts == null) return null;
      for (X509Certificate caCert : subjectCaCerts) {
        PublicKey publicKey = caCert.getPublicKey();
        try {
          cert.verify(publicKey);
          return caCert;
        } catch (Exception ignored) {
        }
      }
      return null;
    }

    @Override public boolean equals(Object obj) {
      // Two basic indexes are equal when their subject-to-certificate maps are equal.
      return obj == this ||
          obj instanceof TrustRootIndex.BasicTrustRootIndex &&
              ((TrustRootIndex.BasicTrustRootIndex) obj).subjectToCaCerts.equals(this.subjectToCaCerts);
    }

    @Override public int hashCode() {
      return this.subjectToCaCerts.hashCode();
    }
  }
}
