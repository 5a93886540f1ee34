package com.miretra.core.nlp.text;

import com.miretra.core.kernel.RunParameters;
import com.miretra.coreBase.nlp.text.InputBase;
import com.miretra.coreBase.nlp.text.TextTokenBase;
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
import java.util.Iterator;
import java.util.Vector;

/**
 * Token provider whose records are the non-empty lines of a file.
 *
 */
public class FileTokenProvider
    extends TokenProvider
    implements Serializable {

    /** Name of file from which records come from. */
    private String filePath;

    /**
     * Holds TextInput objects. getNextRecord and getRecordAt cast each element to TextInput.
     */
    private Vector records = new Vector();
    /**
     * If true, don't load the file; records already holds the data or there is nothing to load
     */
    private boolean loaded = false;

    private FileInputStream inputStream;

    /** wholePatternMatch */
    protected boolean wholePatternMatch = false;

    protected String fileEncoding = null;

    private static LogManager logger = new LogManager(FileTokenProvider.class);

    /**
     * Creates the FileTokenProvider. If fileName is a fully qualified path, then uses this as the
     * file location.
     *
     * @param fileName
     * @param baseDir
     * @param defaultFileEncoding
     * @throws FileNotFoundException
     */
    public FileTokenProvider(String fileName, String baseDir,
                             String defaultFileEncoding) throws FileNotFoundException {
        this(fileName, false, baseDir, defaultFileEncoding);
    }

    /**
     * Creates the FileTokenProvider. If fileName is a fully qualified path, then uses this as the
     * file location. The file is not created.
     *
     * @param fileName
     * @param wholePatternMatch
     * @param baseDir
     * @param defaultFileEncoding
     * @throws FileNotFoundException
     */
    public FileTokenProvider(String fileName, boolean wholePatternMatch, String baseDir,
        String defaultFileEncoding) throws FileNotFoundException {
        this(fileName, wholePatternMatch, false, baseDir, defaultFileEncoding);
    }

    /**
     * Creates the FileTokenProvider. If createFile is true, then the file is created.
     *
     * @param fileName
     * @param wholePatternMatch
     * @param createFile
     * @param baseDir
     * @param defaultFileEncoding
     * @throws FileNotFoundException
     */
    public FileTokenProvider(String fileName, boolean wholePatternMatch, boolean createFile,
                             String baseDir,
                             String defaultFileEncoding) throws FileNotFoundException {
        super();

        this.fileEncoding = defaultFileEncoding;
        this.wholePatternMatch = wholePatternMatch;

        fileName = RunParameters.verifyPathSeparators(fileName);
        // Relative paths are resolved against baseDir. Absolute paths are used as given.
        if (!RunParameters.absolutePath(fileName)) { //relative paths are resolved against baseDir
            fileName = RunParameters.addFileSeperator(baseDir) + fileName;
        }
        filePath = fileName;
        if (filePath.length() > 0) {
            if (createFile) {
                try {
                    logger.info("creating: " + filePath);
                    // Creating the file truncates an existing one. A failure here is only logged,
                    // and the open below then throws FileNotFoundException.
                    FileOutputStream fos = new FileOutputStream(filePath);
                    fos.close();
                } catch (IOException ioe) {
                    logger.error("Can not create file: " + filePath);
                }
            }
            // The file is opened and closed at once only so the constructor fails early when it is
            // missing. Reading is deferred to init.
            inputStream = new FileInputStream(filePath);
            try {
                inputStream.close();
            } catch (IOException ioe) {
                logger.error("Unable to close the file " + filePath);
            }
        } else { //empty file path: nothing to load
            // With an empty path nothing is read, and init returns at once.
            this.loaded = true;
        }

    }

    /**
     * Removes all lines; useful for refreshing this to repeat based on changes.
     */
    public void removeAll() {
        // loaded is not reset, so init will not read the file again. Records must be re-added
        // through add.
        records.removeAllElements();
    }

    /**
     * Adds the given input as a line.
     *
     * @param line
     */
    public void add(Input line) {
        records.addElement(line);
    }

    /**
     * Reads the non-empty trimmed lines of the file into the records.
     */
    private synchronized void loadRecords(InputBase dataFactory) {
        // A missing file or an unsupported encoding also marks the provider loaded. Records stay
        // empty and the read is not retried.
        if (this.loaded) {
            return;
        }
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(filePath);
            reader = new BufferedReader(new InputStreamReader(inputStream,
                fileEncoding));

            // Marked loaded as soon as the reader opens. An IOException partway through keeps the
            // records read so far and is not retried.
            this.loaded = true;
        } catch (UnsupportedEncodingException uee) {
            logger.error("Unsupported Character Encoding (set in Parser Parameters): " + uee.getMessage());
            try {
                inputStream.close();
            } catch (IOException ioe) {
                logger.error("Unable to close the file: "
                                  + filePath);
            }
            this.loaded = true;
            return;
        } catch (FileNotFoundException e) {
            logger.error("Cannot find file " + filePath);
            this.loaded = true;
            return;
        }

        try {
            String line = null;
            String trimmedLine = null;
            while ( (line = reader.readLine()) != null) {
                trimmedLine = line.trim();
                // Lines are trimmed and blank lines are dropped, so a record index need not match
                // the file line number.
                if (trimmedLine.length() > 0) {
                    add(stringToTextInput(trimmedLine));
                }
            }
        } catch (IOException e) {
            logger.error("Exception occured when reading: " + filePath);
        }

        try {
            inputStream.close();
        } catch (IOException ioe) {
            logger.error("Unable to close the file: "
                              + filePath);
        }

    }

    /**
     * Loads data from file unless it has already been loaded.
     *
     * @param dataFactory
     */
    @Override
    public void init(InputBase dataFactory) {

        if (this.loaded) {
            return;
        }
        loadRecords(dataFactory);
    }

    /**
     * Converts String into a TextInput
     *
     * @param rec
     * @return          record converted from given record string
     */
    public TextInput stringToTextInput(String rec) {
        return new TextInput(rec);
    }

    /**
     * Returns source of the file
     *
     * @return          source
     */
    public String getSource() {
        return filePath;
    }

    /**
     * Return record set.
     *
     * @return records
     */
    @Override
    public Iterator getRecords() {
        return records.iterator();
    }

    /**
     * Returns next recored
     *
     * @param iter
     * @return          next record
     */
    @Override
    public TextToken[] getNextRecord(Iterator iter) {
        return (TextToken[])((TextInput) iter.next()).getTokens();
    }

    /**
     * @param i
     * @return tokens of the record at the given index
     */
    @Override
    public TextTokenBase[] getRecordAt(int i) {
        return (TextTokenBase[])((TextInput) records.elementAt(i)).getTokens();
    }

    /**
     * @return number of records
     */
    @Override
    public int size() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    /** @see com.miretra.core.nlp.text.TokenProvider#toString() */
    @Override
    public String toString() {
        // For example, with wholePatternMatch set and path "a.txt", this gives " /F:LINE 'a.txt'",
        // followed by ":" and the noise filter text if there is one.
        StringBuffer sb = new StringBuffer(" /F");
        if (wholePatternMatch) {
            sb.append(":LINE");
        }
        sb.append(" '").append(filePath).append("'");
        Noise noiseFilter = getNoise();
        if (noiseFilter != null) {
            sb.append(":");
            sb.append(noiseFilter.toString());
        }
        return sb.toString();
    }

    @Override
    public boolean getWholePatternMatch() {
        return wholePatternMatch;
    }

    public void setWholePatternMatch(boolean wholePatternMatch) {
        this.wholePatternMatch = wholePatternMatch;
    }

    @Override
    public void setNoise(Noise noiseFilter) {
        this.noise = noiseFilter;
        if (noiseFilter == null) {
            if (filePath == null || filePath.length() == 0) {
                return;
            }
            //		no noise filter has been set; try to use default noise filter from common.txt
            logger.warn("No noise file set for token provider " + getSource() + ". Attempting to use common.txt in current directory with min token size of 3");
            // The fallback common.txt is resolved against the parent directory of this provider's
            // file, with 3 as the Noise argument. If that file is missing, noise stays null.
            File fd = new File(filePath);
            try {
                this.noise = new Noise(new FileTokenProvider("common.txt", fd.getParent(), fileEncoding), 3);
            } catch (FileNotFoundException fnfe) {
                //		it's okay
            }
        }

    }

}
