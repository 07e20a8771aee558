/*
 * Groups file-acceptance rules for scanned videos as private inner classes, each with its own
 * accept(File): by extension, by byte-size range, and three name-based exclusions (exact name,
 * word, regular expression). The outer class holds a list of ignore filters and two FileFilter
 * fields that both start as NO_FILTER, which accepts every file.
 */
package com.selnolia.poster.scrap.scrape.scan;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFilter {

    private List<FileFilter> ignoreFilters = new ArrayList<>();

    public boolean accept(File file) {
        return false;
    }

    public static void getDefault() {

        FileFilter filter = new FileFilter() {
            public boolean accept(File file) {


                return false;
            }
        };
    }

    /**
     * Static, so it is already set when the instance fields below are initialized.
     */
    private static FileFilter NO_FILTER = new FileFilter() {
        public boolean accept(File file) {
            return true;
        }
    };

    private FileFilter extensionFilter = NO_FILTER;
    /**
     * Instance fields initialize in declaration order, so this copies the NO_FILTER value already
     * assigned to extensionFilter.
     */
    private FileFilter sizeFilter = extensionFilter;


    /****
     * extension filter
     */
    private class ExtensionFilter {

        private HashSet<String> extensions = new HashSet<>();
        private boolean bluray = true;
        private boolean iso = true;

        public boolean accept(File file) {
            String name = file.getName();
            // Only the text after the last dot counts: "movie.part1.mkv" gives "mkv". Lookup is
            // case-sensitive, and a name with no dot is rejected.
            int index = name.lastIndexOf('.');
            if(index != -1) {
                String extension = name.substring(index+1);
                HashSet<String> filters = extensions;
                return filters.contains(extension);
            }
            return false;
        }
    }

    /****
     * size filter
     */
    private class SizeFilter {

        private long min = 0;
        private long max = Long.MAX_VALUE;


        /**
         * The range is inclusive at both ends; with the defaults every length passes, including
         * the 0 that File.length() gives for a missing file.
         */
        public boolean accept(File file) {
            long size = file.length();
            return size >= min && size <= max;
        }
    }

    /****
     * file name filter
     */
    private class FileNameFilter {

        private String fileName;

        public boolean accept(File file) {
            // Rejects only a case-insensitive exact match; fileName must be set before use.
            return !fileName.equalsIgnoreCase(file.getName());
        }

    }

    /****
     * file name word filter
     */
    private class FileNameWordFilter {

        private HashSet<String> words = new HashSet<>();

        public boolean accept(File file) {
            String fileName = file.getName();
            // Compiled on every call; each match is looked up in words exactly, and the first hit
            // rejects the file.
            Pattern pattern = Pattern.compile("\\b.*?\\b+");
            Matcher m = pattern.matcher(fileName);
            while (m.find()) {
                String word = m.group();
                if(words.contains(word)) {
                    return false;
                }
            }
            return true;
        }
    }

    /****
     * file name patter filter
     */
    private class FileNamePatterFilter {

        private String regex;

        public boolean accept(File file) {
            String fileName = file.getName();
            // find() rejects a name containing a match anywhere, e.g. regex "sample" rejects
            // "Movie.sample.mkv"; regex must be set before use.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(fileName);
            if (matcher.find()) {
                return false;
            }
            return true;
        }
    }


    private interface Filter {
        boolean filter();
    }
}
