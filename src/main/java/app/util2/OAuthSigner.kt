/*
 * Builds an OAuth 1.0 Authorization header for a POST to the request-token endpoint, signed with
 * HMAC-SHA1. buildRequestTokenHeader creates a nonce and a timestamp in seconds, joins the OAuth
 * parameters into a sorted parameter string, forms the signature base string from the method, the
 * encoded endpoint and the encoded parameter string, signs it with signHmacSha1, and places the
 * percent-encoded signature in the header. percentEncode supplies the encoding at each of those
 * points.
 */
package app.util2

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import log.AppLog
import org.apache.commons.codec.binary.Base64

@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
fun signHmacSha1(signatureBaseString: String, key: String): String {
    // Key and message bytes use Kotlin's default UTF-8; the result is the Base64 text of the
    // 20-byte digest, 28 characters long.
    val signingKey = SecretKeySpec(key.toByteArray(), "HmacSHA1")

    val mac = Mac.getInstance("HmacSHA1")
    mac.init(signingKey)
    val raw = mac.doFinal(signatureBaseString.toByteArray())
    val signature = Base64.encodeBase64(raw)

    // strips leading and trailing characters up to and including the space
    return String(signature, Charsets.UTF_8).trim { it <= ' ' }
}

// URL-encodes the value, then rewrites "*", "+" and "%7E" to the OAuth percent-encoding forms
fun percentEncode(s: String?): String {
    val encoded = try {
        URLEncoder.encode(s, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        null
    }!!
    val sb = StringBuilder(encoded.length)

    var i = 0
    // Example: "a b*~" leaves URLEncoder as "a+b*%7E" and this loop as "a%20b%2A~". For %7E, i
    // skips the two hex digits here and the final ++i passes the third character.
    while (i < encoded.length) {
        val ch = encoded[i]
        when {
            ch == '*' -> sb.append("%2A")
            ch == '+' -> sb.append("%20")
            ch == '%' && i + 1 < encoded.length
                    && encoded[i + 1] == '7' && encoded[i + 2] == 'E' -> {
                sb.append('~')
                i += 2
            }
            else -> sb.append(ch)
        }
        ++i
    }
    return sb.toString()
}

fun buildRequestTokenHeader(): String {
    // generate oauth_nonce
    val nonce: String = UUID.randomUUID().toString()
    // Removing the four hyphens leaves the 32 hex digits of a random UUID.
    val oauthNonce = Regex("-").replace(nonce, "")

    // generate oauth_timestamp
    val timestampRaw = Calendar.getInstance().getTimeInMillis() / 1000L
    // Milliseconds are cut to whole seconds, so 12345678 ms gives "12345".
    val oauthTimestamp = timestampRaw.toString()

    // start building signature base-string
    val requestMethod = "POST"
    val endpoint = "https://api.twitter.com/oauth/request_token"
    // Pairs stay in alphabetical key order because the signature is computed over sorted
    // parameters; oauth_signature is absent since it is derived from this string.
    val parameterString =
        "oauth_callback=twittersdk://&" +
                "oauth_consumer_key=YOUR_TWITTER_CONSUMER_KEY&" +
                "oauth_nonce=" + oauthNonce + "&" +
                "oauth_signature_method=HMAC-SHA1&" +
                "oauth_timestamp=" + oauthTimestamp + "&" +
                "oauth_version=1.0"
    println("twitter_api_examples: (startTwitterAuthentication) parameter_string=" + parameterString)

    println("twitter_api_examples: (startTwitterAuthentication) targetting api.twitter.com/oauth/request_token")
    // Encoding the whole parameter string turns its own & and = into %26 and %3D, leaving only the
    // two separators here literal.
    val signatureBaseString = "$requestMethod&${percentEncode(endpoint)}&${percentEncode(parameterString)}"

    // generate signature
    var oauthSignature = ""
    try {
        // The key is the consumer secret followed by '&' with nothing after it, as no token secret
        // exists before a request token is issued. If signing throws, the trace is printed and the
        // header is still built from oauthSignature's initial value.
        oauthSignature = signHmacSha1(
            signatureBaseString,
            "YOUR_TWITTER_CONSUMER_SECRET&"
        )
    } catch (e: GeneralSecurityException) {
        e.printStackTrace()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }

    // The signature is percent-encoded in the header below because Base64 output may contain +, /
    // and =.
    AppLog.logWarning("oauth_signature $oauthSignature");

    // the Authorization header carries the OAuth parameters as a comma-separated list
    val oauthAuthorizationHeaderString =
        "OAuth " +
                "oauth_callback=\"twittersdk://\"," +
                "oauth_consumer_key=\"YOUR_TWITTER_CONSUMER_KEY\"," +
                "oauth_signature_method=\"HMAC-SHA1\"," +
                "oauth_timestamp=\"" + oauthTimestamp + "\"," +
                "oauth_nonce=\"" + oauthNonce + "\"," +
                "oauth_version=\"1.0\"," +
                "oauth_signature=\"${percentEncode(oauthSignature)}\""
    println("twitter_api_examples: (startTwitterAuthentication) authorization_header_string=$oauthAuthorizationHeaderString")
    return oauthAuthorizationHeaderString;
}
