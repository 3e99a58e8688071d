/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a raw key and
 * IV from the caller. Both public methods build the key and IV specs, get an initialised cipher
 * from getCipher, then run one doFinal over the whole input. Each failure, from bad arguments to
 * provider, key or padding errors, is logged and returned as null rather than thrown, so callers
 * must check for null.
 */
package com.android.alog;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class EncryptionUtil {
	/**
	 * Returns null for any mode other than encrypt or decrypt, when the transformation is
	 * unavailable, or when init rejects the key or IV. AES needs a 16, 24 or 32 byte key and CBC
	 * needs a 16 byte IV, so other lengths end here.
	 */
	private static Cipher getCipher(int mode, SecretKey key, IvParameterSpec iv) {
		Logger.logDebug("UtilEncryption","start - getCipher");

		Cipher cipher = null;

		// 引数チェック
		if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
			Logger.logDebug("UtilEncryption","end1 - getCipher mode err");
			return cipher;
		}

		// Cipherの生成
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			Logger.logErrorWithThrowable("UtilEncryption", "NoSuchAlgorithmException", e);
			return cipher;
		} catch (NoSuchPaddingException e) {
			Logger.logErrorWithThrowable("UtilEncryption", "NoSuchPaddingException", e);
			return cipher;
		}
		
		// Cipherの初期化
		try {
			cipher.init(mode, key, iv);
		} catch (InvalidKeyException e) {
			Logger.logErrorWithThrowable("UtilEncryption", "InvalidKeyException", e);
			return null;
		} catch (InvalidAlgorithmParameterException e) {
			Logger.logErrorWithThrowable("UtilEncryption", "InvalidAlgorithmParameterException", e);
			return null;
		}
		
		Logger.logDebug("UtilEncryption","end - getCipher");

		return cipher;
	}

	public static byte[] encrypt(byte[] data, byte[] keyData, byte[] iv) {
		Logger.logDebug("UtilEncryption","start - encrypt");

		byte[] ret = null;
		
		// A null key or IV gives null before any cipher work; an empty key makes SecretKeySpec
		// throw, which the catch below also turns into null.
		if (keyData == null || iv == null) {
			Logger.logDebug("UtilEncryption","end1 - encrypt param error");
			return ret;
		}
		
		try {
			// 鍵の生成
			SecretKey key = new SecretKeySpec(keyData, "AES");
			
			// 初期ベクトル
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			
			// CIPHERの取得
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, ivParam);
			
			if (cipher == null) {
				Logger.logDebug("UtilEncryption","end2 - encrypt getCipher() error");
				return ret;
			}
		
			// 暗号化
			ret = cipher.doFinal(data);
			// ret now holds the ciphertext padded to the next 16-byte block: 20 input bytes give
			// 32, and exactly 16 also give 32 because PKCS5 always adds at least one padding byte.
			Logger.logDebug("UtilEncryption","end - encrypt ");
		} catch (Exception e) {
			Logger.logErrorWithThrowable("UtilEncryption", "exception", e);
			e.printStackTrace();
		}
		
		return ret;
	}

	public static byte[] decrypt(byte[] data, byte[] keyData, byte[] iv) {
		Logger.logDebug("UtilEncryption","start - decrypt");

		byte[] ret = null;
		
		if (keyData == null || iv == null) {
			Logger.logDebug("UtilEncryption","end1 - decrypt param error ");
			return ret;
		}
		
		try {
			// 鍵の生成
			SecretKey key = new SecretKeySpec(keyData, "AES");
			
			// 初期ベクトル
			IvParameterSpec ivParam = new IvParameterSpec(iv);
			
			// CIPHERの取得
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, ivParam);
			
			if (cipher == null) {
				Logger.logDebug("UtilEncryption","end2 - decrypt getCipher() error");
				return ret;
			}
			
			// 復号化
			ret = cipher.doFinal(data);
			// A wrong key, or input whose length is not a multiple of 16, usually makes doFinal
			// throw, which lands in the catch and leaves ret null.
			Logger.logDebug("UtilEncryption","end - decrypt");
		} catch (Exception e) {
			Logger.logErrorWithThrowable("UtilEncryption", "exception", e);
			e.printStackTrace();
		}
		
		return ret;
	}
}
