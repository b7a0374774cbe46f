/*
 * Checks camera DID strings in two stages: the raw bytes are normalized into hyphen-separated
 * letter and digit groups that must have a 4-6-5 shape, and the string's prefix is then matched
 * against resource lists. A sample-list match accepts at once, any black-list match rejects, an
 * empty white list accepts everything else, and otherwise the prefix must be white-listed. The
 * lists are read from the application's resources on each call.
 */
package com.velvalia.main;

import android.content.Context;

import com.intcomex.xpybell.gcm.R;

// ---------------------------------------------------------------------------
// DidValidator — validates camera DID strings against device white/black lists
// ---------------------------------------------------------------------------
public class DidValidator {

    private Context context;

    // DID structure counts
    public final int minLength = 15;          // minimum DID length
    public final int firstGroupLength = 4;    // first segment character count
    public final int secondGroupLength = 6;   // second segment character count
    public final int thirdGroupLength = 5;    // third segment character count
    public final int groupCount = 3;          // hyphen-separated group count

    public DidValidator() {
        // The application instance supplies the context, so a validator can be built without an
        // activity.
        this.context = MainApplication.getInstance();
    }

    /**
     * Prefixes come from the raw string, not the normalized one, and are compared
     * case-sensitively; for "ABCD-123456-EFGHI", (2,4) gives "CD" and (0,4) gives "ABCD".
     */
    public boolean isSupportedDid(String did) {
        if (!isWellFormedDid(did)) {
            return false;
        }

        for (String samplePrefix : this.context.getResources().getStringArray(R.array.camera_did_sample_list)) {
            if (did.subSequence(2, 4).equals(samplePrefix)) {
                return true;
            }
            if (did.subSequence(0, 4).equals(samplePrefix)) {
                return true;
            }
        }

        // Counts black-list hits on the two-character prefix; one hit is enough to reject.
        int i = 0;
        for (String blockedPrefix : this.context.getResources().getStringArray(R.array.camera_did_black_list)) {
            if (did.substring(2, 4).equals(blockedPrefix)) {
                i++;
            }
        }
        if (i != 0) {
            return false;
        }

        String[] stringArray = this.context.getResources().getStringArray(R.array.camera_did_white_list);
        // An empty white list means no restriction, so any DID that got past the black list is
        // accepted.
        if (stringArray.length == 0) {
            return true;
        }
        for (String allowedPrefix : stringArray) {
            if (did.substring(2, 4).equals(allowedPrefix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isWellFormedDid(String did) {
        // 15 is 4+6+5 letters and digits with no hyphens, the shortest input that can pass the
        // group checks below.
        if (did == null || did.length() < this.minLength) {
            return false;
        }
        // Normalization rebuilds the hyphens, so "abcd123456efghi" and "ABCD-123456-EFGHI" both
        // become "ABCD-123456-EFGHI", which splits into groups of 4, 6 and 5 and passes.
        String[] split = normalizeDid(did.getBytes()).split("-");
        if (split == null || split.length != this.groupCount) {
            return false;
        }
        if (split[0].length() != this.firstGroupLength) {
            return false;
        }
        if (split[1].length() != this.secondGroupLength) {
            return false;
        }
        if (split[2].length() != this.thirdGroupLength) {
            return false;
        }
        return true;
    }

    // Upper-cases letters and puts a '-' between letter and digit groups; stops at a NUL or other character
    public String normalizeDid(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer("");
        // Starting in letter mode means a leading letter gets no hyphen but a leading digit does:
        // "123" becomes "-123", and splitting that yields an empty first group.
        boolean inLetters = true;
        // The scan ends at a zero byte, so a zero-terminated buffer is read only up to its
        // terminator.
        for (int i = 0; i < bytes.length && bytes[i] != 0; i++) {
            if (bytes[i] >= 48 && bytes[i] <= 57) {
                if (inLetters) {
                    stringBuffer.append('-');
                    inLetters = false;
                }
                stringBuffer.append((char) bytes[i]);
            } else if (bytes[i] >= 97 && bytes[i] <= 122) {
                if (!inLetters) {
                    stringBuffer.append('-');
                    inLetters = true;
                }
                // Lower-case bytes move down by 32 to upper case, e.g. 'a' (97) becomes 'A' (65).
                stringBuffer.append((char) ((bytes[i] - 97) + 65));
            } else if (bytes[i] >= 65 && bytes[i] <= 90) {
                if (!inLetters) {
                    stringBuffer.append('-');
                    inLetters = true;
                }
                stringBuffer.append((char) bytes[i]);
            } else if (bytes[i] != 45) {
                break;
            }
        }
        return stringBuffer.toString();
    }
}
