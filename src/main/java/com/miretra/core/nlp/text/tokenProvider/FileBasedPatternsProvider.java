/*
 * Loads patterns lazily from a text file, one TokenizedText per non-empty trimmed line, resolving
 * relative file names against a base directory. The constructor only proves that the file can be
 * opened, throwing FileNotFoundException otherwise, and can first create an empty file; an empty
 * name marks the provider as loaded with no patterns. The first getPatterns call loads under the
 * object's lock, and the loaded flag is set after any outcome, so a missing file or bad encoding
 * leaves the list empty for good. setNoise falls back to a common.txt noise list in the pattern
 * file's directory.
 */
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.Noise;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.utils.log.LogManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FileBasedPatternsProvider extends PatternsProvider implements Serializable {


    /**
     * Resolved file path; an empty string means no pattern file is used.
     */
    private String sourcePath;
    /**
     * Filled by loadPatterns and handed to callers as this same list object, not a copy.
     */
    private List patterns = new ArrayList();
    /**
     * Volatile so that threads reading it in getPatterns without the lock see the value set by the
     * loading thread.
     */
    private volatile boolean loaded = false;
    private FileInputStream inputStream;
    protected boolean wholePatternMatch = false;
    protected String fileEncoding = null;

    private static LogManager log = new LogManager(FileBasedPatternsProvider.class);

    public FileBasedPatternsProvider(String dictionaryFile, String baseDirectory,
                                     String serverFileEncoding) throws FileNotFoundException {
        // Delegates with whole-pattern matching off.
        this(dictionaryFile, false, baseDirectory, serverFileEncoding);
    }

    public FileBasedPatternsProvider(String dictionaryFile, boolean checkWholePattern,
                                     String baseDirectory, String serverFileEncoding)
            throws FileNotFoundException {
        // Delegates without creating the file.
        this(dictionaryFile, checkWholePattern, false, baseDirectory, serverFileEncoding);
    }

    public FileBasedPatternsProvider(String dictionaryFile, boolean checkWholePattern, boolean shouldCreate,
                String baseDirectory, String serverFileEncoding)
            throws FileNotFoundException {

        fileEncoding = serverFileEncoding;
        wholePatternMatch = checkWholePattern;

        // File name is relative - add base directory
        String fileName = RunParameters.verifyPathSeparators(dictionaryFile);
        // An empty or absolute name is kept as is; otherwise the base directory, with a separator
        // added by RunParameters, is put in front of it.
        if (fileName.length() == 0 || RunParameters.absolutePath(fileName)) {
            sourcePath = fileName;
        } else {
            String baseDirectoryFixedSeperator = RunParameters.addFileSeperator(baseDirectory);
            sourcePath = baseDirectoryFixedSeperator + fileName;
        }

        // Check if there's any pattern file defined
        if (sourcePath.length() > 0) {

            // A failed create is only logged; the open below then throws FileNotFoundException if
            // the file is still absent.
            if (shouldCreate) {
                try {
                    log.info("creating: " + sourcePath);
                    // Opening a FileOutputStream truncates an existing file, so this leaves an
                    // empty pattern file even when one already existed.
                    FileOutputStream createFile = new FileOutputStream(sourcePath);
                    createFile.close();
                } catch(IOException e) {
                    log.error("Can not create file: " + sourcePath);

                }
            }

            // Check whether the file exists
            inputStream = new FileInputStream(sourcePath);     // File can not be found

            // The stream was opened only to prove the file exists; loadPatterns reopens it for
            // reading.
            try {
                inputStream.close();
            } catch (IOException e) {
                log.error("Unable to close the file " + sourcePath);
            }
        } else {
            // With no file, getPatterns returns the empty list without trying to load.
            loaded = true;      // No pattern file defined
        }

    }

    /**
     * Synchronized, and loaded is checked again inside, so a thread that waited for the lock does
     * not read the file a second time.
     */
    private synchronized void loadPatterns(InputBase input) {
        if (!loaded) {

            BufferedReader patternFileReader = null;

            try {
                // Open file
                inputStream = new FileInputStream(sourcePath);
                patternFileReader = new BufferedReader(new InputStreamReader(inputStream, fileEncoding));
            } catch (UnsupportedEncodingException usee) {
                log.error("Unsupported Character Encoding (set in Parser Parameters): " + usee.getMessage());
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error("Unable to close the file: " + sourcePath);
                }
                // Marked loaded so the bad encoding is not retried on every call.
                loaded = true;
                return;
            } catch (FileNotFoundException fanfe) {
                log.error("Cannot find file " + sourcePath);
                loaded = true;
                return;
            }

            // A read error keeps the lines already read; loaded is still set afterwards, so there is
            // no second attempt.
            try {
                String line = null;
                // Each line is trimmed and blank lines are skipped; "  red car  " becomes the
                // pattern "red car".
                while ((line = patternFileReader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0) {
                        patterns.add(new TokenizedText(line));
                    }

                }
            } catch (IOException ioe) {
                log.error("Exception occured when reading: " + sourcePath);
            }

            // Only try once to read the pattern file
            loaded = true;

            try {
                inputStream.close();
            } catch (IOException e) {
                log.error("Unable to close the file: " + sourcePath);
            }
        }
    }

    /**
     * The resolved path; DatabasePatternsProvider passes it to its DatabaseHelper.
     */
    public String getSource() {
        return sourcePath;
    }

    @Override
    public String toString() {

        // Builds " /F[:LINE] 'path'[:noise]"; with whole matching on and path /d/x.txt and no
        // noise this gives " /F:LINE '/d/x.txt'".
        StringBuffer result = new StringBuffer(" /F");

        if(wholePatternMatch) {
            result.append(":LINE");
        }
        result.append(" '").append(sourcePath).append("'");

        Noise noise = getNoise();
        if (noise != null) {
            result.append(":").append(noise.toString());
        }

        return result.toString();
    }

    @Override
    public boolean matchWholePattern() {
        return wholePatternMatch;
    }

    public void setWholePatternMatch(boolean wholePatternMatch) {
        this.wholePatternMatch = wholePatternMatch;
    }

    @Override
    public void setNoise(Noise noise) {
        // Stored first, so if the fallback below cannot find its file, noise stays null.
        this.noise = noise;
        // Warn the user if there is no noise set
        if (noise == null) {

            // Check if a dictionary is used
            if (sourcePath == null || sourcePath.length() == 0) {
                return;
            }


            File sourceFile = new File(sourcePath);
            String defaultFileName = "common.txt";

            log.warn("No noise file set for token provider " + getSource()
                    + ". Attempting to use " + defaultFileName + " in current directory"
                    + " with min token size of 3");

            try {
                // common.txt is resolved against the pattern file's parent directory, and the
                // provider uses the same encoding.
                FileBasedPatternsProvider fileBasedNoise = new FileBasedPatternsProvider(defaultFileName, sourceFile.getParent(), fileEncoding);
                // 3 is passed as the second Noise argument, which the warning above calls the
                // minimum token size.
                this.noise = new Noise(fileBasedNoise, 3);
            } catch(FileNotFoundException e) {
                // This is fine - file can not be found
            }

        }
    }

    public List getPatterns(InputBase input) {

        // Check whether patterns are already loaded else load them. The loading thread comes back
        // here when a read line is tokenized with this provider, and gets the lines read so far.
        if (!loaded && !Thread.holdsLock(this)) {
            loadPatterns(input);
        }

        // Returns the live list, which may still be growing while the loading thread reads the
        // file.
        return patterns;
    }
}
