/*
 * Accepts a file name only when the whole name matches the pattern, because matches() is used
 * rather than find().
 */
package com.system.common.cachelibrary.executor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class PatternFilenameFilter implements FilenameFilter {
    final Pattern pattern;

    PatternFilenameFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return pattern.matcher(filename).matches();
    }
}
