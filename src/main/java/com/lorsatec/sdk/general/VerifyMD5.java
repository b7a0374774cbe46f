/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string and compares it, ignoring
 * case, with an expected hash. checkMD5 rejects an empty hash or a null file before hashing. It
 * treats a null result from calculateMD5 as a mismatch.
 */
package com.lorsatec.sdk.general;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VerifyMD5 {

    private static final String TAG = "VerifyMD5";

    /**
     * Returns null if MD5 is unavailable or the file cannot be opened, but a read failure throws
     * RuntimeException, so callers meet two kinds of failure.
     */
    public static String calculateMD5(File file) {

        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Exception while getting digest", e);
            return null;
        }

        FileInputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // End of stream returns -1, which ends the loop.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 reads the digest as non-negative, so no minus sign appears.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);

            // toString(16) drops leading zero digits, so a digest starting 0x0a gives 31
            // characters; padding with spaces, then turning them into zeros, restores all 32.
            output = String.format("%32s", output).replace(' ', '0');

            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // Running in finally, this closes the stream both on success and when the
                // RuntimeException is thrown.
                is.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Checks if the MD5 hash provided is the same as the calculated hash
     * 
     * @param md5
     *            The MD5 Hash provided as a string
     * @param updateFile
     *            The file to check
     * @return True if the hashes match, false otherwise
     */
    public static boolean checkMD5(String md5, File updateFile) {
        if ((TextUtils.isEmpty(md5)) || (updateFile == null)) {
            Log.e(TAG, "MD5 string empty or updateFile null");
            return false;
        }

        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            Log.e(TAG, "calculatedDigest null");
            return false;
        }

        Log.v(TAG, "Calculated digest: " + calculatedDigest);
        Log.v(TAG, "Provided digest: " + md5);

        // Ignoring case lets an uppercase expected hash match the lowercase output.
        return calculatedDigest.equalsIgnoreCase(md5);
    }
}
