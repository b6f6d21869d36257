/*
 * Reads the app's own package name and the RSA modulus of its first signing certificate, and
 * reports the package name only when both can be obtained. getVerifiedPackage calls the other two
 * methods and returns an empty string if either of them yields one, since failures inside them
 * become empty strings rather than exceptions.
 */
package com.braroto.sdk.play.e;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class AppInfo {

    public static String getVerifiedPackage(Context Context) {
        String signature = getSignatureModulus(Context);
        String packageName = getPackageName(Context);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signature)) {
            return "";
        } else {
            return packageName;
        }
    }

    public static String getSignatureModulus(Context ctx) {
        String sign = "";
        try {
            PackageManager pkgMgr = ctx.getPackageManager();
            PackageInfo pInfo = pkgMgr.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is used. An empty array, a null context
            // or a key that is not RSA makes a later step throw, and the catch leaves the result
            // as the empty string.
            Signature s = pInfo.signatures[0];
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    s.toByteArray());
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(bais);

            RSAPublicKey pkey = (RSAPublicKey) cert.getPublicKey();

            // The modulus is turned into its decimal BigInteger text.
            sign = pkey.getModulus().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    public static String getPackageName(Context Context) {
        if (Context != null)
            return Context.getApplicationInfo().packageName;
        return "";
    }
}
