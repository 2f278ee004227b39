/*
 * Encrypts downloaded songs on the device and decrypts them back into playable temp files, and
 * also offers AES helpers for strings and URLs. encryptOffline makes a random AES key and turns
 * its Base64 form into a 16-character text key. It stores that key through OfflineDownloadStatus
 * under the file name and writes the encrypted copy to the cache. copyFile then moves the copy to
 * the base path and deletes the plain original. decrypt and decryptPlayData clear the cache, look
 * up the stored key by rCode, and stream the plain song into a new .mp3 temp file. The text
 * helpers pair getTextCipher with Base64 and URL encoding.
 */
package com.galvono.karaoke.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {
    public static final String UTF_8 = "UTF-8";
    public static final String IV = "YOUR_16_BYTE_IV_";
    public static final String AES_ECB_PKCS5PADDING = "AES/ECB/PKCS5PADDING";
    public static final String AES = "AES";
    /**
     * Resolves to ".audio" wrapped in the platform separator on both sides, such as "/.audio/".
     */
    public static final String DIR_AUDIO = File.separator + ".audio" + File.separator;

    public static IvParameterSpec appIV;
    /**
     * Bit length that generateKey asks for; at 128 it yields a 16-byte key.
     */
    public static int keySize = 128;
    /**
     * Plain "AES" with no mode or padding, so the provider's default applies; decrypt and
     * encryptOffline both use it, and getCipher uses the same name.
     */
    public static String transformation = AES;
    public static String algorithm = AES;
    /**
     * Shared static state that encryptOffline overwrites on every call through generateKey and its
     * own cipher setup.
     */
    public static Key key = null;
    public static Cipher cipher = null;
    /**
     * Shared generator that generateIV reseeds on each call.
     */
    public static SecureRandom r = new SecureRandom();

    public SecretKey s_KEY;
    /**
     * Encrypted songs are saved with the .bts extension; decrypted temp copies get .mp3.
     */
    public static final String DOWNLOAD_SONG_EXTENSION = ".bts";
    public static final String DOWNLOAD_SONG_DEFAULT_EXT = ".mp3";

    /**
     * Copies src byte for byte into outputFile, truncating any existing file, through an 8-byte
     * buffer.
     */
    public static void copyFile(File src, String outputFile) throws IOException {

        int BUFFER_SIZE = 8;

        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(outputFile);

        // Transfer bytes from in to out
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        in.close();

    }

    /**
     * Decrypts the song file at songPath into a temp file in the cache dir
     * and returns the temp file's path.
     */
    public static String decrypt(Context context, String songPath, String fileName,
                                 String rCode) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // tempFile stays null unless deleteTempFiles reports that the cache directory itself was
        // deleted, so a failed cleanup makes the method return an empty string without decrypting.
        File tempFile = null;
        if (deleteTempFiles(context.getCacheDir())) {
            tempFile = File
                    .createTempFile(fileName, DOWNLOAD_SONG_DEFAULT_EXT,
                            context.getCacheDir());
            String secretKey = OfflineDownloadStatus.secretKeybyRcode(context, rCode);
            // "-" is the stored marker for a missing key; the method returns "" and leaves the
            // just-created empty temp file in the cache.
            if (secretKey.equalsIgnoreCase("-")) {
                return "";
            }
            // The stored key is the 16-character text that encryptOffline keys the cipher with.
            byte[] decodedKey = secretKey.getBytes();
            // rebuild key using SecretKeySpec
            SecretKey originalKey = new SecretKeySpec(decodedKey, 0,
                    decodedKey.length, AES);
            // Decrypts with the same plain "AES" name and 16-character text key that
            // encryptOffline encrypts with via getCipher, so both sides get the same provider
            // default mode and padding.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, originalKey);
            java.io.InputStream inputStream = new java.io.FileInputStream(
                    songPath);
            java.io.OutputStream outputStream = new java.io.FileOutputStream(
                    tempFile);
            javax.crypto.CipherInputStream cipherInputStream = new javax.crypto.CipherInputStream(
                    inputStream, cipher);
            byte[] buffer = new byte[256];
            int read;
            // CipherInputStream decrypts as it reads, and the final padded block is released only
            // once the underlying stream hits end of file.
            while ((read = cipherInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            cipherInputStream.close();
        }
        return tempFile == null ? "" : tempFile.getAbsolutePath();
    }

    /**
     * Decrypts twice with one key: the Base64 input decrypts to a second Base64 string, which is
     * decoded and decrypted again before being read as UTF-8. Every failure prints and returns "".
     */
    public static String decrypt1(String key, String encrypted) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);

            byte[] decodedText = cipher.doFinal(Base64.decode(encrypted,
                    Base64.NO_WRAP));

            byte[] aesText = cipher.doFinal(Base64.decode(decodedText,
                    Base64.NO_WRAP));

            return new String(aesText,
                    "UTF-8");

        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {

            System.out.println("Error while decrypting: " + e.toString());
        }
        return "";
    }


    /**
     * Works like decrypt, but the cipher comes from the secretKey argument. The key stored for
     * rCode is only checked for the "-" marker and is not used for decryption.
     */
    public static String decryptPlayData(Context context, String songPath, String fileName,
                                         String rCode, String secretKey) throws IOException {
        File tempFile = null;
        if (deleteTempFiles(context.getCacheDir())) {
            tempFile = File
                    .createTempFile(fileName, DOWNLOAD_SONG_DEFAULT_EXT,
                            context.getCacheDir());
            String mSKey = OfflineDownloadStatus.secretKeybyRcode(context, rCode);
            if (mSKey.equalsIgnoreCase("-")) {
                return "";
            }

            java.io.InputStream inputStream = new java.io.FileInputStream(
                    songPath);
            java.io.OutputStream outputStream = new java.io.FileOutputStream(
                    tempFile);
            javax.crypto.CipherInputStream cipherInputStream = new javax.crypto.CipherInputStream(
                    inputStream, getCipher(secretKey, Cipher.DECRYPT_MODE));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = cipherInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
            cipherInputStream.close();
        }
        return tempFile == null ? "" : tempFile.getAbsolutePath();
    }

    /**
     * Deletes depth first, so each directory is emptied before its own delete. The return value
     * reflects only the final delete, which fails for a directory that still holds an undeletable
     * child.
     */
    public static boolean deleteTempFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {

                for (File temp : files) {
                    if (temp.isDirectory()) {

                        deleteTempFiles(temp);

                    } else {

                        temp.delete();
                    }
                }
            }
        }
        // For a plain file this is the only delete performed.
        return (file.delete());
    }

    /**
     * Decrypts the given Base64 string with AES/ECB, skipping its first block.
     */
    public static String doDecryption(String dataToDecrypt, String keyEncrypt)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String decryptedString = null;
        // DEFAULT decoding accepts Base64 with line breaks.
        byte[] decodedData = Base64.decode(dataToDecrypt.getBytes(UTF_8),
                Base64.DEFAULT);
        SecretKeySpec originalKey = new SecretKeySpec(keyEncrypt
                .getBytes(UTF_8), AES);
        Cipher cipher = Cipher.getInstance(AES_ECB_PKCS5PADDING);
        // The first cipher block (16 bytes for AES) is split off and discarded; only the rest is
        // decrypted. For example, 48 decoded bytes give 16 skipped and 32 decrypted. Input under
        // 16 bytes gives a negative array size and throws.
        byte[] bytes = new byte[cipher.getBlockSize()];
        byte[] dataBytes = new byte[decodedData.length - bytes.length];
        System.arraycopy(decodedData, 0, bytes, 0, bytes.length);
        System.arraycopy(decodedData, bytes.length, dataBytes, 0,
                dataBytes.length);
        cipher.init(Cipher.DECRYPT_MODE, originalKey);
        // The plaintext bytes are turned into a String with the platform default charset.
        decryptedString = new String(cipher.doFinal(dataBytes));

        return decryptedString;
    }

    public static void encryptOffline(String songpath, Context context, String fileName)
            throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        File mTempfile = null;
        // songName is only logged.
        String songName = songpath.substring(songpath.lastIndexOf("/") + 1);
        Log.e("File Path", "" + songpath);
        Log.e("File name", "" + songName);
        Log.e("Song name", "" + fileName);
        if (deleteTempFiles(context.getCacheDir())) {

            // createTempFile adds random characters between fileName and ".bts" so that the name
            // is unique in the cache directory.
            mTempfile = File.createTempFile(fileName, DOWNLOAD_SONG_EXTENSION, context.getCacheDir());
            java.io.InputStream inputStream = new java.io.FileInputStream(
                    songpath);
            java.io.OutputStream outputStream = new java.io.FileOutputStream(
                    mTempfile);
            // The random key only supplies text for the 16-character key below. The data itself is
            // encrypted with getCipher on that text, not with this key.
            generateKey();
            cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipher.getIV();
            byte[] encodedKey = key.getEncoded();
            final String newKey = android.util.Base64.encodeToString(encodedKey,
                    Base64.DEFAULT);
            StringBuilder sb = new StringBuilder(newKey);
            // With keySize 128 the 16 key bytes become 24 Base64 characters plus the trailing
            // newline that DEFAULT appends, so len is 25. The else branch keeps the first 16
            // characters. The zero-padding branch runs only if the encoding comes out shorter than
            // 16.
            int len = sb.length();
            if (len < 16) {
                for (int i = 0; i < 16 - len; i++) {
                    sb.insert(0, "0");
                }
            } else if (len > 16) {
                sb = new StringBuilder(sb.substring(0, 16));
            }

            // The same 16-character key is recorded through both status calls for this fileName;
            // decrypt later reads it back by rCode.
            OfflineDownloadStatus.updateSecretKeyIV(context, sb.toString(), fileName);
            OfflineDownloadStatus.updateSecretKeyDataOffline(context, sb.toString(),
                    fileName);

            javax.crypto.CipherOutputStream cipherOutputStream = new javax.crypto.CipherOutputStream(
                    outputStream, getCipher(sb.toString(), Cipher.ENCRYPT_MODE));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                cipherOutputStream.write(buffer, 0, read);
            }
            // close writes the final padded block and closes the file stream underneath; skipping
            // it would leave the encrypted file truncated.
            cipherOutputStream.flush();
            cipherOutputStream.close();
            inputStream.close();


            String filePath = songpath;
            // Moves the encrypted temp file to its permanent .bts location and deletes the plain
            // file at songpath.
            copyFile(mTempfile, filePath, context, fileName);


        }
    }

    public static IvParameterSpec generateIV() {
        // Reseeds the shared generator with 16 fresh seed bytes, then draws 16 random bytes, one
        // AES block, for the IV kept in appIV.
        byte[] seed = r.generateSeed(16);
        r.setSeed(seed);

        byte[] data = new byte[16];
        r.nextBytes(data);
        appIV = new IvParameterSpec(data);
        return appIV;
    }

    public static void generateKey() throws NoSuchAlgorithmException {
        // Uses the shared algorithm and keySize fields and stores the result in the static key,
        // replacing any earlier one.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
        keyGenerator.init(keySize);
        key = keyGenerator.generateKey();
    }

    public static Cipher getCipher(String encKey, int cipherMode) {
        // The key is the string's bytes in the platform default charset, so it must encode to 16,
        // 24 or 32 bytes for AES; otherwise init throws and the exception is printed.
        javax.crypto.spec.SecretKeySpec keySpec = new javax.crypto.spec.SecretKeySpec(encKey.toString().getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(AES);
            cipher.init(cipherMode, keySpec);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Null if getInstance failed; uninitialised if only init failed.
        return cipher;
    }

    public static String getDecryptedApi(String key, String url) {
        String decryptedUrl = url;

        // Null or empty input is returned as is, without decryption.
        if (TextUtils.isEmpty(decryptedUrl)) {
            return decryptedUrl;
        }

        try {
            // Reverses Base64 with NO_WRAP, then AES/ECB with the caller's key. Any failure
            // returns "", not the input.
            byte[] encodeByte = getTextCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64
                    .decode(decryptedUrl, Base64.NO_WRAP));
            String decodedUrl = new String(encodeByte);
            return decodedUrl;
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return "";
    }

    public static String getDecryptedString(String url) {
        String decryptedUrl = url;

        if (TextUtils.isEmpty(decryptedUrl)) {
            return decryptedUrl;
        }

        try {
            // Uses the built-in key from getTextCipher(int). Padding and block-size errors return
            // the input unchanged, while malformed Base64 throws to the caller.
            byte[] encodeByte = getTextCipher(Cipher.DECRYPT_MODE).doFinal(Base64
                    .decode(decryptedUrl, Base64.NO_WRAP));
            String decodedUrl = new String(encodeByte);
            return decodedUrl;
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getDecryptedUrl(String url) {
        try {
            // URL-decodes first, then decrypts the result as one layer of Base64 over ciphertext.
            String decryptedUrl = URLDecoder.decode(url, "UTF-8");
            decryptedUrl = getDecryptedString(decryptedUrl);
            return decryptedUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return url;
    }

    /**
     * Encrypts with the built-in text key, exactly as getEncryptedString does, and returns the
     * Base64 result without line breaks. On failure the original url comes back.
     */
    public static String getEncryptedApi(String url, String i) {
        String encryptedUrl = url;
        if (TextUtils.isEmpty(encryptedUrl)) {
            return encryptedUrl;
        }

        try {
            byte[] encodeByte = getTextCipher(Cipher.ENCRYPT_MODE).doFinal(url.getBytes(UTF_8));
            encryptedUrl = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
            return encryptedUrl;
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return encryptedUrl;
    }

    public static String getEncryptedString(String url) {
        String encryptedUrl = url;
        if (TextUtils.isEmpty(encryptedUrl)) {
            return encryptedUrl;
        }

        try {
            // UTF-8 bytes are encrypted with the built-in key and Base64-encoded without line
            // wrapping, so the output is one line.
            byte[] encodeByte = getTextCipher(Cipher.ENCRYPT_MODE).doFinal(url.getBytes(UTF_8));
            encryptedUrl = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
            return encryptedUrl;
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getEncryptedUrl(String url) {
        String encryptedUrl = url;
        try {
            // Adds a second Base64 layer over the already Base64 ciphertext, then URL-encodes it
            // so characters like "+", "/" and "=" survive in a query.
            byte[] encodeByte = getEncryptedString(url).getBytes();
            String encodedUrl = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
            encryptedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
            return encryptedUrl;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return encryptedUrl;
    }

    public static String getFileName(String url) {

        if (TextUtils.isEmpty(url))
            return url;

        Uri uri = Uri.parse(url);
        String decodedUrl = uri.getLastPathSegment();
        return decodedUrl;
    }

    @SuppressLint("GetInstance")
    public static Cipher getTextCipher(int cipherMode) {
        javax.crypto.spec.SecretKeySpec mKeySpec = new javax.crypto.spec.SecretKeySpec(
                "YOUR_16_BYTE_KEY".getBytes(), AES);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(AES_ECB_PKCS5PADDING);
            cipher.init(cipherMode, mKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException ex) {
            ex.printStackTrace();
        }

        return cipher;
    }

    @SuppressLint("GetInstance")
    public static Cipher getTextCipher(int cipherMode, String encKey) {
        javax.crypto.spec.SecretKeySpec mKeySpec = new javax.crypto.spec.SecretKeySpec(
                encKey.getBytes(), AES);
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(AES_ECB_PKCS5PADDING);
            cipher.init(cipherMode, mKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException ex) {
            ex.printStackTrace();
        }

        return cipher;
    }

    public static void moveFile(File file) throws IOException {
        // Target folder sits under the external storage root and is created, with any parents, on
        // first use.
        File destination = new File(Environment.getExternalStorageDirectory() + "/DemoTunes");
        if (!destination.exists()) {
            destination.mkdirs();
        }
        File file2 = new File(destination, file.getName());

        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(file2).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            // Copies the whole source into a same-named file in the target folder, overwriting it;
            // the source file is left in place.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }


    }

    /**
     * Moves the encrypted temp file src to the location Utility.getBasePathWithExtention gives for
     * fileName plus ".bts", deletes src, deletes the plain file at outputFile, and finally clears
     * the cache directory.
     */
    public static void copyFile(File src, String outputFile, Context context, String fileName) throws IOException {

        int BUFFER_SIZE = 128;
        String songFileName = fileName + DOWNLOAD_SONG_EXTENSION;
        String basePath = Utility.getBasePathWithExtention(fileName, DOWNLOAD_SONG_EXTENSION);
        File file = new File(basePath);
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(file);

        // Transfer bytes from in to out
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        in.close();
        src.delete();

        // remove the unencrypted original
        File source = new File(outputFile);
        if (source.exists()) {
            Log.d("file-length-->", "" + source.length());
            source.delete();
            // After deletion File.length reports 0, so this log shows whether the delete removed
            // the file.
            Log.d("file-deleted-->", "" + source.length());
        }
        deleteTempFiles(context.getCacheDir());
    }

    /**
     * decrypt data
     */
    public static String decrypt(final String privateKey, String token) {
        // Derives the AES key from the SHA-1 digest of privateKey's bytes and passes token's raw
        // bytes, with no Base64 decoding. Any exception returns an empty string.
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(privateKey.getBytes());
            return new String(decrypt(sha.digest(),token.getBytes()));
        } catch (final Exception e) {
            e.getMessage();
        }
        return "";
    }

    public static byte[] decrypt(byte[] raw, byte[] la)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Single-shot AES/ECB/PKCS5Padding decryption of la under the raw key bytes. Padding or
        // key errors are thrown to the caller.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        return cipher.doFinal(la);
    }

}
