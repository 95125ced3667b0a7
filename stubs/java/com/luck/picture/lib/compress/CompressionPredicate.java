// Stand-in for PictureSelector v2 (only v3 is served, with another API): decides which files Luban compresses.
package com.luck.picture.lib.compress;

public interface CompressionPredicate {

    /** True to compress the file at this path; false leaves it as it is. */
    boolean apply(String path);
}
