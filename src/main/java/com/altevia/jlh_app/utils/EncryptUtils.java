/*
 * Offers static string helpers for URL encoding, Base64, MD5 and SHA-1 digests, AES encryption and
 * hex conversion. Digests go through bytesToHexUpper, while AES ciphertext and stringToHex go
 * through bytesToHex; both yield uppercase hex, two characters per byte. aesEncrypt and aesDecrypt
 * derive the same key from a key string through generateAesKey and move ciphertext as hex, so
 * hexToBytes reverses aesEncrypt's output. String-to-byte conversions use String.getBytes() and
 * new String(byte[]), which means the platform default charset.
 */
package com.altevia.jlh_app.utils;

import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
	/**
	 * Read by appendHexByte and indexed by nibble value 0 to 15.
	 */
	private final static String HEX_DIGITS_UPPER = "0123456789ABCDEF";
	/**
	 * Read only by bytesToHexUpper, which uppercases its result afterwards.
	 */
	private final static char[] HEX_DIGITS_LOWER = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns "" if the UTF-8 encoding is reported unsupported, because the exception is
	 * swallowed.
	 */
	public static String urlEncode(String strPara) {
		String strReturn = "";
		try {
			strReturn = URLEncoder.encode(strPara, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return strReturn;
	}

	/**
	 * MD5 加密
	 */
	public static String md5(String str) {
		// Starts as the input, so the input comes back unchanged if no MD5 provider exists.
		String md5Str = str;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			// A 16-byte digest becomes 32 uppercase hex characters.
			md5Str = bytesToHexUpper(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Str;
	}

	/**
	 * MD5 加密 加密32位中间16个 截取
	 */
	public static String md5Half(String str) {
		String md5Str = str;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			// Characters 8 to 23 of the 32-character hex digest give the 16 middle characters,
			// i.e. digest bytes 4 to 11.
			md5Str = bytesToHexUpper(md5.digest()).substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Str;
	}

	/**
	 * 使用 Base64 加密
	 * @param str 要加密的 String
	 * @return 加密后的 String
	 */
	public static String encodeBase64(String str) {
		// Flag 0 is Base64.DEFAULT, which pads and inserts line breaks into long output.
		return encodeBase64(str, 0);
	}

	/**
	 * 使用 Base64 加密
	 * @param str 要加密的 String
	 * @param flags
	 *            <ul>
	 *            <li>{@link Base64#DEFAULT}</li>
	 *            <li>{@link Base64#NO_PADDING}</li>
	 *            <li>{@link Base64#NO_WRAP}</li>
	 *            <li>{@link Base64#CRLF}</li>
	 *            <li>{@link Base64#URL_SAFE}</li>
	 *            <li>{@link Base64#NO_CLOSE}</li>
	 *            </ul>
	 * @return 加密后的 String
	 */
	public static String encodeBase64(String str, int flags) {
		return encodeBase64(str.getBytes(), flags);
	}

	/**
	 * 使用 Base64 加密
	 * @param byteArray 要加密的 byte[]
	 * @param flags
	 *            <ul>
	 *            <li>{@link Base64#DEFAULT}</li>
	 *            <li>{@link Base64#NO_PADDING}</li>
	 *            <li>{@link Base64#NO_WRAP}</li>
	 *            <li>{@link Base64#CRLF}</li>
	 *            <li>{@link Base64#URL_SAFE}</li>
	 *            <li>{@link Base64#NO_CLOSE}</li>
	 *            </ul>
	 * @return 加密后的 String
	 */
	public static String encodeBase64(byte[] byteArray, int flags) {
		return Base64.encodeToString(byteArray, flags);
	}

	/**
	 * 使用 Base64 解密<p>
	 * flags: 0 means "no special bits set".
	 * @param str 要解密的 String
	 * @return 返回解密后的 String
	 */
	public static String decodeBase64(String str) {
		return decodeBase64(str, 0);
	}

	/**
	 * 使用 Base64 解密
	 * @param str 要解密的 String
	 * @param flags
	 *            <ul>
	 *            <li>{@link Base64#DEFAULT}</li>
	 *            <li>{@link Base64#NO_PADDING}</li>
	 *            <li>{@link Base64#NO_WRAP}</li>
	 *            <li>{@link Base64#CRLF}</li>
	 *            <li>{@link Base64#URL_SAFE}</li>
	 *            <li>{@link Base64#NO_CLOSE}</li>
	 *            </ul>
	 * @return 返回解密后的 String
	 */
	public static String decodeBase64(String str, int flags) {
		// The decoded bytes are turned into text with the default charset, so non-text payloads
		// may not survive.
		return new String(Base64.decode(str.getBytes(), flags));
	}

	/**
	 * Each byte yields two characters, so the buffer is twice the input length.
	 */
	private static String bytesToHexUpper(byte[] bytes) {
		int l = bytes.length;
		final char[] out = new char[l << 1];
		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			// Masking with 0xF0 before the unsigned shift drops the sign extension; for byte -1
			// this gives (0xF0)>>>4 = 15, i.e. 'f'.
			out[j++] = HEX_DIGITS_LOWER[(0xF0 & bytes[i]) >>> 4];
			out[j++] = HEX_DIGITS_LOWER[0x0F & bytes[i]];
		}
		// Uppercased so the result matches bytesToHex.
		return new String(out).toUpperCase();
	}

	/**
	 * Unlike md5, a missing algorithm is thrown to the caller; the result is 40 hex characters.
	 */
	public static String sha1(String source) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		digest.update(source.getBytes());
		return bytesToHexUpper(digest.digest());
	}

	//////////////////////////////////////// AES 加密////////////////////////////////////////////////
	public static String aesEncrypt(String key, String originalString) {
		// Returns null on any failure, never a partial hex string.
		byte[] aesFinalBytes = new byte[0];
		try {
			byte[] enCodeFormat = generateAesKey(key.getBytes());
			byte[] aesBytes = originalString.getBytes();
			aesFinalBytes = aesEncryptBytes(enCodeFormat, aesBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Hex output is what aesDecrypt expects as its input.
		return bytesToHex(aesFinalBytes);
	}

	public static String aesDecrypt(String key, String encryptedString) {
		byte[] rawAESFinalBytes = new byte[0];
		try {
			byte[] enCodeFormat = generateAesKey(key.getBytes());
			byte[] aesBytes = hexToBytes(encryptedString);
			rawAESFinalBytes = aesDecryptBytes(enCodeFormat, aesBytes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Returns null on any failure, including a wrong key, which usually breaks the padding
		// check in doFinal.
		return new String(rawAESFinalBytes);
	}

	/**
	 * Both encryption and decryption call this, so decryption only works if the seeded generator
	 * yields the same 256-bit key for the same key bytes.
	 */
	private static byte[] generateAesKey(byte[] key) throws Exception {
		KeyGenerator _generator = KeyGenerator.getInstance("AES");
		SecureRandom _secureRandom;
		// From SDK 17 the SHA1PRNG is requested from the provider named "Crypto" explicitly; older
		// versions take the default provider.
		if (Build.VERSION.SDK_INT >= 17) {
			_secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			_secureRandom = SecureRandom.getInstance("SHA1PRNG");
		}
		// The seed is set before any output is drawn, so the key depends on the seed.
		_secureRandom.setSeed(key);
		_generator.init(256, _secureRandom);
		return _generator.generateKey().getEncoded();
	}

	private static byte[] aesEncryptBytes(byte[] enCodeFormat, byte[] aesBytes) throws Exception {
		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
		// A bare "AES" transformation leaves mode and padding to the provider's default;
		// aesDecryptBytes must use the same string.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] _targetBytes = cipher.doFinal(aesBytes);
		return _targetBytes;
	}

	private static byte[] aesDecryptBytes(byte[] enCodeFormat, byte[] aesBytes) throws Exception {
		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] _targetBytes = cipher.doFinal(aesBytes);
		return _targetBytes;
	}

	/////////////////////// 字符串与字节数组的转换方法//////////////////
	public static String stringToHex(String s) {
		byte[] baKeyword = s.getBytes();
		return bytesToHex(baKeyword);
	}

	public static String hexToString(String s) {
		return new String(hexToBytes(s));
	}

	/**
	 * An odd trailing character is ignored: "0A1" gives one byte 0x0A, and a non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String hex) {
		int m = 0, n = 0;
		int byteLen = hex.length() / 2; // 每两个字符描述一个字节
		byte[] ret = new byte[byteLen];
		for (int i = 0; i < byteLen; i++) {
			m = i * 2 + 1;
			n = m + 1;
			// The two substrings join into the pair at positions 2i and 2i+1; "FF" parses to 255
			// and the cast below makes it -1.
			int intVal = Integer.valueOf(hex.substring(i * 2, m) + hex.substring(m, n), 16);
			ret[i] = Byte.valueOf((byte) intVal);
		}
		return ret;
	}

	public static String bytesToHex(byte[] bData) {
		// Null input gives an empty string instead of an exception.
		if (bData == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bData.length * 2);
		for (int i = 0; i < bData.length; i++) {
			appendHexByte(sb, bData[i]);
		}
		return sb.toString();
	}

	private static void appendHexByte(StringBuffer sb, byte b) {
		// For byte -1 the shift keeps the sign, and masking with 0x0f still selects index 15,
		// giving "FF".
		sb.append(HEX_DIGITS_UPPER.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS_UPPER.charAt(b & 0x0f));
	}
}
