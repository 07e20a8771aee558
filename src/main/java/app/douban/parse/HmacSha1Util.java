/*
 * Computes an HMAC-SHA1 of a value under a key and returns it as unwrapped Base64 text.
 */
package app.douban.parse;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Util
{
	public static final String HMAC_SHA1 = "HmacSHA1";
	public static final String hmacSha1(String key, String value) {
		try {
			// Key and value become bytes in the platform default charset.
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1);
			Mac mac = Mac.getInstance(HMAC_SHA1);
			mac.init(signingKey);

			byte[] rawHmac = mac.doFinal(value.getBytes());
			return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and yields null.
			return null;
		}
	}
}
